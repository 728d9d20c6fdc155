// Stand-in for Firebase Storage (com.google.firebase.storage.StorageReference): a place in the (absent) bucket.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {

    StorageReference() {
    }

    public StorageReference child(String path) {
        return new StorageReference();
    }

    /** Nothing is sent: the returned task has already failed, as an upload with no service to reach does. */
    public UploadTask putFile(Uri file, StorageMetadata metadata, Uri existingUploadUri) {
        return new UploadTask();
    }
}
