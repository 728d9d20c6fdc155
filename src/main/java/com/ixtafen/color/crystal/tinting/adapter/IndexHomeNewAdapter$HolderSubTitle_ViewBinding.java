/*
 * Finds the title and subtitle text views of a HolderSubTitle row and releases them on unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class IndexHomeNewAdapter$HolderSubTitle_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderSubTitle target;

  @UiThread
  public IndexHomeNewAdapter$HolderSubTitle_ViewBinding(IndexHomeNewAdapter.HolderSubTitle target,
      View source) {
    this.target = target;

    // Both ids must exist in the layout as TextViews; otherwise the lookup fails naming the quoted
    // field.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvSubText = Utils.findRequiredViewAsType(source, R.id.tvSubText, "field 'tvSubText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderSubTitle target = this.target;
    // target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases both text views set in the constructor.
    target.tvText = null;
    target.tvSubText = null;
  }
}
