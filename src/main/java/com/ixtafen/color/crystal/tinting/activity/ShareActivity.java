/*
 * Loads a saved work by its code and finds a thumbnail path for it, trying the Paper book first
 * and then the game-config table. The code and path go to a ShareResDialog, while GamePlayNewView
 * draws the work with a watermark. The eye button toggles the background, and isSee carries that
 * choice into every share. Local saving goes through the storage-permission flow, whose result
 * re-enters the dialog in onRequestPermissionsResult. Back, back press and onDestroy all lead to
 * exit(), which frees the dialog and the view once.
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
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.GamePlayNewView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.ShareUtil;
import com.google.android.material.snackbar.Snackbar;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.LogUtil;

import io.paperdb.Paper;

/**
 * Shows a saved colouring work identified by the intent's "code" (a Paper "config" key) and offers
 * sharing it to several channels, or saving it locally, as a picture or a video. Same screen as
 * GameFreeShareActivity, for numbered pictures.
 */
public class ShareActivity extends AppActivity {
    @BindView(R.id.gamePlayView)
    GamePlayNewView gamePlayView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.ll_index)
    View ll_index;
    private String imagePath;
    private String code;
    private ShareResDialog shareResDialog;
    /**
     * Guards exit() so the dialog and view are destroyed only once, even though three paths call
     * it.
     */
    private boolean isDestroy = false;
    /**
     * True means the background is shown; it is passed to every dialog.show call.
     */
    private boolean isSee = true;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Runs once, from the back button, back press or onDestroy.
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
        // finish() comes first; onDestroy calls exit() again later, and the isDestroy guard turns
        // that call into a no-op.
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
        code = getIntent().getStringExtra("code");
        try {
            // The thumbnail path is kept in the "index_config" book; the database row is the
            // fallback.
            IndexImageInfo info = Paper.book("index_config").read(code);
            if (info != null) {
                imagePath = info.imagePath;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        // Reached when the book had no entry, the entry had no path, or the read threw; a missing
        // row leaves imagePath null.
        if (imagePath == null) {
            TbGameConfigObj configObj = TbGameConfigDAO.getGameConfigByCode(code);
            if (configObj != null) {
                imagePath = configObj.indexPath;
            }
        }
        // Created here, before the views exist, so onShareClick and the permission callback can
        // use it.
        shareResDialog = ShareResDialog.getGameInstance(getActivity(), code);
        shareResDialog.setImagePath(imagePath);
        isShowInADResume = false;
        isInitSDK = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.game_free_share_activity_layout);
        ButterKnife.bind(this);
        // Uses the code read from the intent in onInitValues.
        gamePlayView.initGameData(code);
        gamePlayView.setShowWater(true);
        FontManager.changeFonts(this, AppConstantUtil.typeface);
    }

    @Override
    protected void onLoadData() {

    }

    @OnClick(R.id.iv_play)
    void onPlayClick(View view) {
        // Only hides the play icon; no playback is started here.
        view.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.iv_see)
    void onSeeClick() {
        isSee = !isSee;
        // The same flag is later passed to the dialog, so shares match what the view shows.
        gamePlayView.setShowBg(isSee);
        if (isSee) {
            ivSee.setImageResource(R.drawable.ic_share_see);
        } else {
            ivSee.setImageResource(R.drawable.ic_share_nosee);
        }
    }

    @OnClick({R.id.iv_share_face, R.id.iv_share_local, R.id.iv_share_ins, R.id.iv_share_twi, R.id.iv_share_more})
    void onShareClick(View v) {
        // checkShare decides whether to continue for the tapped channel; on false, nothing
        // happens.
        if (!ShareUtil.checkShare(v.getId(), getActivity())) {
            return;
        }
        if (v.getId() == R.id.iv_share_local) {
            int permission = ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");

            // From Android 13 the write-storage permission is no longer granted to apps, so the
            // check is skipped there; true is passed only for the local button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || permission == PackageManager.PERMISSION_GRANTED) {
                shareResDialog.show(true, isSee, v.getId());
            } else {
                // The dialog is then opened from onRequestPermissionsResult once the user grants
                // the permission.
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
            // Only the first entry is checked, which matches the single permission requested.
            if (permissions.length > 0 && permissions[0].equals(PERMISSIONS_STORAGE[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareResDialog.show(true, isSee, R.id.iv_share_local);
            } else {
                // No rationale after a denial means the system will not ask again, or has never
                // asked, so the only route left is app settings through the snackbar; when a
                // rationale is due, nothing is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        PERMISSIONS_STORAGE[0])) {
                    Snackbar.make(ll_index, getString(R.string.shape_permissions_tip),
                            Snackbar.LENGTH_LONG).setAction(getString(R.string.shape_setting),
                            v -> {
                                Intent intent = new Intent();
                                // NEW_TASK starts the settings screen in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }).show();
                }
            }
        }
    }
}
