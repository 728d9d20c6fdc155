/*
 * Looks up the two image views of a background-choice row in its item layout and stores them in
 * the holder's fields, then clears those fields on unbind. Each lookup throws if the view is
 * missing or has the wrong type.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GameBgChooseView$Holder_ViewBinding implements Unbinder {

	private GameBgChooseView.Holder target;

	@UiThread
	public GameBgChooseView$Holder_ViewBinding(GameBgChooseView.Holder target, View source) {
		this.target = target;
		target.rIv = Utils.findRequiredViewAsType(source, R.id.rIv, "field 'rIv'", ImageView.class);
		target.rIv_line = Utils.findRequiredViewAsType(source, R.id.rIv_line, "field 'rIv_line'", RoundedImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GameBgChooseView.Holder target = this.target;
		// A second unbind throws here, because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.rIv = null;
		target.rIv_line = null;
	}
}
