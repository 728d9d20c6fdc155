package com.ixtafen.color.crystal.tinting;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host part, not a test: Robolectric lists a folder's sub-folders by their files ("free_basic/tx_01.png")
 * when the apk holds no directory entries, and aapt writes none. Android lists the sub-folder ("free_basic"),
 * as LauncherActivity's texture import (game_res_texture/&lt;group&gt;/&lt;file&gt;) expects.
 * Registered in robolectric.properties.
 * <p>
 * Also host part: the native graphics runtime fills its table of JNI classes on first use. When that first use
 * is a decode on a worker thread that already has an exception pending, the table cannot be filled and the JVM
 * aborts ("Class not found: java/nio/FloatBuffer"). So it is used once here, on the main thread, as the app starts.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetFolderShadow extends ShadowArscAssetManager14 {

    static {
        try {
            Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsToBuffer(ByteBuffer.allocate(16));
            File png = File.createTempFile("native-graphics", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileInputStream in = new FileInputStream(png)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            png.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) {
            return null;
        }
        LinkedHashSet<String> list = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            list.add(slash < 0 ? name : name.substring(0, slash));
        }
        return list.toArray(new String[0]);
    }
}
