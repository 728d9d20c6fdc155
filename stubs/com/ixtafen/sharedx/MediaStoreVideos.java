// Replacement for the maker's MediaStore helper (com.ixtafen.sharedx.MediaStoreVideos): saves a video file into the gallery (Movies).
package com.ixtafen.sharedx;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public final class MediaStoreVideos {

    private MediaStoreVideos() {
    }

    /**
     * Copies the video at path into MediaStore's videos, named displayName (null: the file's name), in the shared
     * folder directory (null: Movies). Returns the new item's Uri, or null on failure.
     */
    public static Uri insertVideo(ContentResolver resolver, String path, String mimeType, String displayName,
                                  String directory) {
        return MediaStoreFiles.insert(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                directory != null ? directory : Environment.DIRECTORY_MOVIES, path, mimeType, displayName);
    }
}
