// Replacement for the com.tjbaobao.framework class ImageDownloader, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.tjbaobao.framework.base.BaseApplication;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous image loading into ImageViews from files, assets or http(s) URLs (downloaded into a disk cache),
 * sampled to the caller's default size and kept in a shared memory LRU cache. Each getInstance() caller gets its
 * own light instance (own size and stop state) over the shared cache and thread pools. A result that arrives after
 * its ImageView was asked for another image, or after stop(), is dropped.
 */
public class ImageDownloader {

    private static int cacheSize = 16 * 1024 * 1024;
    private static int loadThreadNum = 3;
    private static int downloadThreadNum = 5;
    private static LruCache<String, Bitmap> cache;
    private static ExecutorService loadPool;
    private static ExecutorService downloadPool;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> REQUESTS = Collections.synchronizedMap(new WeakHashMap<>());

    private int defaultWidth;
    private int defaultHeight;
    private volatile boolean stopped;
    private volatile int generation;

    public static ImageDownloader getInstance() {
        return new ImageDownloader();
    }

    public static void setCacheSize(int bytes) {
        cacheSize = bytes;
    }

    public static void setIsStrictMode(boolean strict) {
    }

    public static void setIsSizeStrictMode(boolean strict) {
    }

    public static void setLoadThreadNum(int num) {
        loadThreadNum = Math.max(1, num);
    }

    public static void setDownloadThreadNum(int num) {
        downloadThreadNum = Math.max(1, num);
    }

    private static synchronized LruCache<String, Bitmap> cache() {
        if (cache == null) {
            cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return cache;
    }

    private static synchronized ExecutorService pool(boolean download) {
        if (loadPool == null) {
            loadPool = Executors.newFixedThreadPool(loadThreadNum, r -> daemon(r, "ImageDownloader-load"));
            downloadPool = Executors.newFixedThreadPool(downloadThreadNum, r -> daemon(r, "ImageDownloader-download"));
        }
        return download ? downloadPool : loadPool;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    /** The size images are sampled to (at least this large); the screen size when not set. */
    public void setDefaultImgSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public void load(String path, ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        stopped = false;
        int width = defaultWidth > 0 ? defaultWidth : DeviceUtil.getScreenWidth();
        int height = defaultHeight > 0 ? defaultHeight : DeviceUtil.getScreenHeight();
        String key = path + "#" + width + "x" + height;
        REQUESTS.put(imageView, key);
        Bitmap cached = cache().get(key);
        if (ImageUtil.isOk(cached) && Tools.isMainThread()) {
            imageView.setImageBitmap(cached);
            return;
        }
        int started = generation;
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        pool(remote).execute(() -> {
            if (!isCurrent(started, imageView, key)) {
                return;
            }
            if (remote) {
                File file = diskFile(path);
                if (!file.exists() && !OKHttpUtil.download(path, file.getAbsolutePath())) {
                    return;
                }
                pool(false).execute(() -> decodeAndSet(file.getAbsolutePath(), key, width, height, imageView, started));
            } else {
                decodeAndSet(path, key, width, height, imageView, started);
            }
        });
    }

    private void decodeAndSet(String file, String key, int width, int height, ImageView imageView, int started) {
        if (!isCurrent(started, imageView, key)) {
            return;
        }
        Bitmap bitmap = cache().get(key);
        if (!ImageUtil.isOk(bitmap)) {
            bitmap = ImageUtil.decode(file, width, height);
            if (bitmap == null) {
                return;
            }
            cache().put(key, bitmap);
        }
        Bitmap result = bitmap;
        MAIN.post(() -> {
            if (isCurrent(started, imageView, key) && ImageUtil.isOk(result)) {
                imageView.setImageBitmap(result);
            }
        });
    }

    private boolean isCurrent(int started, ImageView imageView, String key) {
        return !stopped && started == generation && key.equals(REQUESTS.get(imageView));
    }

    private static File diskFile(String url) {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "image_downloader");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Forgets the cached images of this path, so the next load reads it again. */
    public void remove(String path) {
        if (path == null) {
            return;
        }
        for (String key : cache().snapshot().keySet()) {
            if (key.startsWith(path + "#")) {
                cache().remove(key);
            }
        }
    }

    /** Drops this caller's pending loads; a later load() starts again. */
    public void stop() {
        stopped = true;
        generation++;
    }

    public boolean isStop() {
        return stopped;
    }
}
