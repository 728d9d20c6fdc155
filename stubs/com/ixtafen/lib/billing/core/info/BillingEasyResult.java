// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.info.BillingEasyResult): whether a billing request succeeded.
package com.ixtafen.lib.billing.core.info;

public class BillingEasyResult {
    public final boolean isSuccess;

    public BillingEasyResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
