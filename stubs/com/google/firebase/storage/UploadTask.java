// Stand-in for Firebase Storage (com.google.firebase.storage.UploadTask): an upload that failed, as no storage service
// is here.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.IOException;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
        super(new IOException("No storage service here: nothing was uploaded"));
    }

    public static class TaskSnapshot {
        private final Uri uploadSessionUri;

        TaskSnapshot(Uri uploadSessionUri) {
            this.uploadSessionUri = uploadSessionUri;
        }

        public Uri getUploadSessionUri() {
            return uploadSessionUri;
        }
    }
}
