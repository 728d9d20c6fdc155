/*
 * Wires the ShareResDialog views in the ButterKnife manner. It finds the video and picture rows,
 * stores them in the dialog's fields, and sends their clicks through debouncing listeners to
 * onItemClick. unbind() undoes all of this once and throws on a second call.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class ShareResDialog_ViewBinding  implements Unbinder {
    private ShareResDialog target;

    private View llVideoView;
    private View llPicView;

    @UiThread
    public ShareResDialog_ViewBinding(ShareResDialog target) {
        // Uses the dialog window's decor view as the root for looking up views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareResDialog_ViewBinding(final ShareResDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the text passed in becomes part of that error message.
        view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onItemClick'");
        target.llVideo = view;
        llVideoView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs. This
        // comes on top of the Tools.cantOnclik check inside onItemClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_pic, "field 'llPic' and method 'onItemClick'");
        target.llPic = view;
        llPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareResDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a second unbind() hits the null check and
        // throws.
        this.target = null;

        target.llVideo = null;
        target.llPic = null;

        // Removing the listeners stops the views from holding references back to the dialog.
        llVideoView.setOnClickListener(null);
        llVideoView = null;
        llPicView.setOnClickListener(null);
        llPicView = null;
    }
}
