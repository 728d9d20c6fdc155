// Replacement for the maker's MediaStore helpers (com.ixtafen.sharedx): copies a file into the shared gallery
// through the ContentResolver. Shared by MediaStoreImages and MediaStoreVideos.
package com.ixtafen.sharedx;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MediaStoreFiles {

    private MediaStoreFiles() {
    }

    /**
     * Adds the file at path to the collection under the shared folder directory (e.g. Pictures) and returns the new
     * item's Uri, or null if the file is missing or the copy fails (the half-made item is removed then).
     * From API 29 the item is written while pending; below, the file is copied into the public folder first.
     */
    static Uri insert(ContentResolver resolver, Uri collection, String directory, String path, String mimeType,
                      String displayName) {
        File source = new File(path);
        if (!source.isFile()) {
            return null;
        }
        String name = displayName != null ? displayName : source.getName();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.MediaColumns.SIZE, source.length());
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Uri uri = null;
        try {
            if (scoped) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                uri = resolver.insert(collection, values);
                if (uri == null) {
                    return null;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        throw new IOException("no output stream for " + uri);
                    }
                    copy(source, out);
                }
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                File folder = Environment.getExternalStoragePublicDirectory(directory);
                File target = new File(folder, name);
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot make " + folder);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(source, out);
                }
                values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
                uri = resolver.insert(collection, values);
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            Log.e("MediaStoreFiles", "insert " + path, e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    private static void copy(File source, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
