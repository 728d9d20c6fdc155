/*
 * Looks up the two image views and the label of a HolderTitleIcon row and releases them on unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class IndexHomeNewAdapter$HolderTitleIcon_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderTitleIcon target;

  @UiThread
  public IndexHomeNewAdapter$HolderTitleIcon_ViewBinding(IndexHomeNewAdapter.HolderTitleIcon target,
      View source) {
    this.target = target;

    // All three ids must be present with the stated types, or the lookup fails naming the quoted
    // field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderTitleIcon target = this.target;
    // Throws if unbind has already run, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference set in the constructor.
    target.ivIcon = null;
    target.ivMore = null;
    target.tvText = null;
  }
}
