/*
 * Splash screen that plays a Lottie animation while the bundled game resources are copied into
 * local storage and the database, then moves on to IndexActivity. Leaving needs both
 * isAnimationEnd and isLoadDataFinish, plus isGDPR. Whichever of the animation listener or
 * loadGameData finishes last performs the switch, and isStartActivity stops a second launch. A 5
 * second message 1001 acts as a fallback and launches without checking those flags.
 * copyGameResImage and copyGameResTexture add only what is not already stored locally, and
 * ResPrepareListener feeds the stored images and groups to ResLoopHelper.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.animation.Animator;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.ixtafen.color.crystal.tinting.model.ExtrasInfo;
import com.ixtafen.color.crystal.tinting.model.GameResConfigInfo;
import com.ixtafen.color.crystal.tinting.model.TopicsInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResUtil;
import com.ixtafen.color.crystal.tinting.utils.ResLoopHelper;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.google.gson.Gson;
import com.tjbaobao.framework.utils.ActivityTools;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class LauncherActivity extends AppActivity {

    @BindView(R.id.lottieView)
    LottieAnimationView lottieAnimationView;

    /**
     * The two readiness flags: the launch runs only once both are true.
     */
    private boolean isAnimationEnd = false;
    private boolean isLoadDataFinish = false;

    private boolean isStartAnim = false;
    private boolean isRearAnim = false;
    /**
     * Set just before any launch, so later callbacks see it and skip starting IndexActivity again.
     */
    private boolean isStartActivity = false;
    private boolean isFirstStart = true;

    /**
     * Static, so its value is shared by every LauncherActivity instance; it is part of both launch
     * checks.
     */
    private static boolean isGDPR = true;

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        isShowInADResume = false;
        isInitSDK = false;
        // Copies the stop-update setting into ResLoopHelper before any data is prepared.
        ResLoopHelper.isStopUpdate = GameConfigUtil.APP_IS_STOP_UPDATE.value();
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.launcher_activity_layout);
        ButterKnife.bind(this);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationEnd = true;
                // Cancels the fallback even when loading is still running; in that case the launch
                // waits for the check posted by loadGameData.
                handler.removeMessages(1001);
                if (isLoadDataFinish && isGDPR && !isStartActivity) {
                    isStartActivity = true;
                    lottieAnimationView.cancelAnimation();
                    ActivityTools.startActivityAndFinish(LauncherActivity.this, IndexActivity.class);
                }
            }

            // Handled the same as an end. cancelAnimation in the launch paths can lead here, and
            // isStartActivity keeps that from launching twice.
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimationEnd = true;
                handler.removeMessages(1001);
                if (isLoadDataFinish && isGDPR && !isStartActivity) {
                    isStartActivity = true;
                    lottieAnimationView.cancelAnimation();
                    ActivityTools.startActivityAndFinish(LauncherActivity.this, IndexActivity.class);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieAnimationView.setImageAssetsFolder("anim/begin");
        lottieAnimationView.setAnimation("anim/begin.json");

        // Marks the animation as set up, so the first focus gain starts playback.
        isRearAnim = true;

    }

    /**
     * Left empty: loading starts from onWindowFocusChanged instead, once the window first gains
     * focus.
     */
    @Override
    protected void onLoadData() {
    }

    /**
     * Back presses are ignored, so the user cannot leave the splash screen early.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus gain; isFirstStart stops a later refocus from restarting
        // the animation, the IO task or the timer.
        if (hasFocus && isFirstStart) {
            isFirstStart = false;
            if (!isStartAnim && isRearAnim) {
                lottieAnimationView.playAnimation();
            }
            RxJavaUtil.runOnIOThread(new LauncherIoTask(this));

            // Fallback: leave the launcher after 5 seconds
            Message message = new Message();
            message.what = 1001;
            // Fallback delay of 5000 ms; both launch paths remove message 1001 when they handle
            // the end of the animation or of loading.
            handler.sendMessageDelayed(message, 5000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHandleMessage(Message msg, int what, Object object) {
        switch (what) {
            case 1001:
                // The fallback leaves even if loading or the animation has not finished.
                isStartActivity = true;
                lottieAnimationView.cancelAnimation();
                ActivityTools.startActivityAndFinish(getActivity(), IndexActivity.class);
                break;
        }
    }

    /**
     * Static entry point that lets code outside the instance start loadGameData for a given
     * activity.
     */
    public static void runDataLoad(LauncherActivity activity) {
        activity.loadGameData();
    }

    private void loadGameData() {
        // Images and textures are copied before prepare, so the listener's database queries see
        // the rows just inserted.
        copyGameResImage();
        copyGameResTexture();
        ResLoopHelper.prepare(getActivity(), new ResPrepareListener());
        // Posted through handler, so the flag update and the launch check run on the handler's
        // thread rather than on the loading thread.
        handler.post(() -> {
            isLoadDataFinish = true;
            if (isAnimationEnd && isGDPR && !isStartActivity) {
                handler.removeMessages(1001);
                isStartActivity = true;
                lottieAnimationView.cancelAnimation();
                ActivityTools.startActivityAndFinish(getActivity(), IndexActivity.class);
            }
        });
    }


    private void copyGameResTexture() {
        try {
            AssetManager assets = getAssets();
            // Each entry under game_res_texture is a folder that becomes one texture group.
            String[] groupList = assets.list("game_res_texture");
            HashSet<String> set = TbTextureGroupDAO.getTextureGroupsNameLocal();
            if (groupList == null) {
                return;
            }
            for (String groupName : groupList) {
                // Folders whose name is already in the local set are skipped whole, textures
                // included.
                if (set.contains(groupName)) {
                    continue;
                }
                String[] textureList = assets.list("game_res_texture" + File.separator + groupName);
                if (textureList == null) {
                    continue;
                }
                TbTextureGroupObj groupObj = new TbTextureGroupObj();
                groupObj.setName("system");
                groupObj.setCode(groupName);
                groupObj.setIsBuy(0);
                // The group is free only if its folder name contains "free", e.g. "pack_free"
                // gives 1 and "pack" gives 0.
                groupObj.setIsFree(groupName.contains("free") ? 1 : 0);
                TbTextureGroupDAO.addTextureGroup(groupObj);
                for (String textureName : textureList) {
                    TbTextureObj textureObj = TbTextureDAO.getTextureByUrl(textureName);
                    // An existing texture with the same url keeps its code, so its png is
                    // overwritten in place; a new texture gets a fresh random UUID.
                    String textureCode = textureObj != null ? textureObj.code : UUID.randomUUID().toString();
                    String picPath = AppConstantUtil.getGameResPath() + textureCode + ".png";
                    InputStream isPng = Tools.getAssetsInputSteam("game_res_texture" + File.separator + groupName + File.separator + textureName);
                    if (isPng != null) {
                        FileUtil.copyFile(isPng, picPath);
                        // A row is inserted only for new textures, and only after the asset stream
                        // opened.
                        if (textureObj == null) {
                            textureObj = new TbTextureObj();
                            textureObj.setUrl(textureName);
                            textureObj.setCode(textureCode);
                            textureObj.setPath(picPath);
                            textureObj.setGroupCode(groupName);
                            TbTextureDAO.addTexture(textureObj);
                        }
                    }

                }

            }
        } catch (IOException e) {
            // An IOException from listing assets ends the whole pass, so any groups not reached
            // yet are left for a later launch.
            LogUtil.exception(e);
        }
    }

    private void copyGameResImage() {
        InputStream inputStream = Tools.getAssetsInputSteam("diamond_res_local.config");
        if (inputStream == null) {
            return;
        }
        // The config json supplies recommends, topics and extras, which are read into
        // GameResConfigInfo.
        String json = FileUtil.Reader.readToText(inputStream);
        try {
            GameResConfigInfo gameResInfo = new Gson().fromJson(json, GameResConfigInfo.class);
            if (gameResInfo == null) {
                return;
            }
            List<String> recommends = gameResInfo.recommends;
            if (recommends != null && !recommends.isEmpty()) {
                String strings = new Gson().toJson(gameResInfo.recommends);
                // Recommendations are stored only when none are saved yet, so a saved value is
                // never replaced here.
                if (GameConfigUtil.RECOMMEND.value() == null) {
                    GameConfigUtil.RECOMMEND.value(strings);
                }
            }
            List<TopicsInfo> topicsList = gameResInfo.topics;
            HashSet<String> groupNames = TbImageGroupDAO.getImageGroupsNameLocal();
            for (TopicsInfo topics : topicsList) {
                // Topics are matched to existing groups by name; only names not yet stored create
                // a group.
                if (groupNames.contains(topics.name)) {
                    continue;
                }
                TbImageGroupObj groupObj = new TbImageGroupObj();
                // Each new group gets a random UUID as its code, and its cover image is copied
                // from game_res_group to the group image path.
                groupObj.code = UUID.randomUUID().toString();
                groupObj.name = topics.name;
                groupObj.nameLanguage = topics.nameLanguage;

                String groupPic = AppConstantUtil.getGameResGroupImagePath() + topics.img;
                InputStream groupPicIs = Tools.getAssetsInputSteam("game_res_group" + "/" + topics.img);
                FileUtil.copyFile(groupPicIs, groupPic);
                groupObj.img = groupPic;
                groupObj.title = topics.title;
                groupObj.bgColor = topics.bgColor;
                groupObj.btColor = topics.btColor;
                groupObj.createdAt = topics.createdAt;
                groupObj.updatedAt = topics.updatedAt;
                TbImageGroupDAO.addImageGroup(groupObj);
            }

            List<ExtrasInfo> extraDatas = gameResInfo.extras;
            HashSet<String> imageNames0 = TbImageDAO.getImageNameLocalAndLayerNum0();
            HashSet<String> imageNames = TbImageDAO.getImageNameLocal();
            if (extraDatas != null) {
                for (ExtrasInfo extrasInfo : extraDatas) {
                    String assetsPathTj = "game_res" + "/" + extrasInfo.name;
                    String assetsPathThumb = "game_res_png" + "/" + extrasInfo.img;

                    // The stored file name is the Base64 (NO_WRAP) of the asset name with ".tj"
                    // removed, e.g. "a.tj" gives "YQ==", so the files become YQ==.tj and YQ==.png.
                    String base64Name = Base64.encodeToString(extrasInfo.name.replace(".tj", "").getBytes("UTF-8"), Base64.NO_WRAP);
                    String localTjPath = AppConstantUtil.getGameResPath() + base64Name + ".tj";
                    String localImgPath = AppConstantUtil.getGameResImagePath() + base64Name + ".png";

                    // When both files exist, no copy is made. The layer count is updated only for
                    // names in the set read from TbImageDAO.getImageNameLocalAndLayerNum0.
                    if (FileUtil.exists(localTjPath) && FileUtil.exists(localImgPath)) {
                        if(imageNames0.contains(extrasInfo.name)){
                            TbImageDAO.changeLayerNum(extrasInfo.name, extrasInfo.layerNum);
                        }
                        continue;
                    }
                    // If either local file is missing, both are copied again from the assets,
                    // replacing whatever is there.
                    InputStream inputStreamTj = Tools.getAssetsInputSteam(assetsPathTj);
                    if (inputStreamTj != null) {
                        FileUtil.delFileIfExists(localTjPath);
                        FileUtil.copyFile(inputStreamTj, localTjPath);
                    }
                    InputStream inputStreamImg = Tools.getAssetsInputSteam(assetsPathThumb);
                    if (inputStreamImg != null) {
                        FileUtil.delFileIfExists(localImgPath);
                        FileUtil.copyFile(inputStreamImg, localImgPath);
                    }
                    // Names already in the image table keep their row; only new names are written
                    // to the database.
                    if (imageNames.contains(extrasInfo.name)) {
                        continue;
                    }

                    GameResUtil.toDatabase(extrasInfo, localImgPath, localTjPath);
                }
            }
        } catch (Exception e) {
            // Any failure, such as bad json, ends the whole pass, so the remaining topics or
            // extras are left for a later launch.
            LogUtil.exception(e);
        }
    }

    private class ResPrepareListener implements ResLoopHelper.OnPrepareListener {

        @Override
        public @NotNull
        List<ResLoopHelper.Info> onPreFirst() {
            List<ResLoopHelper.Info> list = new ArrayList<>();
            // Only images whose groupCode equals this fixed code are passed to ResLoopHelper.
            String groupCode = "0000-0000-0000-0000";
            List<TbImageObj> tbImageObjList = TbImageDAO.getImages();
            HashSet<String> playedImageCodes = TbGameConfigDAO.getGameConfigNameSet();
            if (tbImageObjList != null) {
                for (TbImageObj tbImageObj : tbImageObjList) {
                    if (!tbImageObj.groupCode.equals(groupCode)) {
                        continue;
                    }
                    ResLoopHelper.Info info = new ResLoopHelper.Info();
                    info.setCode(tbImageObj.code);
                    // An image counts as shown once its showAt time is at or before now, and as
                    // used when its code appears in the game config names.
                    info.setShowed(tbImageObj.showAt <= System.currentTimeMillis());
                    info.setUsed(playedImageCodes.contains(tbImageObj.code));
                    info.setShowTimeBase(tbImageObj.showAt);

                    // Type 0 is free, 1 is VIP and 2 is video; any other type leaves the lock type
                    // unset.
                    switch (tbImageObj.type) {
                        case 0:
                            info.setLockType(ResLoopHelper.LockType.FREE);
                            break;
                        case 1:
                            info.setLockType(ResLoopHelper.LockType.VIP);
                            break;
                        case 2:
                            info.setLockType(ResLoopHelper.LockType.VIDEO);
                            break;
                    }
                    list.add(info);
                }
            }
            return list;
        }

        @Override
        public @NotNull
        List<ResLoopHelper.Info> onPreFirstTheme() {
            List<ResLoopHelper.Info> list = new ArrayList<>();
            List<TbImageGroupObj> tbImageGroupObjList = TbImageGroupDAO.getImageGroups();
            for (TbImageGroupObj imageGroupObj : tbImageGroupObjList) {
                ResLoopHelper.Info info = new ResLoopHelper.Info();
                info.setCode(imageGroupObj.code);
                // Groups use updatedAt as their show time, so a group whose updatedAt is later
                // than now counts as not yet shown.
                info.setShowed(imageGroupObj.updatedAt <= System.currentTimeMillis());
                info.setShowTimeBase(imageGroupObj.updatedAt);
                list.add(info);
            }
            return list;
        }

        @Override
        public void onPreOnLine(@NonNull Function1<? super List<ResLoopHelper.Info>, Unit> function) {
            // Passes null to the callback, so no online list is supplied; onPreOnLineTheme below
            // does the same.
            function.invoke(null);
        }

        @Override
        public void onPreOnLineTheme(@NotNull Function1<? super List<ResLoopHelper.Info>, Unit> function) {
            function.invoke(null);
        }
    }
}
