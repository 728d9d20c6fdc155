/*
 * Connects the views of GameFreeActivity's layout to that activity's fields and sends their clicks
 * to its handler methods. The constructor looks up each view by id in the source tree. A missing
 * id or a view of the wrong class makes the ButterKnife lookup throw at once, so the layout and
 * the activity must stay in step. Each clickable view gets a DebouncingOnClickListener and is also
 * kept in a private field here, so that unbind can later detach its listener. unbind nulls the
 * activity's view fields and those listeners, and it can succeed only once per binding.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.GameBgChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameFreeView;
import com.ixtafen.color.crystal.tinting.ui.ImageTipView;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseView;
import com.ixtafen.color.crystal.tinting.ui.TouchAnimView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeBgEditView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeChooseView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeCircleErrorTipView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeCircleTipView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeColorListView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeLayerView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeNumRemainView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeSizePreView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeSizeProgressView;
import com.makeramen.roundedimageview.RoundedImageView;

public class GameFreeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private GameFreeActivity target;

  /**
   * Kept only so unbind can clear this view's click listener. unbind nulls the activity's
   * textureImageView field before it reaches the listeners, so it cannot rely on that field.
   */
  private View textureImageViewClickView;

  private View ivToolsBackView;

  private View ivToolsBgView;

  private View ivToolsTintingView;

  private View ivToolsEraserView;

  private View ivToolsPicView;

  private View ivToolsRedoView;

  private View ivDoneView;

  /**
   * iv_back has no field in the activity, so this is the only reference unbind can use to detach
   * its listener.
   */
  private View ivBackView;

  @UiThread
  public GameFreeActivity_ViewBinding(GameFreeActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameFreeActivity_ViewBinding(final GameFreeActivity target, View source) {
    this.target = target;

    View view;
    target.textureChooseView = Utils.findRequiredViewAsType(source, R.id.textureChooseView, "field 'textureChooseView'", TextureChooseView.class);
    target.colorListView = Utils.findRequiredViewAsType(source, R.id.colorListView, "field 'colorListView'", GameFreeColorListView.class);
    target.gameFreeView = Utils.findRequiredViewAsType(source, R.id.gameFreeView, "field 'gameFreeView'", GameFreeView.class);
    // textureImageView is both a field and a click target. It is looked up once as a plain View,
    // cast for the field, and the same object then receives the listener.
    view = Utils.findRequiredView(source, R.id.textureImageView, "field 'textureImageView' and method 'onTextureIvClick'");
    target.textureImageView = Utils.castView(view, R.id.textureImageView, "field 'textureImageView'", RoundedImageView.class);
    textureImageViewClickView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // run once more, so a quick double tap calls onTextureIvClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextureIvClick();
      }
    });
    target.touchAnimView = Utils.findRequiredViewAsType(source, R.id.touchAnimView, "field 'touchAnimView'", TouchAnimView.class);
    // The field gameFreeChooseView is filled from the view whose id is gameFreeTouchView. The id
    // and the field name differ, so a search by one name will not find the other.
    target.gameFreeChooseView = Utils.findRequiredViewAsType(source, R.id.gameFreeTouchView, "field 'gameFreeChooseView'", GameFreeChooseView.class);
    target.gameFreeSizeProgressView = Utils.findRequiredViewAsType(source, R.id.gameFreeSizeProgressView, "field 'gameFreeSizeProgressView'", GameFreeSizeProgressView.class);
    target.gameFreeSizePreView = Utils.findRequiredViewAsType(source, R.id.gameFreeSizePreView, "field 'gameFreeSizePreView'", GameFreeSizePreView.class);
    target.gameBgChooseView = Utils.findRequiredViewAsType(source, R.id.gameBgChooseView, "field 'gameBgChooseView'", GameBgChooseView.class);
    target.gameFreeCircleErrorTipView = Utils.findRequiredViewAsType(source, R.id.gameFreeCircleErrorTipView, "field 'gameFreeCircleErrorTipView'", GameFreeCircleErrorTipView.class);
    target.gameFreeCircleTipView = Utils.findRequiredViewAsType(source, R.id.gameFreeCircleTipView, "field 'gameFreeCircleTipView'", GameFreeCircleTipView.class);
    target.lottieLoadAnimView = Utils.findRequiredViewAsType(source, R.id.lottieLoadAnimView, "field 'lottieLoadAnimView'", LottieAnimationView.class);
    target.gameFreeBgEditView = Utils.findRequiredViewAsType(source, R.id.gameFreeBgEditView, "field 'gameFreeBgEditView'", GameFreeBgEditView.class);
    target.gameFreeLayerView = Utils.findRequiredViewAsType(source, R.id.gameFreeLayerView, "field 'gameFreeLayerView'", GameFreeLayerView.class);
    target.gameFreeNumRemainView = Utils.findRequiredViewAsType(source, R.id.gameFreeNumRemainView, "field 'gameFreeNumRemainView'", GameFreeNumRemainView.class);
    // All six tool buttons share onToolsClick and pass it the clicked view, so that handler has to
    // tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_tools_back, "field 'ivToolsBack' and method 'onToolsClick'");
    target.ivToolsBack = Utils.castView(view, R.id.iv_tools_back, "field 'ivToolsBack'", ImageView.class);
    ivToolsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_bg, "field 'ivToolsBg' and method 'onToolsClick'");
    // The bg, tinting, eraser and pic buttons are cast to ImageTipView, while back and redo are
    // plain ImageView. If a button's class in the layout changes without this cast changing too,
    // castView throws.
    target.ivToolsBg = Utils.castView(view, R.id.iv_tools_bg, "field 'ivToolsBg'", ImageTipView.class);
    ivToolsBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_tinting, "field 'ivToolsTinting' and method 'onToolsClick'");
    target.ivToolsTinting = Utils.castView(view, R.id.iv_tools_tinting, "field 'ivToolsTinting'", ImageTipView.class);
    ivToolsTintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_eraser, "field 'ivToolsEraser' and method 'onToolsClick'");
    target.ivToolsEraser = Utils.castView(view, R.id.iv_tools_eraser, "field 'ivToolsEraser'", ImageTipView.class);
    ivToolsEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_pic, "field 'ivToolsPic' and method 'onToolsClick'");
    target.ivToolsPic = Utils.castView(view, R.id.iv_tools_pic, "field 'ivToolsPic'", ImageTipView.class);
    ivToolsPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_redo, "field 'ivToolsRedo' and method 'onToolsClick'");
    target.ivToolsRedo = Utils.castView(view, R.id.iv_tools_redo, "field 'ivToolsRedo'", ImageView.class);
    ivToolsRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    // viewBg needs no cast and no listener, so it is taken as a plain View.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onDoneClick'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    // The back button is bound only for its click and fills no activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFreeActivity target = this.target;
    // target doubles as the bound flag. A second call throws here instead of working on fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureChooseView = null;
    target.colorListView = null;
    target.gameFreeView = null;
    target.textureImageView = null;
    target.touchAnimView = null;
    target.gameFreeChooseView = null;
    target.gameFreeSizeProgressView = null;
    target.gameFreeSizePreView = null;
    target.gameBgChooseView = null;
    target.gameFreeCircleErrorTipView = null;
    target.gameFreeCircleTipView = null;
    target.lottieLoadAnimView = null;
    target.gameFreeBgEditView = null;
    target.gameFreeLayerView = null;
    target.gameFreeNumRemainView = null;
    target.ivToolsBack = null;
    target.ivToolsBg = null;
    target.ivToolsTinting = null;
    target.ivToolsEraser = null;
    target.ivToolsPic = null;
    target.ivToolsRedo = null;
    target.viewBg = null;
    target.ivDone = null;

    // Listeners are removed through this class's own references, because the activity fields were
    // just cleared and iv_back never had a field.
    textureImageViewClickView.setOnClickListener(null);
    textureImageViewClickView = null;
    ivToolsBackView.setOnClickListener(null);
    ivToolsBackView = null;
    ivToolsBgView.setOnClickListener(null);
    ivToolsBgView = null;
    ivToolsTintingView.setOnClickListener(null);
    ivToolsTintingView = null;
    ivToolsEraserView.setOnClickListener(null);
    ivToolsEraserView = null;
    ivToolsPicView.setOnClickListener(null);
    ivToolsPicView = null;
    ivToolsRedoView.setOnClickListener(null);
    ivToolsRedoView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
