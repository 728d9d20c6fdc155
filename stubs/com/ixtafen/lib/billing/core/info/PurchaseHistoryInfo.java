// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo): one past order and the products it held.
package com.ixtafen.lib.billing.core.info;

import java.util.List;

public class PurchaseHistoryInfo {
    private final List<ProductConfig> productList;

    public PurchaseHistoryInfo(List<ProductConfig> productList) {
        this.productList = productList;
    }

    public List<ProductConfig> getProductList() {
        return productList;
    }
}
