/*
 * Binds the six views of an IndexListAdapter.Holder from an inflated list item and later clears
 * them. The constructor looks up each id in the source view with Utils.findRequiredView or
 * findRequiredViewAsType, which fail with a message naming the field if a view is missing or has
 * the wrong type. unbind nulls the same six fields and works only once per binding.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.BaseImageView;

public class IndexListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is kept until unbind, and null means the bindings are
   * already cleared.
   */
  private IndexListAdapter.Holder target;

  @UiThread
  public IndexListAdapter$Holder_ViewBinding(IndexListAdapter.Holder target, View source) {
    this.target = target;

    target.ll_index = Utils.findRequiredView(source, R.id.ll_index, "field 'll_index'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", BaseImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.ivFreeType = Utils.findRequiredViewAsType(source, R.id.iv_free_type, "field 'ivFreeType'", ImageView.class);
    target.ivLayer = Utils.findRequiredViewAsType(source, R.id.iv_layer_type, "field 'ivLayer'", ImageView.class);
    target.tvNewTag = Utils.findRequiredViewAsType(source, R.id.tv_new_tag, "field 'tvNewTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexListAdapter.Holder target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.ll_index = null;
    target.ivImage = null;
    target.cardView = null;
    target.ivFreeType = null;
    target.ivLayer = null;
    target.tvNewTag = null;
  }
}
