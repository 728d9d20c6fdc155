// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.IxtafenBilling): no store here, so the user is unpaid.
// Queries succeed with empty lists, purchases fail; every answer is posted on the main looper.
package com.ixtafen.lib.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IxtafenBilling {

    /**
     * What the store answers: this one, that nothing is bought and a purchase fails. Only a test may put
     * another in {@link #store}, to show the paid branches.
     */
    public static class Store {
        /** The products of this type that the user holds; products maps each configured code to its type. */
        public List<ProductConfig> owned(String type, Map<String, String> products) {
            return Collections.emptyList();
        }

        /** Whether buying this product succeeds. */
        public boolean buy(String productId) {
            return false;
        }
    }

    public static volatile Store store = new Store();

    /** Product code to type, in the order added. */
    private static final Map<String, String> PRODUCTS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Listeners not yet told of the connection; nothing else is ever reported to them. */
    private static final List<BillingEasyListener> PENDING = new ArrayList<>();

    private IxtafenBilling() {
    }

    public static void setAutoAcknowledge(boolean autoAcknowledge) {
    }

    public static void setAutoConsume(boolean autoConsume) {
    }

    public static void addProductConfig(String type, String productId) {
        PRODUCTS.put(productId, type);
    }

    public static void addListener(BillingEasyListener listener) {
        synchronized (PENDING) {
            PENDING.add(listener);
        }
    }

    /** The connection to the (absent) store counts as made: each listener added so far hears so once, posted. */
    public static void init(Activity activity) {
        List<BillingEasyListener> listeners;
        synchronized (PENDING) {
            listeners = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BillingEasyListener listener : listeners) {
                listener.onConnection(new BillingEasyResult(true));
            }
        });
    }

    /** Without a callback the query only refreshes the store's state: there is none here. */
    public static void queryOrderAsync(String type) {
    }

    public static void queryOrderAsync(String type, EasyCallBack<List<PurchaseInfo>> callBack) {
        List<PurchaseInfo> list = new ArrayList<>();
        for (ProductConfig owned : store.owned(type, PRODUCTS)) {
            list.add(new PurchaseInfo(true, Collections.singletonList(owned)));
        }
        answer(callBack, true, list);
    }

    public static void queryOrderHistory(String type, EasyCallBack<List<PurchaseHistoryInfo>> callBack) {
        List<PurchaseHistoryInfo> list = new ArrayList<>();
        for (ProductConfig owned : store.owned(type, PRODUCTS)) {
            list.add(new PurchaseHistoryInfo(Collections.singletonList(owned)));
        }
        answer(callBack, true, list);
    }

    /** No store, so no prices: success with an empty list. */
    public static void queryProduct(String type, EasyCallBack<List<ProductInfo>> callBack) {
        answer(callBack, true, new ArrayList<>());
    }

    public static void purchase(Activity activity, String productId, EasyCallBack<List<PurchaseInfo>> callBack) {
        List<PurchaseInfo> list = new ArrayList<>();
        boolean bought = store.buy(productId);
        if (bought) {
            String type = PRODUCTS.get(productId);
            ProductConfig config = new ProductConfig(type == null ? "subs" : type, productId);
            list.add(new PurchaseInfo(true, Collections.singletonList(config)));
        }
        answer(callBack, bought, list);
    }

    private static <T> void answer(EasyCallBack<T> callBack, boolean success, T data) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.callback(new BillingEasyResult(success), data));
        }
    }
}
