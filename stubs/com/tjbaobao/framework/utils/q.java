// Replacement for the com.tjbaobao.framework class q, written from the app's callers.
package com.tjbaobao.framework.utils;

/** Body of the default RxJavaUtil.IOTask.onIOThreadBack, for raw IOTask implementors. */
public final class q {

    @SuppressWarnings("rawtypes")
    public static Object a(RxJavaUtil.IOTask task) {
        task.onIOThread();
        return null;
    }
}
