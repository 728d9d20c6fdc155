package com.ixtafen.color.crystal.tinting.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * <h2>RxJavaUtil</h2><br>
 * IO线程与UI线程的任务切换。
 * IO work runs on RxJava's io scheduler; UI work is posted to the main looper.
 */
public class RxJavaUtil {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task once on an IO thread: onIOThreadBack(), whose default calls onIOThread().
     * Disposing the result before it starts cancels it.
     */
    public static Disposable runOnIOThread(IOTask<?> task) {
        return Schedulers.io().scheduleDirect(task::onIOThreadBack);
    }

    /**
     * Posts task.onUIThread() to the main thread.
     */
    public static void runOnUI(UITask<?> task) {
        uiHandler.post(task::onUIThread);
    }

    /**
     * Runs the runnable at once when called on the main thread, else posts it there.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * IO thread: value = onIOThreadBack() (by default onIOThread() and null); then on the main
     * thread onUIThread(value), which by default calls onUIThread().
     */
    public static <T> void runOnIOToUI(RxTask<T> task) {
        Schedulers.io().scheduleDirect(() -> {
            T value = task.onIOThreadBack();
            uiHandler.post(() -> task.onUIThread(value));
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

    /**
     * Override onIOThread()/onUIThread() for plain work, or onIOThreadBack()/onUIThread(T) to hand
     * a value from the IO thread to the UI thread.
     */
    public static abstract class RxTask<T> implements IOTask<T>, UITask<T> {
        @Override
        public void onIOThread() {
        }

        @Override
        public void onUIThread() {
        }
    }
}
