// Replacement for the com.tjbaobao.framework class ResourcesGetTools, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tjbaobao.framework.base.BaseApplication;

import java.io.InputStream;

/** Picks an image from the gallery (request code 102) and hands its stream to the listener. */
public class ResourcesGetTools {

    private static final int CODE_GALLERY = 102;
    private final Activity activity;
    private OnResourcesGetListener listener;

    public ResourcesGetTools(Activity activity) {
        this.activity = activity;
    }

    public void setOnResourcesGetListener(OnResourcesGetListener listener) {
        this.listener = listener;
    }

    public void getImgByGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, CODE_GALLERY);
        } catch (Exception e) {
            LogUtil.exception(e);
            if (listener != null) {
                listener.onFail(CODE_GALLERY, Activity.RESULT_CANCELED);
            }
        }
    }

    /** Handles the gallery's result; other request codes are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_GALLERY || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            InputStream in = getInputStream(data.getData());
            if (in != null) {
                listener.onSuccess(requestCode, in, data);
                return;
            }
        }
        listener.onFail(requestCode, resultCode);
    }

    public static InputStream getInputStream(Uri uri) {
        try {
            return uri == null ? null : BaseApplication.getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnResourcesGetListener {

        void onSuccess(int requestCode, String url, Intent data);

        void onSuccess(int requestCode, InputStream inputStream, Intent data);

        void onFail(int requestCode, int resultCode);
    }
}
