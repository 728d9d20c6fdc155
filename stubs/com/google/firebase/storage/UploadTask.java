// Stand-in for Firebase Storage (com.google.firebase.storage.UploadTask): an upload that never runs.
package com.google.firebase.storage;

import android.net.Uri;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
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
