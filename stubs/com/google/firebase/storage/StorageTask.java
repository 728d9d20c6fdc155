// Stand-in for Firebase Storage (com.google.firebase.storage.StorageTask): a task that never fires its listeners.
// The complete and failure listeners stand for com.google.android.gms.tasks.OnCompleteListener/OnFailureListener.
package com.google.firebase.storage;

public abstract class StorageTask<T> {

    public interface OnCompleteListener<T> {
        void onComplete(StorageTask<T> task);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        return this;
    }

    public StorageTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
