// Replacement for uCrop (com.yalantis.ucrop.UCropActivity): crops without a UI, as uCrop does when its first frame is
// accepted. With no aspect ratio asked for, that frame is the whole picture: the picture is decoded, turned upright
// by its EXIF orientation, scaled down to fit the screen's diagonal, and written as a JPEG to the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, 0));
        }
        // There is no toolbar here, so the toolbar colour paints this whole background, whereas
        // uCrop's activity applies it to its toolbar.
        FrameLayout root = new FrameLayout(this);
        if (intent.hasExtra(UCrop.EXTRA_TOOL_BAR_COLOR)) {
            root.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOL_BAR_COLOR, 0));
        }
        // Only a spinner is shown, where uCrop's activity offers a crop view that the user drags,
        // zooms and rotates.
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (savedInstanceState != null) {
            return;
        }
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // uCrop also bases its largest bitmap side on the screen diagonal, but further caps it by
        // the GPU's maximum texture size, which this value does not.
        int maxSize = (int) Math.hypot(metrics.widthPixels, metrics.heightPixels);
        ContentResolver resolver = getContentResolver();
        new Thread(() -> {
            Intent result = new Intent();
            int resultCode = RESULT_OK;
            try {
                crop(resolver, input, output, maxSize > 0 ? maxSize : 2048);
                // Only the output Uri goes back, while uCrop's result also carries the crop's
                // aspect ratio and its pixel width and height.
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            } catch (Exception e) {
                resultCode = UCrop.RESULT_ERROR;
                result.putExtra(UCrop.EXTRA_ERROR, e);
            }
            int code = resultCode;
            runOnUiThread(() -> {
                setResult(code, result);
                finish();
            });
        }, "ucrop").start();
    }

    private static void crop(ContentResolver resolver, Uri input, Uri output, int maxSize) throws IOException {
        if (input == null || output == null) {
            throw new IllegalArgumentException("input and output Uri are required");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + input);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + input);
        }
        int orientation;
        try (InputStream in = resolver.openInputStream(input)) {
            orientation = in == null ? ExifInterface.ORIENTATION_NORMAL : new ExifInterface(in)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            default:
                break;
        }
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if ("file".equals(output.getScheme()) && output.getPath() != null) {
            File parent = new File(output.getPath()).getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
        }
        try (OutputStream out = resolver.openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        } finally {
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
        }
    }
}
