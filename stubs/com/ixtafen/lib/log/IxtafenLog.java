// Stand-in for the maker's log SDK (com.ixtafen.lib.log.IxtafenLog): writes to the Android log only.
package com.ixtafen.lib.log;

import android.util.Log;

public final class IxtafenLog {

    private IxtafenLog() {
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
