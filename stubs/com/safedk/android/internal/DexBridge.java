// Stand-in for SafeDK's instrumentation hook (com.safedk.android.internal.DexBridge): does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
