// Replacement for the maker's MediaStore helper (com.ixtafen.sharedx.MediaStoreImages): saves a picture file into the gallery (Pictures).
package com.ixtafen.sharedx;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public final class MediaStoreImages {

    private MediaStoreImages() {
    }

    /**
     * Copies the picture at path into MediaStore's images under Pictures, named displayName (null: the file's
     * name). Returns the new item's Uri, or null on failure.
     */
    public static Uri insertImage(ContentResolver resolver, String path, String mimeType, String displayName) {
        return MediaStoreFiles.insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_PICTURES, path, mimeType, displayName);
    }
}
