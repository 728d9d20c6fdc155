// Replacement for the com.tjbaobao.framework class s, written from the app's callers.
package com.tjbaobao.framework.utils;

/** Body of the default RxJavaUtil.UITask.onUIThread(T), for raw UITask implementors. */
public final class s {

    @SuppressWarnings("rawtypes")
    public static void a(RxJavaUtil.UITask task, Object o) {
        task.onUIThread();
    }
}
