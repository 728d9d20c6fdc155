/*
 * Connects GameFreeShareActivity's layout views to its fields and sends their clicks to its
 * handlers. Each clickable view gets a DebouncingOnClickListener and is kept in a private field
 * here, so that unbind can detach the listener later. The five share buttons have no fields. They
 * all call onShareClick with the clicked view, which that method tells apart by id. unbind nulls
 * the activity's fields and the listeners, and throws if it is called a second time.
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

public class GameFreeShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private GameFreeShareActivity target;

  private View ivPlayView;

  private View ivSeeView;

  private View ivBackView;

  private View ivShareInsView;

  private View ivShareFaceView;

  private View ivShareLocalView;

  private View ivShareMoreView;

  private View ivShareTwiView;

  @UiThread
  public GameFreeShareActivity_ViewBinding(GameFreeShareActivity target) {
    // Uses the decor view, so the activity's content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameFreeShareActivity_ViewBinding(final GameFreeShareActivity target, View source) {
    this.target = target;

    View view;
    target.gamePlayView = Utils.findRequiredViewAsType(source, R.id.gamePlayView, "field 'gamePlayView'", GamePlayNewView.class);
    // ivPlay is both a field and a click target, so one lookup serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onPlayClick can hide that same button.
        target.onPlayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'onSeeClick'");
    target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
    ivSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeClick();
      }
    });
    // ll_index gets no listener and is only the anchor view for the permission Snackbar.
    target.ll_index = Utils.findRequiredView(source, R.id.ll_index, "field 'll_index'");
    // The back button is bound only for its click, so this class keeps the sole reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // If a share button is missing from the layout, findRequiredView throws here, even though the
    // activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_share_ins, "method 'onShareClick'");
    ivShareInsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_face, "method 'onShareClick'");
    ivShareFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_local, "method 'onShareClick'");
    ivShareLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_more, "method 'onShareClick'");
    ivShareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_twi, "method 'onShareClick'");
    ivShareTwiView = view;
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
    GameFreeShareActivity target = this.target;
    // A second call throws here instead of calling methods on listener references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gamePlayView = null;
    target.ivPlay = null;
    target.ivSee = null;
    target.ll_index = null;

    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivSeeView.setOnClickListener(null);
    ivSeeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareInsView.setOnClickListener(null);
    ivShareInsView = null;
    ivShareFaceView.setOnClickListener(null);
    ivShareFaceView = null;
    ivShareLocalView.setOnClickListener(null);
    ivShareLocalView = null;
    ivShareMoreView.setOnClickListener(null);
    ivShareMoreView = null;
    ivShareTwiView.setOnClickListener(null);
    ivShareTwiView = null;
  }
}
