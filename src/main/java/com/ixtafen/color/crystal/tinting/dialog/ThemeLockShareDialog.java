package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

/**
 * Asks the user to share the app on Facebook to unlock a share-locked theme. The share button
 * sets isShare, closes the dialog and calls onShareFb (the caller posts the share). The caller
 * reads and clears isShare when it resumes.
 */
public class ThemeLockShareDialog extends BaseDialog {
    public boolean isShare = false;

    public ThemeLockShareDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog_theme_lock_share_layout);
    }

    @Override
    public void onInitView(View baseView) {
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) baseView, AppConstantUtil.typeface);
    }

    @Override
    protected void onContinueClick() {
        if (Tools.cantOnclik()) {
            return;
        }
        isShare = true;
        super.onContinueClick();
        onShareFb();
    }

    /**
     * Posts the share; overridden by the caller.
     */
    public void onShareFb() {
    }
}
