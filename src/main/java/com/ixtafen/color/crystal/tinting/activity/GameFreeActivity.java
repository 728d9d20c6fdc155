/*
 * Runs a drawing screen built around GameFreeView. It binds the canvas and its tool panels, passes
 * the user's picks (color, texture, background color or picture, circle size, layers) into
 * GameFreeView, and copies GameFreeView's callbacks back into the controls through
 * GameFreeViewCallback. Loading starts on the first window focus: onLoadFinish builds the color
 * and texture lists on a worker thread and posts them to the UI. A background picture goes from
 * the gallery to UCrop to onActivityResult and then to onUtilImageCrop. Leaving by done or by back
 * saves and destroys the views on an IO thread, then finishes or opens the share screen.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.free.GameFreeLayerAdapter;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.ixtafen.color.crystal.tinting.listener.GameFreeViewListener;
import com.ixtafen.color.crystal.tinting.listener.OnItemClickListener;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeColorInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeLayerInfo;
import com.ixtafen.color.crystal.tinting.model.texture.TXGroupInfo;
import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.ixtafen.color.crystal.tinting.ui.GameBgChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameFreeView;
import com.ixtafen.color.crystal.tinting.ui.ImageTipView;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseView;
import com.ixtafen.color.crystal.tinting.ui.TouchAnimView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeBgEditView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeChooseView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeCircleErrorTipView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeCircleTipView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeColorListView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeLayerView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeNumRemainView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeSizePreView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeSizeProgressView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tjbaobao.framework.listener.OnProgressBarListener;
import com.tjbaobao.framework.utils.CloseUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.ResourcesGetTools;
import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GameFreeActivity extends AppActivity {
    @BindView(R.id.gameFreeView)
    GameFreeView gameFreeView;
    @BindView(R.id.gameFreeTouchView)
    GameFreeChooseView gameFreeChooseView;
    @BindView(R.id.colorListView)
    GameFreeColorListView colorListView;
    @BindView(R.id.gameFreeNumRemainView)
    GameFreeNumRemainView gameFreeNumRemainView;
    @BindView(R.id.textureImageView)
    RoundedImageView textureImageView;
    @BindView(R.id.textureChooseView)
    TextureChooseView textureChooseView;
    @BindView(R.id.iv_tools_back)
    ImageView ivToolsBack;
    @BindView(R.id.iv_tools_bg)
    ImageTipView ivToolsBg;
    @BindView(R.id.iv_tools_tinting)
    ImageTipView ivToolsTinting;
    @BindView(R.id.iv_tools_eraser)
    ImageTipView ivToolsEraser;
    @BindView(R.id.iv_tools_pic)
    ImageTipView ivToolsPic;
    @BindView(R.id.iv_tools_redo)
    ImageView ivToolsRedo;
    @BindView(R.id.gameFreeSizeProgressView)
    GameFreeSizeProgressView gameFreeSizeProgressView;
    @BindView(R.id.gameFreeSizePreView)
    GameFreeSizePreView gameFreeSizePreView;
    @BindView(R.id.touchAnimView)
    TouchAnimView touchAnimView;
    @BindView(R.id.gameFreeCircleTipView)
    GameFreeCircleTipView gameFreeCircleTipView;
    @BindView(R.id.lottieLoadAnimView)
    LottieAnimationView lottieLoadAnimView;
    @BindView(R.id.gameBgChooseView)
    GameBgChooseView gameBgChooseView;
    @BindView(R.id.gameFreeCircleErrorTipView)
    GameFreeCircleErrorTipView gameFreeCircleErrorTipView;
    @BindView(R.id.gameFreeLayerView)
    GameFreeLayerView gameFreeLayerView;
    @BindView(R.id.gameFreeBgEditView)
    GameFreeBgEditView gameFreeBgEditView;
    @BindView(R.id.iv_done)
    ImageView ivDone;

    /**
     * Set once done() or exit() starts and never cleared, because both always end by finishing
     * the activity.
     */
    private boolean isDone=false;
    @BindView(R.id.viewBg)
    View viewBg;

    /**
     * Config code read from the "code" intent extra. It names the config to load, the cropped
     * background file "<code>.jpg" and the share image "<code>.png".
     */
    private String gameConfigCode;
    /**
     * Makes sure GameFreeView.initData runs on the first onWindowFocusChanged call only, whether
     * or not that call gains focus.
     */
    private boolean isFirstFocus=true;

    /**
     * Gallery picker helper. Its result comes back through onActivityResult, which forwards it,
     * and is delivered to ResourcesListener.
     */
    private ResourcesGetTools resourcesGetTools;

    /**
     * Runs before onInitView. It only reads the intent and logs a play event, so it touches no
     * bound views.
     */
    @Override
    protected void onInitValues(Bundle bundle) {
        super.onInitValues(bundle);
        // Turns off the AppActivity resume flag for this screen.
        isShowInADResume=false;
        gameConfigCode=getIntent().getStringExtra("code");
        MobclickAgent.onEvent(this,getString(R.string.umeng_FREE_PLAY_NUM));
    }

    /**
     * Binds the views, then wires every panel's listener to an inner class of this activity. The
     * loading animation is started here and stays visible until onGameConfigFinish hides it.
     */
    @Override
    protected void onInitView() {
        setContentView(R.layout.game_free_activity_layout);
        ButterKnife.bind(this);
        gameFreeView.setTouchAnimView(touchAnimView);
        gameFreeView.setGameFreeChooseView(gameFreeChooseView);
        gameFreeView.setGameFreeViewListener(new GameFreeViewCallback());
        colorListView.setOnItemClickListener(new ColorItemListener());
        textureChooseView.setOnItemClickListener(new TextureItemListener());
        gameFreeSizeProgressView.setOnProgressBarListener(new SizeProgressListener());
        gameBgChooseView.setOnItemClick(new BgColorItemListener());
        gameFreeCircleErrorTipView.setOnGameFreeCircleErrorTipListener(new CircleErrorListener());
        resourcesGetTools=new ResourcesGetTools(this);
        resourcesGetTools.setOnResourcesGetListener(new ResourcesListener());
        gameFreeBgEditView.setOnBgEditViewListener(new BgEditListener());
        gameFreeLayerView.setOnLayerItemClickListener(new LayerItemListener());

        // Loads the loading animation synchronously from assets. If it fails to parse, the view is
        // left unconfigured and nothing plays.
        LottieComposition lottieComposition=LottieComposition.Factory.fromFileSync(getActivity(),"anim/loding.json");
        if(lottieComposition!=null){
            lottieLoadAnimView.setComposition(lottieComposition);
            lottieLoadAnimView.setRepeatCount(LottieDrawable.INFINITE);
            lottieLoadAnimView.playAnimation();
        }
        initToolsView();

    }

    /**
     * Gives each toggle icon its selected and unselected drawables and turns tips off. Selection
     * state is switched later in onToolsClick and the callbacks.
     */
    private void initToolsView(){
        ivToolsBg.setShowTip(false);
        ivToolsBg.setImageOffId(R.drawable.ic_bg_no);
        ivToolsBg.setImageOnId(R.drawable.ic_bg_yes);

        ivToolsTinting.setShowTip(false);
        ivToolsTinting.setImageOffId(R.drawable.ic_group_no);
        ivToolsTinting.setImageOnId(R.drawable.ic_group_yes);

        ivToolsEraser.setShowTip(false);
        ivToolsEraser.setImageOffId(R.drawable.ic_draw_eraser_no);
        ivToolsEraser.setImageOnId(R.drawable.ic_draw_eraser_yes);

        ivToolsPic.setShowTip(false);
        ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_no);
        ivToolsPic.setImageOnId(R.drawable.ic_draw_pic_yes);
    }

    /**
     * Loading is started here rather than in onInitView. Later focus changes, such as returning
     * from the gallery or UCrop, do not reload the config.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isFirstFocus){
            isFirstFocus=false;
            gameFreeView.initData(gameConfigCode);
        }
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Forwards every result to resourcesGetTools first, so a gallery pick can start UCrop. A
     * finished crop is then decoded in onUtilImageCrop. A crop error is only printed; no UI
     * changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resourcesGetTools.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop output was written to the "<code>.jpg" path set in ResourcesListener. A
            // null stream skips the background update.
            InputStream inputStream=ResourcesGetTools.getInputStream(UCrop.getOutput(data));
            if(inputStream!=null){
                onUtilImageCrop(inputStream);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
            }
        }
    }

    /**
     * Hides the texture, background color and background edit panels. Tool icon selection is left
     * unchanged.
     */
    private void allHide(){
        textureChooseView.hide();
        gameBgChooseView.hide();
        gameFreeBgEditView.hide();
    }

    /**
     * Hides all panels and deselects the background and picture icons, except the one whose id is
     * passed in. Passing -1 deselects both. The tinting and eraser icons are never touched here.
     */
    private void allHideAndClose(int viewId){
        allHide();
        if(viewId!=R.id.iv_tools_bg){
            ivToolsBg.setSelected(false);
        }
        if(viewId!=R.id.iv_tools_pic){
            ivToolsPic.setSelected(false);
        }
    }

    /**
     * Same path as the system back key: save, destroy and finish through exit().
     */
    @OnClick(R.id.iv_back)
    void onBackClick(){
        exit();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Tools.cantOnclik filters rapid repeat taps, and isDone stops a second save once done or exit
     * has started.
     */
    @OnClick(R.id.iv_done)
    void onDoneClick(){
        if(Tools.cantOnclik()){
            return;
        }
        if(!isDone){
            done();
        }
    }

    /**
     * Marks both index fragments for refresh, shows the loader, and saves on the IO thread. It
     * then opens GameFreeShareActivity with the code and the saved index image path and finishes
     * this screen.
     */
    private void done(){
        isDone=true;
        IndexGameFreeFragment.isUpdateFree=true;
        IndexWorkFragment.isUpdateFree=true;
        lottieLoadAnimView.setVisibility(View.VISIBLE);
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask() {
            @Override
            public void onIOThread() {
                // Saving must come before destroy, since destroy releases the canvas the save
                // reads from. Both views are destroyed here, so this screen cannot be edited
                // afterwards.
                gameFreeView.saveUtil(true);
                gameFreeView.destroy();
                gameFreeChooseView.destroy();
            }

            @Override
            public void onUIThread() {
                lottieLoadAnimView.setVisibility(View.GONE);
                // The share screen gets "<index image dir><code>.png", which the preceding
                // saveUtil(true) call is expected to have written.
                String shareImagePath=AppConstantUtil.getGameFreeIndexImagePath()+gameConfigCode+".png";
                startActivityAndFinish(GameFreeShareActivity.class,new String[]{"code","imagePath"},gameConfigCode,shareImagePath);
            }
        });
    }

    /**
     * Public and self-guarded, so back button, back key and any outside caller run the save only
     * once. It does the same save and destroy as done() but just finishes.
     */
    public void exit(){
        if(isDone){
            return;
        }
        isDone=true;
        IndexWorkFragment.isUpdateFree=true;
        IndexGameFreeFragment.isUpdateFree=true;
        lottieLoadAnimView.setVisibility(View.VISIBLE);
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask() {
            @Override
            public void onIOThread() {
                gameFreeView.saveUtil(true);
                gameFreeView.destroy();
                gameFreeChooseView.destroy();
            }

            @Override
            public void onUIThread() {
                lottieLoadAnimView.setVisibility(View.GONE);
                getActivity().finish();
            }
        });
    }

    /**
     * One handler for the six toolbar buttons. Every tool except undo, redo and eraser first calls
     * closeEraser, so choosing another tool turns eraser mode off and restores the size bar.
     */
    @OnClick({R.id.iv_tools_back,R.id.iv_tools_bg,R.id.iv_tools_eraser,R.id.iv_tools_pic,R.id.iv_tools_tinting,R.id.iv_tools_redo})
    void onToolsClick(View view){
        switch (view.getId()){
            case R.id.iv_tools_back:
                // The return value of undo sets the button state: dimmed to half alpha and
                // unclickable when it returns false. onUndoChange does the same when GameFreeView
                // reports a change.
                if(gameFreeView.undo()){
                    ivToolsBack.setAlpha(1);
                    ivToolsBack.setClickable(true);
                }else{
                    ivToolsBack.setAlpha(0.5f);
                    ivToolsBack.setClickable(false);
                }
                break;

            case R.id.iv_tools_redo:
                if(gameFreeView.redo()){
                    ivToolsRedo.setAlpha(1);
                    ivToolsRedo.setClickable(true);
                }else{
                    ivToolsRedo.setAlpha(0.5f);
                    ivToolsRedo.setClickable(false);
                }
                break;

            // Toggles the background color panel. Opening it hides the other panels and deselects
            // the picture icon, so only one panel shows at a time.
            case R.id.iv_tools_bg:
                closeEraser();
                ivToolsBg.setSelected(!ivToolsBg.isSelected());
                if(ivToolsBg.isSelected()){
                    allHideAndClose(R.id.iv_tools_bg);
                    gameBgChooseView.show();
                }else{
                    gameBgChooseView.hide();
                }
                break;
            // Group mode lives in GameFreeView. A hint is shown only when it is switched on.
            case R.id.iv_tools_tinting:
                closeEraser();
                ivToolsTinting.setSelected(!ivToolsTinting.isSelected());
                gameFreeView.setGroupSwitch(ivToolsTinting.isSelected());
                if(ivToolsTinting.isSelected()){
                    gameFreeCircleTipView.show(getString(R.string.game_free_activity_tip_group));
                }
                break;
            // The new eraser state is the inverse of the view's current mode, not of the icon, so
            // icon and view cannot drift apart. The size bar is closed while erasing and reopened
            // when erasing stops.
            case R.id.iv_tools_eraser:
                boolean isOpenEraser=!gameFreeView.isEraserMode();
                gameFreeView.toEraser(isOpenEraser);
                ivToolsEraser.setSelected(isOpenEraser);
                allHideAndClose(-1);
                if(ivToolsEraser.isSelected()){
                    gameFreeCircleTipView.show(getString(R.string.game_free_activity_tip_eraser));
                    sizeProgressClose();
                }else{
                    sizeProgressOpen();
                }
                break;
            case R.id.iv_tools_pic:
                closeEraser();
                // The picture button has two roles. With a background file present it toggles the
                // edit panel. Without one it opens the gallery to add a picture.
                boolean isExist=FileUtil.exists(gameFreeView.getConfig().bgImagePath);
                if(isExist){
                    // 已经存在图片了
                    boolean finalChoose=!ivToolsPic.isSelected();
                    ivToolsPic.setSelected(finalChoose);
                    if(finalChoose){
                        allHideAndClose(R.id.iv_tools_pic);
                        gameFreeBgEditView.show();
                    }else{
                        gameFreeBgEditView.hide();
                    }
                }else{
                    resourcesGetTools.getImgByGallery();
                }
                break;
        }
    }

    /**
     * Toggles the texture panel. Opening it first hides every other panel and deselects the
     * background and picture icons.
     */
    @OnClick(R.id.textureIv)
    void onTextureIvClick(){
        closeEraser();
        if(textureChooseView.isShow){
            textureChooseView.hide();
        }else{
            allHideAndClose(-1);
            textureChooseView.show();
        }
    }

    /**
     * Turns eraser mode off in both the view and the icon and reopens the size bar. It is safe to
     * call when the eraser is already off.
     */
    private void closeEraser(){
        gameFreeView.toEraser(false);
        ivToolsEraser.setSelected(false);
        sizeProgressOpen();
    }

    private void sizeProgressClose(){
        gameFreeSizeProgressView.close();
    }

    private void sizeProgressOpen(){
        gameFreeSizeProgressView.open();
    }


    /**
     * Receives GameFreeView events. Load results are built on a worker thread and posted to the
     * UI, and every other callback updates the toolbar, size bar, counters and error tips.
     */
    class GameFreeViewCallback implements GameFreeViewListener{

        @Override
        public void onScale(float scale, float scaleBase) {
            // Maps the zoom above the base scale to a ratio, where 0.3 of extra scale gives 1.
            // Example: scale 1.15 with base 1.0 gives (0.15)/0.3 = 0.5. The ratio goes to the UI
            // thread in a task.
            float ratio=(scale-scaleBase)/0.3f;
            RxJavaUtil.runOnUI(new GameFreeFloatUiTask(this, ratio));
        }

        /**
         * Applies the ratio as the backdrop alpha only below 0.8. At 0.8 or above the last alpha
         * set stays, so the backdrop tops out just under 0.8.
         */
        void applyBgAlpha(float ratio) {
            if(ratio<0.8f) {
                viewBg.setAlpha(ratio);
            }
        }

        @Override
        public boolean onTouchDown() {
            // Returns false when any panel was open, so that touch only closes the panels. Panels
            // are closed in both cases.
            boolean isCan=!(textureChooseView.isShow || gameBgChooseView.isShow() || gameFreeBgEditView.isShow);
            allHideAndClose(-1);
            return isCan;
        }

        @Override
        public void onCloseEraser() {

        }

        @Override
        public void onUndoChange(boolean isCan) {
            if(isCan){
                ivToolsBack.setAlpha(1);
                ivToolsBack.setClickable(true);
            }else{
                ivToolsBack.setAlpha(0.5f);
                ivToolsBack.setClickable(false);
            }
        }

        @Override
        public void onRedoChange(boolean isCan) {
            if(isCan){
                ivToolsRedo.setAlpha(1);
                ivToolsRedo.setClickable(true);
            }else{
                ivToolsRedo.setAlpha(0.5f);
                ivToolsRedo.setClickable(false);
            }
        }

        @Override
        public void onCircleSizeChange(@NonNull GameFreeCircleInfo circleInfo) {
            // Shows the touched circle's radius on the size bar.
            gameFreeSizeProgressView.setProgress(circleInfo.r);
        }

        @Override
        public void onCircleNumError(boolean isError) {
            if(isError){
                gameFreeCircleErrorTipView.setText(getString(R.string.game_free_error_tip_2_text));
                gameFreeCircleErrorTipView.show(null,true);
            }else{
                gameFreeCircleErrorTipView.hide();
            }
        }

        /**
         * With no circle selected, the size bar goes back to the config's base radius.
         */
        @Override
        public void cancelCircle() {
            gameFreeSizeProgressView.setProgress(gameFreeView.getConfig().baseCircleR);
        }

        /**
         * Makes the picked circle's texture and color the current choice in the config. It then
         * syncs the size bar, color list, texture panel and preview image to match.
         */
        @Override
        public void chooseCircle(@NonNull GameFreeCircleInfo circleInfo) {
            gameFreeView.getConfig().chooseTextureId=circleInfo.textureId;
            gameFreeView.getConfig().chooseColor=circleInfo.color;
            gameFreeSizeProgressView.setProgress(circleInfo.r);
            colorListView.setColor(circleInfo.color);
            textureChooseView.choose(circleInfo.textureId,false);
            textureChooseView.setColor(circleInfo.color);
            textureImageView.setImageBitmap(GameResTextureUtil.getBitmap(circleInfo.textureId, circleInfo.color));
        }

        /**
         * Done is usable only while the config holds at least one circle. With zero circles it is
         * dimmed and unclickable.
         */
        private void updateDoneButton(){
            if(gameFreeView.getConfig().getCircleNum()>0){
                ivDone.setClickable(true);
                ivDone.setAlpha(1f);
            }else{
                ivDone.setClickable(false);
                ivDone.setAlpha(0.5f);
            }
        }

        /**
         * Add and remove both refresh the remaining counter from the config's circle count, not
         * from the circle passed in.
         */
        @Override
        public void onAddCircle(@NonNull GameFreeCircleInfo circleInfo) {
            gameFreeNumRemainView.setNumRemain(gameFreeView.getConfig().getCircleNum());
            updateDoneButton();
        }

        @Override
        public void onRemoveCircle(@NonNull GameFreeCircleInfo circleInfo) {
            gameFreeNumRemainView.setNumRemain(gameFreeView.getConfig().getCircleNum());
            updateDoneButton();
        }

        /**
         * Shows the error tip tied to the circle only while its isError flag is set. Otherwise it
         * hides the tip. The text differs from the circle-count error in onCircleNumError.
         */
        @Override
        public void onCircleError(@NonNull GameFreeCircleInfo circleInfo, boolean isEnter) {
            if(circleInfo.isError){
                gameFreeCircleErrorTipView.show(circleInfo,isEnter);
                gameFreeCircleErrorTipView.setText(getString(R.string.game_free_error_tip_text));
            }else{
                gameFreeCircleErrorTipView.hide();
            }
        }

        @UiThread
        void onListReady(List<GameFreeColorInfo> list){
            colorListView.initData(list);
        }

        @UiThread
        void onTextureReady(List<TXGroupInfo> list,int color){
            textureChooseView.initData(list);
            textureChooseView.setColor(color);
        }

        /**
         * Fills every control from the loaded config, hides the loading animation and builds the
         * layer list. It is marked to run on the UI thread.
         */
        @UiThread
        void onGameConfigFinish(GameFreeConfigInfo configInfo){
            gameFreeNumRemainView.setNumRemain(configInfo.getCircleNum());
            gameFreeSizeProgressView.setProgress(configInfo.baseCircleR);
            textureImageView.setImageBitmap(GameResTextureUtil.getBitmap(gameFreeView.getConfig().chooseTextureId, configInfo.chooseColor));
            gameBgChooseView.initData(gameFreeView.getBgColorArray());
            gameBgChooseView.setSelect(configInfo.bgColor);
            lottieLoadAnimView.setVisibility(View.GONE);
            ivToolsTinting.setSelected(configInfo.isGroupSwitch);
            // The picture icon's unselected image shows whether a background file already exists,
            // matching the two roles of the picture button.
            boolean isExists=FileUtil.exists(configInfo.bgImagePath);
            if(isExists){
                ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_no);
            }else{
                ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_add);
            }
            ivToolsPic.setSelected(false);
            List<GameFreeLayerAdapter.Info> list=new ArrayList<>();
            // Adds one entry per layer with its id and visibility. One more entry, made with the
            // single-boolean constructor, is appended after the layers.
            for(GameFreeLayerInfo layerInfo:configInfo.values()){
                GameFreeLayerAdapter.Info info=gameFreeLayerView.getLayerAdapter().new Info(layerInfo.id,layerInfo.isShow);
                list.add(info);
            }
            GameFreeLayerAdapter.Info info=gameFreeLayerView.getLayerAdapter().new Info(true);
            list.add(info);
            gameFreeLayerView.initData(list);
            updateDoneButton();
        }

        /**
         * Runs off the UI thread. It builds the color and texture data here and hands each result
         * to the UI thread in its own task, finishing with the config.
         */
        @WorkerThread
        @Override
        public void onLoadFinish(@NonNull GameFreeConfigInfo configInfo) {
            buildColorList(configInfo);
            buildTextureGroups(configInfo.chooseColor, configInfo.chooseTextureId);
            gameFreeSizePreView.init(gameFreeView.scaleBase);
            RxJavaUtil.runOnUI(new GameFreeConfigUiTask(this, configInfo));
        }

        /**
         * Marks the color equal to the config's chosen color as selected. For duplicate colors in
         * the list, every copy gets marked.
         */
        @WorkerThread
        private void buildColorList(GameFreeConfigInfo configInfo){
            List<GameFreeColorInfo> list=new ArrayList<>();
            for(int color:configInfo.colorList()){
                GameFreeColorInfo info=new GameFreeColorInfo();
                info.color=color;
                info.isSelect=configInfo.chooseColor==color;
                list.add(info);
            }
            RxJavaUtil.runOnUI(new GameFreeListUiTask(this, list));
        }

        /**
         * Builds one group per texture group row from the database. A group whose texture query
         * returns null is still added, with no items. Every item carries the current color, and
         * the item whose id equals textureId is selected.
         */
        @WorkerThread
        private void buildTextureGroups(int color,int textureId){
            List<TXGroupInfo> txGroupInfos=new ArrayList<>();
            List<TbTextureGroupObj> groupObjs=TbTextureGroupDAO.getTextureGroups();
            if(groupObjs!=null){
                for(TbTextureGroupObj groupObj:groupObjs){
                    TXGroupInfo groupInfo=new TXGroupInfo();
                    groupInfo.code=groupObj.code;
                    List<TbTextureObj> textureObjs=TbTextureDAO.getTextureByGroup(groupInfo.code);
                    if(textureObjs!=null){
                        for(TbTextureObj textureObj:textureObjs){
                            TXItemInfo item=new TXItemInfo();
                            item.color=color;
                            item.groupCode=groupInfo.code;
                            item.id=textureObj.id;
                            item.isLock=textureObj.isLock;
                            item.lockType=textureObj.lockType;
                            item.isSelect=item.id==textureId;
                            groupInfo.addItem(item);
                        }
                    }
                    txGroupInfos.add(groupInfo);
                }
            }
            RxJavaUtil.runOnUI(new GameFreeUiTask(this, txGroupInfos, color));
        }

    }

    /**
     * Two-pass decode of the cropped file. Pass one reads only bounds to pick inSampleSize against
     * the config's box. Pass two reopens the file and decodes it scaled, then saves it back and
     * sets it as the background. Zero or negative bounds, or a null config, abort with no change.
     */
    @UiThread
    private void onUtilImageCrop(InputStream inputStream){
        try {
            String imgPath=AppConstantUtil.getFileImageGamePath()+gameConfigCode+".jpg";
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeStream(inputStream,null,options);
            int bitmapW= options.outWidth;
            int bitmapH= options.outHeight;
            if(bitmapW<=0||bitmapH<=0){
                return;
            }
            GameFreeConfigInfo configInfo=gameFreeView.getConfig();
            if(configInfo==null){
                return;
            }
            float imageW=configInfo.boxWidth;
            float imageH=configInfo.boxHeight;
            // Uses the larger of the width and height ratios, rounds to nearest with +0.5, and
            // never goes below 1. Example: a 2000x1000 image in a 500x500 box gives max(4, 2) = 4,
            // then 4.5, so inSampleSize 4. BitmapFactory rounds values that are not powers of two
            // down to one.
            float ratioW=bitmapW/imageW;
            float ratioH=bitmapH/imageH;
            float ratio=ratioW>ratioH?ratioW:ratioH;
            ratio=ratio+0.5f;
            ratio=ratio<1?1:ratio;
            options.inSampleSize= (int) (ratio);

            options.inJustDecodeBounds=false;
            // The bounds pass has read the first stream, so it is closed and the file at imgPath
            // is opened again for the real decode.
            CloseUtil.closeIO(inputStream);
            inputStream=new FileInputStream(new File(imgPath));
            Bitmap bitmap=BitmapFactory.decodeStream(inputStream,null,options);
            if(ImageUtil.isOk(bitmap)){
                ImageUtil.saveBitmap(bitmap,imgPath);
                gameFreeView.setBgImage(imgPath,bitmap);
                ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_no);
                ivToolsPic.setSelected(false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class BgColorItemListener implements GameBgChooseView.OnItemClick{

        @Override
        public void onClick(GameBgChooseView.Background background) {
            gameFreeView.setBgColor(background.color);
        }
    }

    /**
     * Drag start needs nothing. The preview is cleared when the drag stops.
     */
    private class SizeProgressListener implements OnProgressBarListener{
        @Override
        public void onStartTrackingTouch() {

        }

        @Override
        public void onStopTrackingTouch() {
            gameFreeSizePreView.clean();
        }

        @Override
        public void onProgressChanged(float progress) {
            // Updates the size preview only when GameFreeView accepts the new radius. The preview
            // is drawn with the chosen texture and color at the view's home scale.
            if(gameFreeView.setBaseCircleR(progress)){
                GameFreeConfigInfo config=gameFreeView.getConfig();
                if(config!=null){
                    gameFreeSizePreView.setSize((int) progress,config.chooseTextureId,config.chooseColor,gameFreeView.scaleHome);
                }
            }
        }
    }

    private class ColorItemListener implements OnItemClickListener<GameFreeColorInfo>{
        @Override
        public void onClick(GameFreeColorInfo obj) {
            // Previews the new color on the selected circle's texture when one is selected,
            // otherwise on the config's chosen texture. It then applies the color to the view and
            // leaves eraser mode.
            textureChooseView.setColor(obj.color);
            GameFreeCircleInfo circleInfo=gameFreeView.getTargetCircleInfo();
            if(circleInfo!=null&&circleInfo.isSelect){
                Bitmap bitmap=GameResTextureUtil.getBitmap(circleInfo.textureId,obj.color);
                if(ImageUtil.isOk(bitmap)){
                    textureImageView.setImageBitmap(bitmap);
                }
            }else{
                Bitmap bitmap=GameResTextureUtil.getBitmap(gameFreeView.getConfig().chooseTextureId,obj.color);
                if(ImageUtil.isOk(bitmap)){
                    textureImageView.setImageBitmap(bitmap);
                }
            }
            gameFreeView.setBaseTexture(obj.color);
            closeEraser();
        }

        @Override
        public void onClickDouble(GameFreeColorInfo obj) {

        }
    }

    private class TextureItemListener implements TextureChooseView.OnItemClickListener{

        @Override
        public void onClick(TXItemInfo obj) {
            closeEraser();
            // Turns the eraser off first, then applies the texture and the item's color, and marks
            // the item in the panel.
            gameFreeView.setBaseTexture(obj.color,obj.id);
            textureChooseView.choose(obj.id,false);
            textureImageView.setImageBitmap(GameResTextureUtil.getBitmap(obj.id,obj.color));
        }

        @Override
        public void onClickDouble(TXItemInfo obj) {

        }
    }

    private class CircleErrorListener implements GameFreeCircleErrorTipView.OnGameFreeCircleErrorTipListener{
        @Override
        public void onClick(@NonNull GameFreeCircleInfo circleInfo) {
            gameFreeView.moveToCircle(circleInfo);
        }
    }

    /**
     * Only gallery results with request code 102 and a content Uri are handled. They start UCrop,
     * which writes to the "<code>.jpg" path that onActivityResult later reads back.
     */
    private class ResourcesListener implements ResourcesGetTools.OnResourcesGetListener{

        @Override
        public void onSuccess(int requestCode, String url, Intent data) {

        }

        @Override
        public void onSuccess(int requestCode, InputStream inputStream, Intent data) {
            switch (requestCode){
                case 102:
                    if(data!=null&&data.getData()!=null){
                        String imgPath=AppConstantUtil.getFileImageGamePath()+gameConfigCode+".jpg";
                        UCrop.Options options = new UCrop.Options();
                        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        options.setHideBottomControls(true);
                        options.setFreeStyleCropEnabled(true);
                        // Crops from the picked Uri into the per-code image file, overwriting any
                        // earlier crop for the same config.
                        UCrop uCrop=UCrop.of(data.getData(), Uri.fromFile(new File(imgPath)));
                        uCrop.withOptions(options);
                        uCrop.start(getActivity());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int requestCode, int resultCode) {

        }
    }

    private class BgEditListener implements GameFreeBgEditView.OnBgEditViewListener{
        @Override
        public void onAddClick() {
            resourcesGetTools.getImgByGallery();
        }

        /**
         * After deletion the icon is set from whether the file still exists, so the next picture
         * button tap either edits or adds. The panel is then hidden and the icon deselected.
         */
        @Override
        public void onDelClick() {
            gameFreeView.delBgImage();
            boolean isExist=FileUtil.exists(gameFreeView.getConfig().bgImagePath);
            if(isExist){
                ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_no);
            }else{
                ivToolsPic.setImageOffId(R.drawable.ic_draw_pic_add);
            }
            gameFreeBgEditView.hide();
            ivToolsPic.setSelected(false);
        }

        @Override
        public void onProgressChange(int alpha) {
            gameFreeView.changeBgAlpha(alpha);
        }
    }

    private class LayerItemListener implements GameFreeLayerView.OnLayerItemClickListener{
        @Override
        public void onItemClick(GameFreeLayerAdapter.Info info) {
            gameFreeView.changeLayerState(info.layerId,info.isShow);
        }

        /**
         * GameFreeView decides whether another layer fits. On failure a toast says at most three
         * layers are allowed. On success the panel adds an entry for the new layer count.
         */
        @Override
        public void onAddClick() {
            boolean isSuccess=gameFreeView.addLayer();
            if(!isSuccess){
                Tools.showToast("图层不能多于3个");
            }else{
                gameFreeLayerView.addData(gameFreeView.getConfig().values().size());
            }
        }
    }

}
