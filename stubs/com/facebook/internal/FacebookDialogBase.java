// Stand-in for the Facebook SDK (com.facebook.internal.FacebookDialogBase): Facebook is not here, so showing a
// dialog reports an error to the registered callback and nothing is shared.
package com.facebook.internal;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {

    private FacebookCallback<RESULT> callback;

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook is not available"));
        }
    }
}
