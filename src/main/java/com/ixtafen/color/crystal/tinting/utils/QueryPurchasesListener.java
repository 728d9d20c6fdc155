/*
 * Callback that receives Google Play Billing purchase lists, with separate methods for
 * subscriptions and purchases.
 */
package com.ixtafen.color.crystal.tinting.utils;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface QueryPurchasesListener {
    void onSubscribe(List<Purchase> purchaseList);
    void onPurchase(List<Purchase> purchaseList);
}
