/*
 * Finds the four views of a color-choice row (swatch, group number, frame and done mark) and
 * stores them in the holder's fields. unbind sets them back to null, and each lookup throws if a
 * view is missing or has the wrong type.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GameColorChooseView$Holder_ViewBinding implements Unbinder {

	private GameColorChooseView.Holder target;

	@UiThread
	public GameColorChooseView$Holder_ViewBinding(GameColorChooseView.Holder target, View source) {
		this.target = target;
		target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'roundedImageView'", RoundedImageView.class);
		target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
		target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", RelativeLayout.class);
		target.ivDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivDone'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GameColorChooseView.Holder target = this.target;
		// A repeated unbind fails here, because the target reference was cleared on the first
		// call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.roundedImageView = null;
		target.tvGroup = null;
		target.llImage = null;
		target.ivDone = null;
	}
}
