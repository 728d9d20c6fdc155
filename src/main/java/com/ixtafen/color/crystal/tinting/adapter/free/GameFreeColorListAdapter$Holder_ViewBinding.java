/*
 * Finds the two views a color-list row holder needs inside the row view and stores them in the
 * holder's fields, then sets those fields back to null on unbind. The constructor has to run
 * before the holder's views are used. Each instance can be unbound only once.
 */
package com.ixtafen.color.crystal.tinting.adapter.free;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GameFreeColorListAdapter$Holder_ViewBinding implements Unbinder {
  private GameFreeColorListAdapter.Holder target;

  @UiThread
  public GameFreeColorListAdapter$Holder_ViewBinding(GameFreeColorListAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and puts the
    // quoted field description in its error message.
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'roundedImageView'", RoundedImageView.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFreeColorListAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundedImageView = null;
    target.llImage = null;
  }
}
