package com.ixtafen.color.crystal.tinting.utils;

/**
 * Runs what UITask's default onUIThread(T) does, for tasks that override it and hand back to the
 * default: onUIThread() once; the value is not used.
 */
public final class UITaskRunner {

    private UITaskRunner() {
    }

    public static void onUIThread(RxJavaUtil.UITask task, Object o) {
        task.onUIThread();
    }

    public static void runUITask(RxJavaUtil.UITask task, Object o) {
        onUIThread(task, o);
    }
}
