/*
 * Shows a finished free-mode drawing identified by an intent code and lets the user toggle its
 * background and share or save it through a ShareResDialog. onInitValues resolves the image path,
 * preferring a stored GameFreeConfigInfo and falling back to an intent extra, and then builds the
 * dialog. onInitView inflates the layout, binds the views and loads the same code into the
 * GamePlayNewView. The isSee flag is shared by the background toggle and every share call. A local
 * save requests storage permission when it is not granted, except from Android 13 on, and reopens
 * the dialog from the permission callback once granted.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.dialog.ShareResDialog;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.GamePlayNewView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.ShareUtil;
import com.google.android.material.snackbar.Snackbar;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.LogUtil;

import io.paperdb.Paper;

public class GameFreeShareActivity extends AppActivity {
    @BindView(R.id.gamePlayView)
    GamePlayNewView gamePlayView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.ll_index)
    View ll_index;
    /**
     * Path handed to the share dialog. It comes from the stored config when one exists, otherwise
     * from the intent.
     */
    private String imagePath;
    private String code;
    private ShareResDialog shareResDialog;//分享图片的弹窗
    /**
     * Makes exit do its cleanup once, although it is reached from the back button, the back press
     * and onDestroy.
     */
    private boolean isDestroy = false;
    /**
     * Whether the background is shown. It starts true, is flipped by onSeeClick and is passed to
     * every share call.
     */
    private boolean isSee = true;
    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made by onShareClick.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Frees the dialog and the play view, guarded by isDestroy so that repeated calls do nothing.
     */
    private void exit() {
        if (!isDestroy) {
            isDestroy = true;
            if (shareResDialog != null) {
                shareResDialog.destroy();
            }
            if (gamePlayView != null) {
                gamePlayView.destroy();
            }
            System.gc();
        }
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        // finish only schedules destruction, so exit runs now and the later onDestroy call is
        // skipped by the flag.
        finish();
        exit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exit();
    }


    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        // The same code is the key for the stored config, the share dialog and the play view.
        code = getIntent().getStringExtra("code");
        try {
            // If no config is stored for the code, or reading it throws, the path falls back to
            // the intent's imagePath extra.
            GameFreeConfigInfo info = Paper.book("game_free_config").read(code);
            if (info != null) {
                imagePath = info.indexImagePath;
            } else {
                imagePath = getIntent().getStringExtra("imagePath");
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            imagePath = getIntent().getStringExtra("imagePath");
        }
        shareResDialog = ShareResDialog.getGameFreeInstance(getActivity(), code);
        shareResDialog.setImagePath(imagePath);
        isShowInADResume = false;
        isInitSDK = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.game_free_share_activity_layout);
        // Binding has to follow setContentView, because gamePlayView is used on the very next
        // line.
        ButterKnife.bind(this);
        gamePlayView.initGameFreeData(code);
        gamePlayView.setShowWater(true);
        FontManager.changeFonts(this, AppConstantUtil.typeface);
    }

    @Override
    protected void onLoadData() {

    }

    @OnClick(R.id.iv_play)
    void onPlayClick(View view) {
        // Hides the clicked play button. INVISIBLE keeps its layout space, so the other views do
        // not shift.
        view.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.iv_see)
    void onSeeClick() {
        isSee = !isSee;
        gamePlayView.setShowBg(isSee);
        if (isSee) {
            ivSee.setImageResource(R.drawable.ic_share_see);
        } else {
            ivSee.setImageResource(R.drawable.ic_share_nosee);
        }
    }

    /**
     * 分享到指定渠道
     */
    @OnClick({R.id.iv_share_face, R.id.iv_share_local, R.id.iv_share_ins, R.id.iv_share_twi, R.id.iv_share_more})
    void onShareClick(View v) {
        // If ShareUtil.checkShare returns false, nothing is shown.
        if (!ShareUtil.checkShare(v.getId(), getActivity())) {
            return;
        }
        if (v.getId() == R.id.iv_share_local) {
            int permission = ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");

            // From API 33 the storage permission check is skipped and the dialog opens directly.
            // The first argument is true only for the local button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || permission == PackageManager.PERMISSION_GRANTED) {
                shareResDialog.show(true, isSee, v.getId());
            } else {
                // When the user answers, onRequestPermissionsResult opens the dialog if the
                // permission was granted.
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } else {
            shareResDialog.show(false, isSee, v.getId());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // The length check covers an empty result array, as when the request is cancelled.
            // Only the first entry is checked, which matches the single permission requested.
            if (permissions.length > 0 && permissions[0].equals(PERMISSIONS_STORAGE[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareResDialog.show(true, isSee, R.id.iv_share_local);
            } else {
                // If no rationale is to be shown after a denial, the system dialog may no longer
                // appear, so a Snackbar offers a shortcut to the app's settings page.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        PERMISSIONS_STORAGE[0])) {
                    Snackbar.make(ll_index, getString(R.string.shape_permissions_tip),
                            Snackbar.LENGTH_LONG).setAction(getString(R.string.shape_setting),
                            v -> {
                                Intent intent = new Intent();
                                // Opens the system settings screen as a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI selects this app's own details page.
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }).show();
                }
            }
        }
    }
}
