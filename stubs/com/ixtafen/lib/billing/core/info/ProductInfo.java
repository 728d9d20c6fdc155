// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.info.ProductInfo): a product's store price.
package com.ixtafen.lib.billing.core.info;

/**
 * Holds a product code, price text and amount in micros, all final.
 */
public class ProductInfo {
    private final String code;
    private final String price;
    private final long priceAmountMicros;

    public ProductInfo(String code, String price, long priceAmountMicros) {
        this.code = code;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
