// Stand-in for Firebase Storage (com.google.firebase.storage.OnProgressListener): upload progress.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
