/*
 * Connects the recommend-list row views to the fields of RecommendAdapter.Holder, and disconnects
 * them again. The constructor looks up each view by id in the row layout and casts it to the
 * field's type. findRequiredView and findRequiredViewAsType throw if an id is missing or the type
 * does not match, so a layout that drops one of these ids fails as soon as the row is bound.
 * unbind nulls the same seven fields and clears the target first, so each binding can be undone
 * only once.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.base.BaseImageView;

public class RecommendAdapter$Holder_ViewBinding implements Unbinder {
  private RecommendAdapter.Holder target;

  @UiThread
  public RecommendAdapter$Holder_ViewBinding(RecommendAdapter.Holder target, View source) {
    this.target = target;

    // ll_index is stored as a plain View, so no type check is made for it.
    target.ll_index = Utils.findRequiredView(source, R.id.ll_index, "field 'll_index'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.flIndex, "field 'frameLayout'", FrameLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", BaseImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.ivFreeType = Utils.findRequiredViewAsType(source, R.id.iv_free_type, "field 'ivFreeType'", ImageView.class);
    target.ivLayer = Utils.findRequiredViewAsType(source, R.id.iv_layer_type, "field 'ivLayer'", ImageView.class);
    target.tvNewTag = Utils.findRequiredViewAsType(source, R.id.tv_new_tag, "field 'tvNewTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.Holder target = this.target;
    // The first unbind leaves target null, so any later call ends here with an exception instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_index = null;
    target.frameLayout = null;
    target.ivImage = null;
    target.cardView = null;
    target.ivFreeType = null;
    target.ivLayer = null;
    target.tvNewTag = null;
  }
}
