/*
 * Connects ShareActivity's views and click handlers to a view tree, and later undoes that
 * connection. The constructor looks up each required id under source, stores the typed views in
 * the activity's fields, and attaches debouncing click listeners that forward to the activity's
 * handlers. It also keeps its own reference to every clicked view so that unbind can detach each
 * listener. All five share icons go to onShareClick with the clicked view, so that handler tells
 * them apart by the view it receives. unbind works once, and a second call throws.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.GamePlayNewView;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the marker that the bindings were already cleared.
   */
  private ShareActivity target;
  /**
   * These view fields exist only so unbind can remove their listeners; gamePlayView and ll_index
   * get no listener, so they have no field here.
   */
  private View playView;
  private View seeView;
  private View backView;
  private View shareInsView;
  private View shareFaceView;
  private View shareLocalView;
  private View shareMoreView;
  private View shareTwiView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text only names the field in that error.
        target.gamePlayView = Utils.findRequiredViewAsType(source, R.id.gamePlayView, "field 'gamePlayView'", GamePlayNewView.class);
        // iv_play is both a field and a click target, so it is looked up once as a plain View,
        // cast for the field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        // The debouncing listener drops a repeat click that arrives before the main thread handles
        // its next message, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'onSeeClick'");
        target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
        seeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeeClick();
            }
        });
        // ll_index is stored as a plain View with no cast, so any view type under that id is
        // accepted.
        target.ll_index = Utils.findRequiredView(source, R.id.ll_index, "field 'll_index'");
        // iv_back is bound only for its click and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // The share icons that follow all call the same onShareClick and pass the clicked view,
        // which lets the handler pick the target by view id.
        view = Utils.findRequiredView(source, R.id.iv_share_ins, "method 'onShareClick'");
        shareInsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_face, "method 'onShareClick'");
        shareFaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_local, "method 'onShareClick'");
        shareLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_more, "method 'onShareClick'");
        shareMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_twi, "method 'onShareClick'");
        shareTwiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareActivity target = this.target;
        // Guards against a second unbind; the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the marker before the views are released makes any repeated call fail at the
        // guard above.
        this.target = null;

        // Nulling the activity's fields drops its references to views of a layout that is being
        // torn down.
        target.gamePlayView = null;
        target.ivPlay = null;
        target.ivSee = null;
        target.ll_index = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the activity reachable.
        playView.setOnClickListener(null);
        playView = null;
        seeView.setOnClickListener(null);
        seeView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareInsView.setOnClickListener(null);
        shareInsView = null;
        shareFaceView.setOnClickListener(null);
        shareFaceView = null;
        shareLocalView.setOnClickListener(null);
        shareLocalView = null;
        shareMoreView.setOnClickListener(null);
        shareMoreView = null;
        shareTwiView.setOnClickListener(null);
        shareTwiView = null;
    }
}
