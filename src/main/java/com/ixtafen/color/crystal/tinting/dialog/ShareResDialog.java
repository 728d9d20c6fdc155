/*
 * Shows a dialog that exports the finished artwork for one code, either as a video made by a frame
 * creator or as a 1080-pixel square PNG drawn from the game config. Only the two static factories
 * create it; each one sets the mode and the frame creator, then checks on a background thread
 * whether the video option can be used. The caller then sets the image path and calls
 * show(isSaveLocal, hasBg, viewId). A click either saves the result to the device media store or
 * passes it to ShareUtil. Video progress flows from VideoFrameListener into a VideoProgressDialog,
 * and destroy() releases the shared resources once.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.GameFreeView;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.utils.AddWatermarkUtil;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.AppFrameCreator;
import com.ixtafen.color.crystal.tinting.utils.BaseFrameCreator;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.ShareUtil;
import com.ixtafen.sharedx.MediaStoreImages;
import com.ixtafen.sharedx.MediaStoreVideos;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShareResDialog extends BaseDialog {

    private AppFrameCreator frameCreator;
    /**
     * Decoded once per dialog when the field is set up, and recycled in destroy(). It is drawn
     * onto picture exports only for users who are not subscribed.
     */
    private Bitmap bitmapWatermark = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.watermark);
    private Activity activity;
    private String imagePath;
    private boolean isSaveLocal;
    private boolean isFree;
    /**
     * Makes destroy() run only once. It also makes onProgress ignore callbacks that arrive after
     * teardown, when videoProgressDialog is already null.
     */
    private boolean isDestroy = false;
    /**
     * Share target id taken from show(); ShareUtil.shareClick receives it for both picture and
     * video shares.
     */
    private int viewId;
    /**
     * Selects the frame creator in the factories and names the exported PNG file, so exporting the
     * same code twice overwrites the same file.
     */
    private String code;
    private VideoProgressDialog videoProgressDialog;

    @BindView(R.id.ll_video)
    View llVideo;
    @BindView(R.id.ll_pic)
    View llPic;

    /**
     * The constructor is private, so instances come only from the factories. Each factory assigns
     * isFree and frameCreator right after construction.
     */
    private ShareResDialog(@NonNull Activity activity, String code) {
        super(activity, R.layout.dialog_share_res_layout);
        this.activity = activity;
        // Binding has to happen before llVideo and llPic are used a few lines below; until then
        // those fields are null.
        ButterKnife.bind(this, baseView);
        this.code = code;
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup)baseView, AppConstantUtil.typeface);
        // Created up front and shared by both paths: video export shows real progress, and a local
        // picture save shows it and ends it at once as a completion signal.
        videoProgressDialog = new VideoProgressDialog(activity);
        Tools.setOnclickBackground(llVideo, false);
        Tools.setOnclickBackground(llPic, false);
    }

    @Override
    public void onInitView(View baseView) {

    }

    public static ShareResDialog getGameFreeInstance(@NonNull Activity context, String code) {
        return new ShareResDialog(context, code).initGameFreeFrameCreator();
    }

    public static ShareResDialog getGameInstance(@NonNull Activity context, String code) {
        return new ShareResDialog(context, code).initGameFrameCreator();
    }

    /**
     * Sets non-free mode, so picture export draws with GameView and scales by boxWidth.
     * checkCanUse runs on the IO thread and its result arrives on the UI thread, where a false
     * result hides the video row. A null creator skips the check.
     */
    private ShareResDialog initGameFrameCreator() {
        isFree = false;
        frameCreator = AppFrameCreator.getGameInstance(code);
        if (frameCreator != null) {
            RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Boolean>() {
                @Override
                public Boolean onIOThreadBack() {
                    return frameCreator.checkCanUse();
                }
                @Override
                public void onUIThread(Boolean canUse) {
                    if (!canUse) {
                        llVideo.setVisibility(View.GONE);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Same flow as initGameFrameCreator, but in free mode: picture export draws with GameFreeView
     * and scales by boxHeight.
     */
    private ShareResDialog initGameFreeFrameCreator() {
        isFree = true;
        frameCreator = AppFrameCreator.getGameFreeInstance(code);
        if (frameCreator != null) {
            RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Boolean>() {
                @Override
                public Boolean onIOThreadBack() {
                    return frameCreator.checkCanUse();
                }
                @Override
                public void onUIThread(Boolean canUse) {
                    if (!canUse) {
                        llVideo.setVisibility(View.GONE);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Below API 33 (TIRAMISU) the write-storage permission is required; if it is missing, the
     * method requests it with code 1001 and returns without inserting, so the PNG stays only in
     * the share folder. From API 33 on, it inserts directly. Any insert exception is printed and
     * then swallowed.
     */
    private void saveLocalImg(String path) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    1001);
        } else {
            try {
                MediaStoreImages.insertImage(context.getContentResolver(), path, "image/png", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the mp4 file in the media store through the shared helper; this method makes no
     * permission check.
     */
    private void saveLocalVideo(String path) {
        MediaStoreVideos.insertVideo(context.getContentResolver(), path, "video/mp4", null, null);
    }

    /**
     * Builds media-store style columns for a video file. The same timestamp fills the taken,
     * modified and added dates, "_data" holds the absolute path and "_size" holds the file length.
     */
    private static ContentValues getVideoContentValues(File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }

    /**
     * Can be called more than once without harm: the flag blocks a second teardown, and
     * videoProgressDialog is set to null so later callbacks skip it.
     */
    public void destroy() {
        if (!isDestroy) {
            isDestroy = true;
            if (frameCreator != null) {
                frameCreator.destroy();
            }
            if (videoProgressDialog != null) {
                videoProgressDialog.dismiss();
                videoProgressDialog = null;
            }
            ImageUtil.recycled(bitmapWatermark);
        }
    }


    /**
     * Tools.cantOnclik filters rapid repeat clicks and returns before dismiss(). Every other
     * click, including a picture click with no imagePath set, ends by dismissing the dialog.
     */
    @OnClick({R.id.ll_video,R.id.ll_pic})
    void onItemClick(View v) {
        if (Tools.cantOnclik()) {
            return;
        }
        if (v.getId() == R.id.ll_video) {
            // The analytics event is logged only for local saves; shares are not counted here.
            if (isSaveLocal) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "视频");
                params.put("tag", "local");
                MobclickAgent.onEventValue(context, Tools.getResString(R.string.umeng_SHARE_COUNT), params, 1);
            }
            if (frameCreator != null) {
                // Rendering runs asynchronously; results come back through VideoFrameListener,
                // which reads isSaveLocal and viewId as show() set them.
                frameCreator.start(false, false, new VideoFrameListener());
            }
            if (videoProgressDialog != null) {
                videoProgressDialog.show();
            }
        } else {
            if (imagePath != null) {
                int bgLength = 1080;
                // RGB_565 has no alpha and uses 2 bytes per pixel, so the bitmap takes 1080 × 1080
                // × 2 = 2,332,800 bytes.
                Bitmap bgBitmap = Bitmap.createBitmap(bgLength, bgLength, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bgBitmap);
                BaseConfigInfo baseConfigInfo = frameCreator.getGameConfigInfo();

                if(!isFree){
                    // Scale maps config units to pixels: for a boxWidth of 54, the scale is 1080 /
                    // 54 = 20, so each unit covers 20 px. Free mode divides by boxHeight instead.
                    GameView.drawCircleAll(canvas, baseConfigInfo, 1080.0F / baseConfigInfo.boxWidth);
                }else {
                    GameFreeView.drawCircleAll(canvas, baseConfigInfo, 1080.0F / baseConfigInfo.boxHeight);
                }
                if (!GameConfigUtil.IS_SUBSCRIBE.value()) {
                    AddWatermarkUtil.drawWatermark(canvas, bitmapWatermark);
                }
                if (isSaveLocal) {
                    // Written to the share folder first, because the media-store insert in
                    // saveLocalImg reads the image from this path.
                    String filePath = AppConstantUtil.getShareImagePath() + code + ".png";
                    ImageUtil.saveBitmap(bgBitmap, filePath);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "图片");
                    params.put("tag", "local");
                    MobclickAgent.onEventValue(context, Tools.getResString(R.string.umeng_SHARE_COUNT), params, 1);

                    saveLocalImg(filePath);

                    if (videoProgressDialog != null) {
                        // Calling show() and then end() right away makes the progress dialog act
                        // as a "saved" confirmation for the picture.
                        videoProgressDialog.show();
                        videoProgressDialog.end();
                    }
                } else {
                    String filePath = AppConstantUtil.getShareImagePath() + code + ".png";
                    ImageUtil.saveBitmap(bgBitmap, filePath);
                    // Sharing happens only if saveBitmap actually produced the file.
                    if (FileUtil.exists(filePath)){
                        ShareUtil.shareClick(viewId,context, filePath, null);
                    }
                }
                // Safe to recycle here because the PNG is already on disk in both branches.
                ImageUtil.recycled(bgBitmap);
            }
        }
        dismiss();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /**
     * Stores the flags that the click handler and the video listener read later. setShowBg must
     * run before super.show() so the creator knows the background choice before any click starts
     * rendering.
     */
    public void show(boolean isSaveLocal, boolean hasBg,int viewId) {
        this.isSaveLocal = isSaveLocal;
        this.viewId = viewId;
       if(frameCreator != null){
           frameCreator.setShowBg(hasBg);
       }
        super.show();
    }

    /**
     * onEnd and onError post their UI work through handler. onProgress updates the progress dialog
     * directly and returns early after destroy().
     */
    private class VideoFrameListener implements BaseFrameCreator.OnFrameCreatorListener{



        @Override
        public void onCreate(Bitmap bitmap) {
        }

        @Override
        public void onProgress(float value) {
            if (isDestroy) {
                return;
            }
            videoProgressDialog.setProgress(value);
        }

        @Override
        public void onEnd(String videoPath) {
            if (isSaveLocal) {
                // A random UUID name keeps repeated local video exports from overwriting each
                // other. The rendered file is deleted only after the copy has been registered.
                String filePath = AppConstantUtil.getShareVideoPath() + UUID.randomUUID().toString() + ".mp4";
                FileUtil.copyFile(videoPath, filePath);

                saveLocalVideo(filePath);

                FileUtil.delFileIfExists(videoPath);
            } else {
                // Shares the rendered file in place; it is not copied or deleted.
                ShareUtil.shareClick(viewId,context, videoPath, null);
            }

            handler.post(()->finishProgress());

        }

        @Override
        public void onError() {
            handler.post(()->showVideoError());
        }

        private void showVideoError(){
            Tools.showToast(getStringById(R.string.dialog_tip_video_error));
            if (videoProgressDialog != null) {
                videoProgressDialog.dismiss();
            }
        }

        /**
         * Both branches call end() the same way; isSaveLocal does not change the result here.
         */
        private void finishProgress() {
            if (isSaveLocal) {
                if (videoProgressDialog != null) {
                    videoProgressDialog.end();
                }
            } else {
                if (videoProgressDialog != null) {
                    videoProgressDialog.end();
                }
            }
        }
    }

}
