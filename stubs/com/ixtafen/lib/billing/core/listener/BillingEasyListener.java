// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.listener.BillingEasyListener): store connection and purchases that complete later.
package com.ixtafen.lib.billing.core.listener;

import androidx.annotation.NonNull;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;

public interface BillingEasyListener {
    void onDelayedPurchase(@NonNull PurchaseInfo purchase);

    void onConnection(@NonNull BillingEasyResult result);
}
