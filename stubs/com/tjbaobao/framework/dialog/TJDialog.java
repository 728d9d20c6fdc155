// Replacement for the com.tjbaobao.framework class TJDialog, written from the app's callers.
package com.tjbaobao.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog built from a layout: the layout is inflated into the content view and handed to onInitView; the views
 * whose ids onInitClick returns close the dialog when clicked.
 */
public abstract class TJDialog extends Dialog {

    public TJDialog(Context context, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View baseView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(baseView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        onInitView(baseView);
        int[] ids = onInitClick();
        if (ids != null) {
            for (int id : ids) {
                View view = baseView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> dismiss());
                }
            }
        }
    }

    protected abstract int[] onInitClick();

    protected abstract void onInitView(View baseView);
}
