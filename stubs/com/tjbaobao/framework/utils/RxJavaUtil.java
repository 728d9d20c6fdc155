// Replacement for the com.tjbaobao.framework class RxJavaUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on a background thread pool and on the main thread. Each task runs exactly once. */
public class RxJavaUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "RxJavaUtil-io");
        thread.setDaemon(true);
        return thread;
    });

    /** Posts task.onUIThread() to the main thread. */
    public static void runOnUI(UITask<?> task) {
        MAIN.post(task::onUIThread);
    }

    /** Runs the task on a background thread (through onIOThreadBack, whose default calls onIOThread). */
    public static void runOnIOThread(IOTask<?> task) {
        IO.execute(() -> {
            try {
                task.onIOThreadBack();
            } catch (RuntimeException e) {
                LogUtil.exception(e);
            }
        });
    }

    /** onIOThreadBack() on a background thread, then onUIThread(result) on the main thread. */
    public static <T> void runOnIOToUI(RxTask<T> task) {
        IO.execute(() -> {
            T result;
            try {
                result = task.onIOThreadBack();
            } catch (RuntimeException e) {
                LogUtil.exception(e);
                return;
            }
            MAIN.post(() -> task.onUIThread(result));
        });
    }

    public interface IOTask<T> {

        void onIOThread();

        default T onIOThreadBack() {
            onIOThread();
            return null;
        }
    }

    public interface UITask<T> {

        void onUIThread();

        default void onUIThread(T t) {
            onUIThread();
        }
    }

    public static abstract class RxTask<T> implements IOTask<T>, UITask<T> {
    }
}
