// Stand-in for the maker's billing SDK (com.ixtafen.lib.billing.core.listener.EasyCallBack): the answer to one billing request.
package com.ixtafen.lib.billing.core.listener;

import androidx.annotation.NonNull;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

public interface EasyCallBack<T> {
    void callback(@NonNull BillingEasyResult result, @NonNull T data);
}
