/*
 * Binds IndexBeginDialog's annotated fields and click handlers to views found under a source view.
 * The constructor looks up each id, assigns the view to the dialog's package-visible field, and
 * attaches debouncing click listeners that call the matching dialog method. Views that take a
 * listener are also kept in private fields, so that unbind can detach the listener after clearing
 * the dialog's fields.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.GamePlayNewView;

public class IndexBeginDialog_ViewBinding implements Unbinder {
  private IndexBeginDialog target;

  private View viewGamePlay;
  private View viewContinue;
  private View viewCancel;
  private View viewNew;
  private View viewShare;
  private View viewDel;

  @UiThread
  public IndexBeginDialog_ViewBinding(IndexBeginDialog target) {
    // Uses the window's decor view as the root, so the dialog's content must already be set or the
    // required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexBeginDialog_ViewBinding(final IndexBeginDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method so the
    // error points at the binding at fault.
    view = Utils.findRequiredView(source, R.id.gamePlayView, "field 'gamePlayView' and method 'onContinueClick'");
    // castView checks that the found view is a GamePlayNewView before the assignment.
    target.gamePlayView = Utils.castView(view, R.id.gamePlayView, "field 'gamePlayView'", GamePlayNewView.class);
    viewGamePlay = view;
    // The debouncing listener filters rapid repeat clicks. The view passed as p0 lets
    // onContinueClick tell the preview apart from the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
    // bt_continue is routed to the same handler as the preview; it is stored as a plain View
    // because only its background and id are used.
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onContinueClick'");
    target.btContinue = view;
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onCancelClick'");
    target.btCancel = view;
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // Views with no click handler are found and type-checked in one step. No reference is kept for
    // them, since there is no listener to remove.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_new, "field 'ivNew' and method 'onNewClick'");
    target.ivNew = Utils.castView(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
    viewNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onDelClick'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    viewDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClick();
      }
    });
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    target.llNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'llNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexBeginDialog target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields stops it from holding on to views after unbinding.
    target.gamePlayView = null;
    target.btContinue = null;
    target.btCancel = null;
    target.ivIcon = null;
    target.tvText = null;
    target.ivNew = null;
    target.ivShare = null;
    target.ivDel = null;
    target.llTools = null;
    target.llNone = null;

    // Removing each listener drops its reference to the dialog held through the anonymous class.
    viewGamePlay.setOnClickListener(null);
    viewGamePlay = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewNew.setOnClickListener(null);
    viewNew = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDel.setOnClickListener(null);
    viewDel = null;
  }
}
