/*
 * Wires the SubDialog views in the ButterKnife manner. It finds the preview image, the two buttons
 * and the ad label in the source view and stores them in the dialog's fields. Both buttons send
 * clicks through debouncing listeners to onContinueClick. unbind() clears fields and listeners
 * once and throws on a second call.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class SubDialog_ViewBinding implements Unbinder {
    private SubDialog target;

    private View btContinueView;
    private View btContinueAdView;

    @UiThread
    public SubDialog_ViewBinding(SubDialog target) {
        // Looks up views under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubDialog_ViewBinding(final SubDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not an AppCompatImageView; the text passed in
        // goes into that error message.
        target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'",
                AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onContinueClick'");
        target.btContinue = view;
        btContinueView = view;
        // Both buttons share onContinueClick, which tells them apart by view id. The debouncing
        // listener drops extra clicks before the handler runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_continue_ad, "field 'btContinueAd' and method 'onContinueClick'");
        target.btContinueAd = view;
        btContinueAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });

        // The label is checked as a TextView, because AdCheckTimerTask calls setText on it.
        target.tv_watch_a_video = Utils.findRequiredViewAsType(source, R.id.tv_watch_a_video,
                "field 'tv_watch_a_video'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SubDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind() fail the null check above.
        this.target = null;

        target.ivPrice = null;
        target.btContinue = null;
        target.btContinueAd = null;
        target.tv_watch_a_video = null;

        // Removing the listeners stops the buttons from calling into a dialog that has been
        // unbound.
        btContinueView.setOnClickListener(null);
        btContinueView = null;
        btContinueAdView.setOnClickListener(null);
        btContinueAdView = null;
    }
}
