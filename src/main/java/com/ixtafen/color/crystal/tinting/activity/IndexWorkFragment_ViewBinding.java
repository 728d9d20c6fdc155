/*
 * Binds an IndexWorkFragment's views by id and routes taps on the llAddDiy and llHome views to
 * onAddDiyClick and onHomeClick. The two clickable views are kept in fields so that unbind can
 * detach their listeners. DebouncingOnClickListener drops taps that arrive too quickly after one
 * it has just handled. Calling unbind twice throws, because the first call nulls target.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexWorkFragment_ViewBinding implements Unbinder {
  private IndexWorkFragment target;

  /**
   * Holds the llAddDiy view so that unbind can remove its click listener.
   */
  private View view7f0b02d7;

  /**
   * Holds the llHome view for the same reason.
   */
  private View view7f0b02d8;

  @UiThread
  public IndexWorkFragment_ViewBinding(final IndexWorkFragment target, View source) {
    this.target = target;

    View view;
    target.llNoPic = Utils.findRequiredView(source, R.id.llNoPic, "field 'llNoPic'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llAddDiy, "method 'onAddDiyClick'");
    view7f0b02d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDiyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHome, "method 'onHomeClick'");
    view7f0b02d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoPic = null;
    target.recyclerView = null;

    // Listeners are removed before the fields are cleared, so the views no longer keep a reference
    // to the fragment through the anonymous listeners.
    view7f0b02d7.setOnClickListener(null);
    view7f0b02d7 = null;
    view7f0b02d8.setOnClickListener(null);
    view7f0b02d8 = null;
  }
}
