// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.info.PurchaseInfo): one order and the products it holds.
package com.ixtafen.lib.billing.core.info;

import java.util.List;

public class PurchaseInfo {
    private final boolean valid;
    private final List<ProductConfig> productList;

    public PurchaseInfo(boolean valid, List<ProductConfig> productList) {
        this.valid = valid;
        this.productList = productList;
    }

    public boolean isValid() {
        return valid;
    }

    public List<ProductConfig> getProductList() {
        return productList;
    }
}
