package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;

/**
 * Tells the user that a theme has been unlocked. The OK button closes it; the caller does the
 * unlock in onDismiss.
 */
public class UnLockOkDialog extends BaseDialog {

    public UnLockOkDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog_unlock_ok_layout);
    }

    @Override
    public void onInitView(View baseView) {
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) baseView, AppConstantUtil.typeface);
    }
}
