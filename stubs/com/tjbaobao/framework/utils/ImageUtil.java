// Replacement for the com.tjbaobao.framework class ImageUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Bitmap helpers. Paths are absolute file paths or, when relative, asset paths. Failures give null or false. */
public class ImageUtil {

    public static boolean isOk(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycled(Bitmap bitmap) {
        if (isOk(bitmap)) {
            bitmap.recycle();
        }
    }

    /** Saves as JPEG for .jpg/.jpeg paths, else PNG, creating the folder. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (!isOk(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        String lower = path.toLowerCase();
        boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, jpeg ? 90 : 100, out);
        } catch (Exception e) {
            LogUtil.exception(e);
            return false;
        }
    }

    /** A copy of src whose visible pixels take the colour (SRC_IN). */
    public static Bitmap tintBitmap(Bitmap src, int color) {
        if (!isOk(src)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** src scaled to width x height (src itself when it already has that size). */
    public static Bitmap matrixBitmap(Bitmap src, float width, float height) {
        int w = Math.round(width);
        int h = Math.round(height);
        if (!isOk(src) || w <= 0 || h <= 0 || (w == src.getWidth() && h == src.getHeight())) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static Bitmap getBitmap(String path) {
        return decode(path, 0, 0);
    }

    /** The image, sampled down so that it is not much larger than maxWidth x maxHeight. */
    public static Bitmap compressImage(String path, int maxWidth, int maxHeight) {
        return decode(path, maxWidth, maxHeight);
    }

    /** Decodes a file or asset; with maxWidth/maxHeight > 0 it uses the largest power-of-two sample that still covers them. */
    static Bitmap decode(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (maxWidth > 0 && maxHeight > 0) {
                options.inJustDecodeBounds = true;
                decodeStream(path, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
                options.inJustDecodeBounds = false;
            }
            return decodeStream(path, options);
        } catch (Exception | OutOfMemoryError e) {
            LogUtil.exception(e);
            return null;
        }
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) throws java.io.IOException {
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = Tools.getAssetsInputSteam(path)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }
}
