// Replacement for the com.tjbaobao.framework class BaseHandler, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper, whatever thread creates it. */
public class BaseHandler extends Handler {

    public BaseHandler() {
        super(Looper.getMainLooper());
    }
}
