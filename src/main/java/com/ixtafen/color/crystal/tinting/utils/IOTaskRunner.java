package com.ixtafen.color.crystal.tinting.utils;

/**
 * Runs what IOTask's default onIOThreadBack() does, for tasks that override onIOThreadBack() and
 * hand back to the default: onIOThread() once, then null. Accepts the app's IOTask and the
 * framework's.
 */
public final class IOTaskRunner {

    private IOTaskRunner() {
    }

    public static Object onIOThreadBack(RxJavaUtil.IOTask task) {
        task.onIOThread();
        return null;
    }

    public static Object runIOTask(RxJavaUtil.IOTask task) {
        return onIOThreadBack(task);
    }

    public static Object runIOTask(com.tjbaobao.framework.utils.RxJavaUtil.IOTask task) {
        task.onIOThread();
        return null;
    }
}
