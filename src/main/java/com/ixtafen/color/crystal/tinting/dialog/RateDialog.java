/*
 * Dialog over the rate layout that only restyles it: the content container gets a white background
 * and the app typeface is applied across the inflated view tree, with everything else left to
 * BaseDialog.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;

public class RateDialog extends BaseDialog {

    public RateDialog(@NonNull Context context) {
        super(context, R.layout.dialog_rate_layout);
    }

    @Override
    public void onInitView(View view) {
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        // The cast assumes the layout root is a ViewGroup.
        FontManager.changeFonts((ViewGroup) view,AppConstantUtil.typeface);
    }


}
