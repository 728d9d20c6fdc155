/*
 * ButterKnife binder that fills the activity's five @BindView fields from a view tree and clears
 * them again on unbind; ButterKnife.bind(this) in onInitView is what runs it.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexThemeActivity_ViewBinding implements Unbinder {
  private IndexThemeActivity target;

  @UiThread
  public IndexThemeActivity_ViewBinding(IndexThemeActivity target) {
    // Uses the window's decor view as the root when searching for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexThemeActivity_ViewBinding(IndexThemeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the view is missing or of the
    // wrong type; llIndex needs no cast because it is a plain View.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.llIndex = Utils.findRequiredView(source, R.id.ll_index, "field 'llIndex'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexThemeActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.llIndex = null;
    target.ivImage = null;
    target.collapsingToolbarLayout = null;
  }
}
