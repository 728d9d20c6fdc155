// Stand-in for Firebase Storage (com.google.firebase.storage.StorageTask): a task that has already failed. As with the
// real task, listeners run on the main thread after they are added: a complete listener runs for a failed task too,
// then a failure listener gets the error; progress listeners never run, as no byte is sent.
// The complete and failure listeners stand for com.google.android.gms.tasks.OnCompleteListener/OnFailureListener.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

public abstract class StorageTask<T> {

    public interface OnCompleteListener<T> {
        void onComplete(StorageTask<T> task);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Exception error;

    StorageTask(Exception error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        return this;
    }

    public StorageTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        mainHandler.post(() -> listener.onFailure(error));
        return this;
    }
}
