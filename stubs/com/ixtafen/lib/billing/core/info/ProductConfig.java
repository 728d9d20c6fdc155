// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.info.ProductConfig): a product code and its type ("subs", "inapp-consumable").
package com.ixtafen.lib.billing.core.info;

public class ProductConfig {
    private final String type;
    private final String code;

    public ProductConfig(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
