package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.GameAnimView;
import com.ixtafen.color.crystal.tinting.ui.GameBgChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameColorChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.ui.ImageTipView;
import com.ixtafen.color.crystal.tinting.ui.LayerListView;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseView;
import com.ixtafen.color.crystal.tinting.ui.TouchAnimView;

/**
 * Connects GameActivity's fields to views in a source tree and attaches debouncing click
 * listeners. iv_done calls onDoneClick, the five tool buttons all call onToolsClick with the
 * tapped view, ivTextureView calls onTextureClick, tv_finish calls onTvFinishClick and iv_back
 * calls onBackClick. Each clickable view is also kept in a private field, so unbind can clear the
 * activity's fields and detach every listener; a second unbind throws.
 */
public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * Clickable views are held here for unbind. iv_back has no activity field, so backView is its
   * only reference.
   */
  private View doneView;

  private View toolsBackView;

  private View toolsRedoView;

  private View toolsBgView;

  private View toolsTintingView;

  private View toolsTipView;

  private View textureView;

  private View finishView;

  private View backView;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // Uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing, and the typed forms also throw when the
    // view is not of the given class, so the layout must match these types.
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
    target.zLoadingView = Utils.findRequiredViewAsType(source, R.id.zLoading, "field 'zLoadingView'", LottieAnimationView.class);
    target.colorChooseView = Utils.findRequiredViewAsType(source, R.id.colorChooseView, "field 'colorChooseView'", GameColorChooseView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    // view is reused for each lookup that also gets a click listener.
    View view;
    // Debouncing listeners suppress rapid repeat taps, so a quick double tap does not run a
    // handler twice.
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onDoneClick'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    target.rlTitle = Utils.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    // Undo and redo are stored as plain View with no cast, so any view type is accepted for these
    // ids.
    view = Utils.findRequiredView(source, R.id.iv_tools_back, "field 'ivToolsBack' and method 'onToolsClick'");
    target.ivToolsBack = view;
    toolsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The five tool buttons share onToolsClick, which receives the tapped view to know which
        // one fired.
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_redo, "field 'ivToolsRedo' and method 'onToolsClick'");
    target.ivToolsRedo = view;
    toolsRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    target.viewToolsBg = Utils.findRequiredView(source, R.id.viewToolsBg, "field 'viewToolsBg'");
    // The background, tinting and tip buttons must be ImageTipView, or the cast throws.
    view = Utils.findRequiredView(source, R.id.iv_tools_bg, "field 'ivToolsBg' and method 'onToolsClick'");
    target.ivToolsBg = Utils.castView(view, R.id.iv_tools_bg, "field 'ivToolsBg'", ImageTipView.class);
    toolsBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_tinting, "field 'ivToolsTinting' and method 'onToolsClick'");
    target.ivToolsTinting = Utils.castView(view, R.id.iv_tools_tinting, "field 'ivToolsTinting'", ImageTipView.class);
    toolsTintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_tip, "field 'ivToolsTip' and method 'onToolsClick'");
    target.ivToolsTip = Utils.castView(view, R.id.iv_tools_tip, "field 'ivToolsTip'", ImageTipView.class);
    toolsTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolsClick(p0);
      }
    });
    target.touchAnimView = Utils.findRequiredViewAsType(source, R.id.touchAnimView, "field 'touchAnimView'", TouchAnimView.class);
    target.imageGroupPaper = Utils.findRequiredViewAsType(source, R.id.imageGroupPaper, "field 'imageGroupPaper'", TextureChooseView.class);
    // The texture button is both a bound ImageView and the onTextureClick trigger.
    view = Utils.findRequiredView(source, R.id.ivTextureView, "field 'ivTextureView' and method 'onTextureClick'");
    target.ivTextureView = Utils.castView(view, R.id.ivTextureView, "field 'ivTextureView'", ImageView.class);
    textureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextureClick();
      }
    });
    target.gameAnimView = Utils.findRequiredViewAsType(source, R.id.gameAnimView, "field 'gameAnimView'", GameAnimView.class);
    // Plain typed lookups like this one carry no listener, so unbind only clears the field.
    target.ll_ad = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'll_ad'", LinearLayout.class);
    // Here tv_finish calls onTvFinishClick, while on the course screen the same id calls
    // onFinishClick.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onTvFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFinishClick();
      }
    });
    target.gameBgChooseView = Utils.findRequiredViewAsType(source, R.id.gameBgChooseView, "field 'gameBgChooseView'", GameBgChooseView.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.layerListView, "field 'layerListView'", LayerListView.class);
    target.toolsLayout = Utils.findRequiredView(source, R.id.toolsLayout, "field 'toolsLayout'");
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    // Listener only: no field is assigned, and the lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Clears the activity's 22 view fields, then detaches the nine listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Nulling target first makes a repeat call fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameView = null;
    target.zLoadingView = null;
    target.colorChooseView = null;
    target.viewBg = null;
    target.ivDone = null;
    target.rlTitle = null;
    target.ivToolsBack = null;
    target.ivToolsRedo = null;
    target.viewToolsBg = null;
    target.ivToolsBg = null;
    target.ivToolsTinting = null;
    target.ivToolsTip = null;
    target.touchAnimView = null;
    target.imageGroupPaper = null;
    target.ivTextureView = null;
    target.gameAnimView = null;
    target.ll_ad = null;
    target.tvFinish = null;
    target.gameBgChooseView = null;
    target.layerListView = null;
    target.toolsLayout = null;
    target.rlHome = null;

    // Detaching the listeners drops the anonymous handlers that hold the activity.
    doneView.setOnClickListener(null);
    doneView = null;
    toolsBackView.setOnClickListener(null);
    toolsBackView = null;
    toolsRedoView.setOnClickListener(null);
    toolsRedoView = null;
    toolsBgView.setOnClickListener(null);
    toolsBgView = null;
    toolsTintingView.setOnClickListener(null);
    toolsTintingView = null;
    toolsTipView.setOnClickListener(null);
    toolsTipView = null;
    textureView.setOnClickListener(null);
    textureView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
