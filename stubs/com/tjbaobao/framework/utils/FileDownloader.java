// Replacement for the com.tjbaobao.framework class FileDownloader, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared file downloader: download() works in the background and reports on the main thread to every listener
 * set (each caller's adapter looks for the URL among its own cells; listeners are held weakly); downloadExecute()
 * blocks. stop() drops the queued downloads and their reports; later downloads work.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "FileDownloader");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<OnFileDownloadListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private volatile int generation;

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void setOnFileDownloadListener(OnFileDownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void download(String url, String savePath) {
        int started = generation;
        pool.execute(() -> {
            if (started != generation) {
                return;
            }
            boolean ok = OKHttpUtil.download(url, savePath);
            main.post(() -> {
                if (started != generation) {
                    return;
                }
                for (OnFileDownloadListener l : new ArrayList<>(listeners)) {
                    if (ok) {
                        l.onSuccess(url, savePath);
                    } else {
                        l.onFail(url);
                    }
                }
            });
        });
    }

    /** Downloads now; the saved file's name, or null on failure. The third argument is not used. */
    public String downloadExecute(String url, String savePath, Object unused) {
        return OKHttpUtil.download(url, savePath) ? new File(savePath).getName() : null;
    }

    public void stop() {
        generation++;
    }

    public interface OnFileDownloadListener {

        void onSuccess(String url, String savePath);

        void onFail(String url);
    }
}
