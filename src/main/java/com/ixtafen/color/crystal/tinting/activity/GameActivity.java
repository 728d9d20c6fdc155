/*
 * Runs the coloring game screen: it reads a work code, a path and an image code from the intent,
 * hands them to gameView, and wires the tool buttons, color picker, texture panel, background
 * chooser and layer list to it through listener inner classes. onLoadData reads texture groups
 * from the DAOs into textureGroupInfoList, which initTextureData later turns into panel data.
 * refreshAfterLoad fills the pickers from gameView, hides the loading animation and sets isStart,
 * and most user input is ignored while isStart is false. Done and exit clear isStart, save and
 * destroy gameView on an IO thread, then open ShareActivity or finish, and exit also sets
 * isDestroy so onDestroy skips a second teardown.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbTextureGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.ixtafen.color.crystal.tinting.dialog.GameWinDialog;
import com.ixtafen.color.crystal.tinting.dialog.TipBuyDialog;
import com.ixtafen.color.crystal.tinting.listener.GameViewListener;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.ColorInfo;
import com.ixtafen.color.crystal.tinting.model.TextureGroupInfo;
import com.ixtafen.color.crystal.tinting.model.texture.TXGroupInfo;
import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.ixtafen.color.crystal.tinting.ui.GameAnimView;
import com.ixtafen.color.crystal.tinting.ui.GameBgChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameColorChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.ui.ImageTipView;
import com.ixtafen.color.crystal.tinting.ui.LayerListView;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseView;
import com.ixtafen.color.crystal.tinting.ui.TouchAnimView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.SDKTools;
import com.ixtafen.dialog.rate.IxtafenRateUtil;
import com.ixtafen.lib.ad.IxtafenAd;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * 游戏界面
 * */

public class GameActivity extends AppActivity {
    /**
     * What of the delayed message that opens the win dialog: posted by onWin, handled in
     * onHandleMessage, and removed in onDoneClick and exit so the dialog cannot appear while the
     * screen is closing.
     */
    private static final int MESSAGE_WHAT_GAME_WIN_ANIM = 101;

    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.gameAnimView)
    GameAnimView gameAnimView;
    @BindView(R.id.ivTextureView)
    ImageView ivTextureView;


    @BindView(R.id.imageGroupPaper)
    TextureChooseView imageGroupPaper;
    @BindView(R.id.colorChooseView)
    GameColorChooseView colorChooseView;
    @BindView(R.id.rlTitle)
    View rlTitle;
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;

    @BindView(R.id.touchAnimView)
    TouchAnimView touchAnimView;
    @BindView(R.id.toolsLayout)
    View toolsLayout;
    @BindView(R.id.iv_tools_back)
    View ivToolsBack;
    @BindView(R.id.iv_tools_redo)
    View ivToolsRedo;
    @BindView(R.id.iv_tools_bg)
    ImageTipView ivToolsBg;
    @BindView(R.id.iv_tools_tinting)
    ImageTipView ivToolsTinting;
    @BindView(R.id.iv_tools_tip)
    ImageTipView ivToolsTip;
    @BindView(R.id.iv_done)
    ImageView ivDone;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.gameBgChooseView)
    GameBgChooseView gameBgChooseView;
    @BindView(R.id.layerListView)
    LayerListView layerListView;
    @BindView(R.id.viewToolsBg)
    View viewToolsBg;
    @BindView(R.id.viewBg)
    View viewBg;

    @BindView(R.id.zLoading)
    LottieAnimationView zLoadingView;

    @BindView(R.id.ll_ad)
    LinearLayout ll_ad;

    /**
     * Identifies the work being colored: taken from the intent or a fresh UUID, passed to
     * gameView.init, to ShareActivity, and to the index screens as the work to refresh.
     */
    private String code;
    /**
     * Picture code from the intent; on leaving it marks which home and theme entry to refresh.
     */
    private String imageCode;
    private String path;

    /**
     * Shown from the tip button when no tips remain; its buy and video callbacks go to
     * TipBuyListener.
     */
    private TipBuyDialog tipBuyDialog;

    /**
     * Filled once in onLoadData and read by initTextureData; each group keeps at most six
     * textures.
     */
    private List<TextureGroupInfo> textureGroupInfoList = new ArrayList<>();

    /**
     * False only while onTipChange reports no tip is possible although tips remain; the tip button
     * then ignores taps and is drawn at alpha 125.
     */
    private boolean isTipCanTouch = true;
    private boolean isShowBannerAD = false;
    /**
     * Set by exit so a repeated exit returns at once and onDestroy does not tear the views down
     * again.
     */
    private boolean isDestroy = false;
    /**
     * Lets the ad bar height be set only on the first focus gain, when the layout has been
     * measured.
     */
    private boolean isFirstStart = true;
    /**
     * True only from the end of refreshAfterLoad until done or exit; it gates tool clicks, done,
     * back and the save in onPause.
     */
    private boolean isStart = false;

    /**
     * Animated thumb hint added by showLayerHint; onTouchDown hides it and sets this back to null
     * so it is handled once.
     */
    private ImageView imageViewAnim;

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        isShowInADResume=false;
        // Clears the first-game flag on the first entry to this screen.
        if (GameConfigUtil.IS_FIRST_GAME.value()) {
            GameConfigUtil.IS_FIRST_GAME.value(false);
        }
        code = getIntent().getStringExtra("code");
        path = getIntent().getStringExtra("path");
        imageCode = getIntent().getStringExtra("imageCode");
        // Without a code from the intent, a random UUID gives the work a new identity.
        if (code == null) {
            code = UUID.randomUUID().toString();
        }
        // The banner is used only when the user is not subscribed and the ad library allows a
        // banner.
        isShowBannerAD = !GameConfigUtil.IS_SUBSCRIBE.<Boolean>getValue()
                && IxtafenAd.canShowAd(this, "banner");

    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.game_activity_layout);
        // Binding must follow setContentView so the @BindView fields resolve; every later line in
        // this method uses them.
        ButterKnife.bind(this);
        tipBuyDialog = new TipBuyDialog(this);
        tipBuyDialog.setOnBuyListener(new TipBuyListener());

        // gameView gets the intent values and its companion views; the animation view is attached
        // only when IS_SHOW_ANIM is on.
        gameView.init(code, path, imageCode);
        gameView.setGameViewListener(new GameEventListener());
        gameView.setTouchAnimView(touchAnimView);
        gameView.setImageGroupPaper(imageGroupPaper);
        if (GameConfigUtil.IS_SHOW_ANIM.value()) {
            gameView.setGameAnimView(gameAnimView);
        }

        // The background and tinting buttons are plain on/off toggles with no count badge; tinting
        // starts from the stored IS_TINTING value.
        ivToolsBg.setShowTip(false);
        ivToolsBg.setImageOffId(R.drawable.ic_bg_no);
        ivToolsBg.setImageOnId(R.drawable.ic_bg_yes);
        ivToolsBg.setSelected(false);

        ivToolsTinting.setShowTip(false);
        ivToolsTinting.setImageOffId(R.drawable.ic_group_no);
        ivToolsTinting.setImageOnId(R.drawable.ic_group_yes);
        ivToolsTinting.setSelected(GameConfigUtil.IS_TINTING.value());

        // The tip button shows the remaining count on a badge, green while tips remain and red at
        // zero; onToolsClick and addTipNum use the same two colors.
        ivToolsTip.setImageOffId(R.drawable.ic_tip);
        ivToolsTip.setImageOnId(R.drawable.ic_tip);
        int tipNum = GameConfigUtil.GAME_TIP_NUM.value();
        ivToolsTip.setTipNum(tipNum);
        if (tipNum > 0) {
            ivToolsTip.setTipBg(Color.parseColor("#24c874"));
        } else {
            ivToolsTip.setTipBg(Color.parseColor("#f1011a"));
        }
        colorChooseView.setOnItemClickListener(new ColorClickListener());
        imageGroupPaper.setOnItemClickListener(new TextureClickListener());
        gameBgChooseView.setOnItemClick(new BackgroundClickListener());
        layerListView.setOnLayerItemClickListener(new LayerClickListener());
        // The instant-finish button is shown only when AppConstantUtil.isRoot is set.
        if (AppConstantUtil.isRoot) {
            tvFinish.setVisibility(View.VISIBLE);
        }


        // Loads the Lottie loading animation synchronously from assets and loops it until
        // refreshAfterLoad hides it; when the file cannot be read the view is left without an
        // animation.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "anim/loding.json");
        if (composition != null) {
            zLoadingView.setComposition(composition);
            zLoadingView.setRepeatCount(LottieDrawable.INFINITE);
            zLoadingView.playAnimation();
        }
    }

    @Override
    protected void onLoadData() {
        // Builds one TextureGroupInfo per stored group; isFree is true only when the stored
        // integer is 1.
        final List<TbTextureGroupObj> txGroupObjList = TbTextureGroupDAO.getTextureGroups();
        if (txGroupObjList != null) {
            for (TbTextureGroupObj txGroupObj : txGroupObjList) {
                TextureGroupInfo info = new TextureGroupInfo();
                info.code = txGroupObj.code;
                info.isFree = txGroupObj.isFree == 1;
                info.name = txGroupObj.name;
                info.price = txGroupObj.price;
                List<TbTextureObj> txObjList = TbTextureDAO.getTextureByGroup(info.code);
                if (txObjList != null) {
                    // The array holds min(size, 6) items and the loop fills indexes 0 to 5. With 9
                    // textures the array has 6 slots and the loop breaks on the seventh; with 4
                    // textures the array has 4 slots and all are filled.
                    info.textures = new TbTextureObj[Math.min(txObjList.size(), 6)];
                    int i = 0;
                    for (TbTextureObj txObj : txObjList) {
                        if (i <= 5) {
                            info.textures[i] = txObj;
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                textureGroupInfoList.add(info);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstStart) {
            isFirstStart = false;
            // Sizes the ad bar once, reserving space only when a banner will be shown.
            SDKTools.initADBarHeight(ll_ad, isShowBannerAD);
        }
    }

    @OnClick({R.id.iv_tools_back, R.id.iv_tools_bg, R.id.iv_tools_redo, R.id.iv_tools_tinting, R.id.iv_tools_tip})
    void onToolsClick(View v) {
        // Tool taps do nothing until loading has finished or after leaving has begun.
        if (!isStart){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tools_back:
                gameView.undo();
                break;
            case R.id.iv_tools_redo:
                gameView.redo();
                break;
            case R.id.iv_tools_tinting:
                // The first tap on the tinting tool opens the tutorial at position 2 once, then
                // every tap flips IS_TINTING and passes the new mode to gameView.
                if (GameConfigUtil.IS_FIRST_GAME_TINTING.value()) {
                    startActivity(CourseActivity.class, new String[]{"position"}, 2);
                    GameConfigUtil.IS_FIRST_GAME_TINTING.value(false);
                }
                boolean old = GameConfigUtil.IS_TINTING.value();
                boolean isTinting = !old;
                GameConfigUtil.IS_TINTING.value(isTinting);
                ivToolsTinting.setSelected(isTinting);
                gameView.setTintingType(isTinting);
                break;
            case R.id.iv_tools_bg:
                // Toggles the background chooser and always closes the texture panel, so both
                // panels are never open together.
                ivToolsBg.setSelected(!ivToolsBg.isSelected());
                imageGroupPaper.hide();
                if (!gameBgChooseView.isShow()) {
                    gameBgChooseView.show();
                } else {
                    gameBgChooseView.hide();
                }
                break;
            case R.id.iv_tools_tip:
                // With a count of 1, a tap uses the tip, stores 0 and turns the badge red; the
                // next tap opens the buy dialog. Root mode uses tips without lowering the count.
                if (!isTipCanTouch) {
                    return;
                }
                int tipNum = GameConfigUtil.GAME_TIP_NUM.value();
                if (tipNum > 0) {
                    gameView.toTip();
                    if (!AppConstantUtil.isRoot) {
                        tipNum--;
                        GameConfigUtil.GAME_TIP_NUM.value(tipNum);
                        if (tipNum > 0) {
                            ivToolsTip.setTipBg(Color.parseColor("#24c874"));
                        } else {
                            ivToolsTip.setTipBg(Color.parseColor("#f1011a"));
                        }
                        ivToolsTip.setTipNum(tipNum);
                    }
                } else {
                    tipBuyDialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.ivTextureView)
    void onTextureClick() {
        ivToolsBg.setSelected(false);
        gameBgChooseView.hide();
        if (imageGroupPaper.isShow) {
            int chooseTextureId = GameConfigUtil.BG_TYPE.getValue();
            if (imageGroupPaper.chooseTextureId != chooseTextureId) {
                imageGroupPaper.choose(chooseTextureId, true);
            } else {
                imageGroupPaper.hide();
                gameView.toTinting(false);
            }
        } else {
            imageGroupPaper.show();
        }
    }

    @OnClick(R.id.iv_done)
    void onDoneClick() {
        // Together with the isStart check this runs the finish flow once; isStart is cleared next,
        // so a second tap and the other gated input are ignored while saving.
        if(Tools.cantOnclik()){
            return;
        }
        if (!isStart){
            return;
        }
        isStart = false;
        zLoadingView.setVisibility(View.VISIBLE);
        zLoadingView.playAnimation();
        // Static flags and codes on the index screens tell them which work and picture changed.
        IndexWorkFragment.isUpdateWork = true;
        IndexHomeNewFragment.isUpdateHome = true;
        IndexThemeActivity.isUpdateTheme = true;
        IndexFragment.isUpdateWork = true;

        IndexHomeNewFragment.updateHomeCode = imageCode;
        IndexThemeActivity.updateThemeCode = imageCode;
        IndexFragment.updateWorkCode = code;
        IndexWorkFragment.updateWorkCode = code;

        // The game is finished, the pending win message dropped and the animation view destroyed
        // on the UI thread; saving and destroying gameView happen on an IO thread, and only then
        // does the UI thread open ShareActivity with the work code and finish this screen.
        gameView.finish();
        handler.removeMessages(MESSAGE_WHAT_GAME_WIN_ANIM);
        gameAnimView.destroy();
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
            @Override
            public void onIOThread() {
                gameView.saveConfig(true);
                gameView.destroy();
            }

            @Override
            public void onUIThread() {
                startActivityAndFinish(ShareActivity.class, new String[]{"code"}, code);
            }
        });
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        if(Tools.cantOnclik()){
            return;
        }
        // The title back button only acts once loading has finished; exit repeats its own checks.
        if (isStart){
            exit();
        }
    }

    @OnClick(R.id.tv_finish)
    void onTvFinishClick() {
        gameView.toRootFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves progress on a new thread whenever the screen is paused mid-game; after done or
        // exit isStart is false, so no second save starts.
        if (isStart){
            new Thread(()-> gameView.saveConfig(true)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the banner appears once the ad library has one.
        if (isShowBannerAD && IxtafenAd.hasBanner(GameActivity.this)) {
            IxtafenAd.showBanner(getActivity(), ll_ad);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When exit already ran its teardown, isDestroy is true and nothing is destroyed twice.
        if (!isDestroy) {
            gameAnimView.destroy();
            gameView.finish();
            tipBuyDialog.destroy();
            gameView.destroy();

        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through exit, which ignores the press while loading unless gameView
        // reports an error.
        exit();
    }

    @Override
    public void onHandleMessage(Message msg, int msgFlag, Object obj) {
        super.onHandleMessage(msg, msgFlag, obj);
        // Only the win message is handled here; the base class sees every message first.
        if (msgFlag == MESSAGE_WHAT_GAME_WIN_ANIM) {
            new GameWinDialog(getActivity()).show();
        }
    }

    private void exit() {
        // Leaving is allowed once loading is done, or while loading when gameView reports an
        // error, so a failed load can still be closed; isDestroy makes the teardown run once.
        if (!isStart&&!gameView.isError()) {
            return;
        }
        if (isDestroy){
            return;
        }
        isStart = false;
        isDestroy = true;
        zLoadingView.setVisibility(View.VISIBLE);
        zLoadingView.playAnimation();
        IndexWorkFragment.isUpdateWork = true;
        IndexFragment.isUpdateWork = true;
        IndexHomeNewFragment.isUpdateHome = true;
        IndexThemeActivity.isUpdateTheme = true;
        IndexFragment.updateWorkCode = code;
        // The chained assignment sets both the home and the theme refresh code to imageCode.
        IndexHomeNewFragment.updateHomeCode = IndexThemeActivity.updateThemeCode = imageCode;
        IndexWorkFragment.updateWorkCode = code;

        gameAnimView.destroy();

        gameView.finish();
        handler.removeMessages(MESSAGE_WHAT_GAME_WIN_ANIM);
        if (tipBuyDialog != null) {
            tipBuyDialog.dismiss();
            tipBuyDialog.destroy();
        }
        // Saving and destroying gameView run on an IO thread; finish is called on the UI thread
        // only after that work completes.
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
            @Override
            public void onIOThread() {
                gameView.saveConfig(true);
                gameView.destroy();
            }

            @Override
            public void onUIThread() {
                finish();
            }
        });
        System.gc();
    }


    /**
     * Picks the texture for the chosen color: in tinting mode the texture stored for that group,
     * otherwise the global BG_TYPE. For example, with tinting on and group 3 it uses
     * gameView.getBgTypeByGroup(3). gameView, the texture panel, the color picker and the preview
     * image are then all set to the same group and color.
     */
    private void chooseGroup(final int group, final int color, boolean animate) {
        int choosePosition;
        if (GameConfigUtil.IS_TINTING.value()) {
            choosePosition = gameView.getBgTypeByGroup(group);
        } else {
            choosePosition = GameConfigUtil.BG_TYPE.value();
        }
        gameView.chooseColor(group, color);
        imageGroupPaper.setColor(color);
        imageGroupPaper.choose(choosePosition, animate);
        colorChooseView.setGroup(group);
        ivTextureView.setImageBitmap(GameResTextureUtil.getBitmap(choosePosition, color));
    }

    /**
     * Moves the texture panel to a given texture; the preview uses the color-only bitmap, unlike
     * chooseGroup, which also passes a texture position.
     */
    private void chooseGroupByTexture(int type, int color, boolean animate) {
        imageGroupPaper.setColor(color);
        imageGroupPaper.choose(type, animate);
        ivTextureView.setImageBitmap(GameResTextureUtil.getBitmap(color));
    }


    /**
     * A single tap selects the color group and leaves tinting mode; a double tap does the same and
     * also toggles the texture panel, closing the background chooser when the panel opens.
     */
    private class ColorClickListener implements GameColorChooseView.OnItemClickListener {

        @Override
        public void onClick(ColorInfo colorInfo) {
            chooseGroup(colorInfo.group, colorInfo.color, false);
            gameView.toTinting(false);

        }

        @Override
        public void onClickDouble(ColorInfo colorInfo) {
            chooseGroup(colorInfo.group, colorInfo.color, false);
            gameView.toTinting(false);
            if (!imageGroupPaper.isShow) {
                imageGroupPaper.show();
                gameBgChooseView.hide();
                ivToolsBg.setSelected(false);
            } else {
                imageGroupPaper.hide();
            }
        }
    }

    private class BackgroundClickListener implements GameBgChooseView.OnItemClick {

        @Override
        public void onClick(GameBgChooseView.Background background) {
            gameView.setColorBg(background.color);
        }
    }

    /**
     * Choosing a texture stores its id as BG_TYPE, asks gameView to apply it and turn the eraser
     * off, and redraws the preview from the texture's color. A double tap does nothing.
     */
    private class TextureClickListener implements TextureChooseView.OnItemClickListener {

        @Override
        public void onClick(TXItemInfo txItemInfo) {
            imageGroupPaper.choose(txItemInfo.id, false);
            GameConfigUtil.BG_TYPE.setValue(txItemInfo.id);
            gameView.changeType();
            gameView.closeEraser();
            ivTextureView.setImageBitmap(GameResTextureUtil.getBitmap(txItemInfo.color));
        }

        @Override
        public void onClickDouble(TXItemInfo txItemInfo) {

        }
    }

    private class LayerClickListener implements LayerListView.OnLayerItemClickListener {
        /**
         * Keeps layer visibility the same in gameView and the color picker, and marks the layer
         * hint as seen so showLayerHint will not show it again.
         */
        @Override
        public void onClick(int position, boolean isShow) {
            gameView.setLayerPosition(position, isShow);
            colorChooseView.setLayerPosition(position, isShow);
            GameConfigUtil.IS_FIRST_LAYER.value(false);
            if(imageViewAnim!=null&&gameView.getLayerNum()>1){
                imageViewAnim.setVisibility(View.INVISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageViewAnim.getDrawable();
                animationDrawable.stop();
            }
        }
    }

    /**
     * Receives gameView's callbacks and keeps the activity's controls in step with the game state.
     */
    class GameEventListener implements GameViewListener {

        @Override
        public void onLoadFinish(List<ColorInfo> colorInfoList) {
            // The UI work is posted through RxJavaUtil.runOnUI as a GameListUiTask built with this
            // listener and the color list.
            RxJavaUtil.runOnUI(new GameListUiTask(this, colorInfoList));
        }

        void refreshAfterLoad(List colorInfoList) {

            // Done is usable only when gameView reports a change; 0.5 alpha marks it disabled.
            if (gameView.checkChange()) {
                ivDone.setClickable(true);
                ivDone.setAlpha(1f);
            } else {
                ivDone.setClickable(false);
                ivDone.setAlpha(0.5f);
            }
            // Textures, background colors, the color list, the preview and layer visibility are
            // all filled before isStart is set last, so no input is accepted against half-filled
            // views.
            initTextureData();
            gameBgChooseView.initData(gameView.getBgColorArray());
            gameBgChooseView.setSelect(gameView.getColorBg());
            colorChooseView.loadData(colorInfoList);

            int textureType;
            if (GameConfigUtil.IS_TINTING.value()) {
                textureType = gameView.getBgTypeByGroup(gameView.getChooseGroup());
            } else {
                textureType = GameConfigUtil.BG_TYPE.value();
            }
            ivTextureView.setImageBitmap(GameResTextureUtil.getBitmap(textureType, gameView.getChooseColor()));
            for (int i = 0; i < gameView.getLayerNum(); i++) {
                colorChooseView.setLayerPosition(i, gameView.isShow(i));
            }
            showLayerHint();
            zLoadingView.setVisibility(View.GONE);
            zLoadingView.cancelAnimation();
            isStart = true;
        }

        private void showLayerHint() {
            // Shows the hint only while IS_FIRST_LAYER is set and the picture has more than one
            // layer. The 70dp image is shifted left by 35dp, half its width, so it is centered
            // horizontally on the last layer circle, with its top at the circle point's y.
            if(GameConfigUtil.IS_FIRST_LAYER.value()&&gameView.getLayerNum()>1){
                PointF pointF = layerListView.getLastCirclePointF(gameView.getLayerNum());
                if(pointF!=null){
                    imageViewAnim = new ImageView(getActivity());
                    AnimationDrawable animationDrawable=(AnimationDrawable) ContextCompat.getDrawable(getActivity(),R.drawable.thumb_anim);
                    if (animationDrawable!=null){
                        imageViewAnim.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    }
                    imageViewAnim.setTranslationX(pointF.x-Tools.dpToPx(35));
                    imageViewAnim.setTranslationY(pointF.y);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dpToPx(70),Tools.dpToPx(70));
                    imageViewAnim.setLayoutParams(layoutParams);
                    rlHome.addView(imageViewAnim);
                }
            }
        }

        private void initTextureData() {
            // Rebuilds the texture panel from textureGroupInfoList with the panel closed; only
            // items whose id equals the stored BG_TYPE are marked selected.
            imageGroupPaper.hide();
            int chooseTextureId = GameConfigUtil.BG_TYPE.value();
            List<TXGroupInfo> groupInfoList = new ArrayList<>();
            for (TextureGroupInfo info : textureGroupInfoList) {
                TXGroupInfo groupInfo = new TXGroupInfo();
                groupInfo.code = info.code;
                for (TbTextureObj txObj : info.textures) {
                    TXItemInfo item = new TXItemInfo();
                    item.id = txObj.id;
                    item.color = txObj.color;
                    item.groupCode = groupInfo.code;
                    item.isSelect = chooseTextureId == item.id;
                    groupInfo.addItem(item);
                }
                groupInfoList.add(groupInfo);
            }
            imageGroupPaper.setColor(gameView.getChooseColor());
            imageGroupPaper.initData(groupInfoList);
        }

        @Override
        public void onProgress(int layerPosition, float progress, boolean isSelect) {
            layerListView.setProgress(layerPosition, progress, isSelect);
        }

        @Override
        public void onWin() {
            // The win dialog opens 450 ms later through the handler, and the rating check receives
            // the stored play count plus one: a stored 4 gives checkAndShow(5). The stored count
            // is not changed here.
            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_WHAT_GAME_WIN_ANIM;
            handler.sendMessageDelayed(msg, 450);
            int playCount = GameConfigUtil.GAME_PLAY_COUNT.value();
            IxtafenRateUtil.INSTANCE.checkAndShow(playCount + 1, getActivity());
        }

        @Override
        public void onGroupFinish(int group, int layerPosition) {
            colorChooseView.toFinish(group, layerPosition);
        }

        @Override
        public void onChangeLayer(int position, boolean isShow) {
            layerListView.setLayer(position, isShow);
        }

        @Override
        public void onRedoChange(boolean hasRedo) {
            // Redo changes also alter the picture, so the done button is re-checked here as well;
            // the redo button is dimmed and made unclickable when nothing can be redone.
            if (gameView.checkChange()) {
                ivDone.setClickable(true);
                ivDone.setAlpha(1f);
            } else {
                ivDone.setClickable(false);
                ivDone.setAlpha(0.5f);
            }
            if (hasRedo) {
                ivToolsRedo.setAlpha(1f);
                ivToolsRedo.setClickable(true);
            } else {
                ivToolsRedo.setAlpha(0.5f);
                ivToolsRedo.setClickable(false);
            }
        }

        @Override
        public void onBackChange(boolean hasBack) {
            // Undo availability drives the back tool the same way: full alpha and clickable, or
            // 0.5 and blocked.
            if (hasBack) {
                ivToolsBack.setAlpha(1f);
                ivToolsBack.setClickable(true);
            } else {
                ivToolsBack.setAlpha(0.5f);
                ivToolsBack.setClickable(false);
            }
        }

        @Override
        public void onTouchDown() {
            // Any touch on the picture closes the background chooser and clears its toggle.
            if (ivToolsBg.isSelected()) {
                ivToolsBg.setSelected(false);
            }
            gameBgChooseView.hide();
            // Dismisses the layer hint and counts how many times it was dismissed by touch. From a
            // stored 0 the count goes to 1, then 2, and the dismissal after that clears
            // IS_FIRST_LAYER; a layer tap clears it at once. Nulling imageViewAnim makes this run
            // once per hint.
            if(imageViewAnim!=null&&gameView.getLayerNum()>1){
                imageViewAnim.setVisibility(View.INVISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageViewAnim.getDrawable();
                animationDrawable.stop();
                int numLayer = GameConfigUtil.SHOW_LAYER_NUM.value();
                if(numLayer>=2){
                    GameConfigUtil.IS_FIRST_LAYER.value(false);
                }else {
                    numLayer=numLayer+1;
                    GameConfigUtil.SHOW_LAYER_NUM.value(numLayer);
                }
              imageViewAnim=null;
            }
        }

        @Override
        public void onTouchFillCircle(CircleInfo circleInfo) {
            // Plays the touch ripple. With the texture panel closed, the touched circle's group
            // and color are selected, tinting mode starts and the panel opens on the circle's
            // texture; with the panel open, it is closed and tinting mode ends.
            touchAnimView.touch(circleInfo.x, circleInfo.y,
                    circleInfo.r, circleInfo.tintingColor);
            if (!imageGroupPaper.isShow) {
                colorChooseView.setGroup(circleInfo.groupId);
                gameView.chooseColor(circleInfo.groupId, circleInfo.color);
                imageGroupPaper.show();
                gameView.toTinting(true);
                chooseGroupByTexture(circleInfo.bgType, circleInfo.color, false);
            } else {
                imageGroupPaper.hide();
                gameView.toTinting(false);
            }
        }

        @Override
        public void onScale(float scale, float scaleBase) {
            // Fade factor for the background while zooming: alpha falls by 1 for every 0.3 of
            // scale above scaleBase. For example, scale - scaleBase = 0.03 gives 0.9 and is applied,
            // while 0.06 gives exactly 0.8 and is not, because the test is strict. Past that point
            // the background keeps the last alpha that was set. A scale below scaleBase yields a
            // value above 1, which is passed on unchanged.
            float alpha = 1f - (scale - scaleBase) / 0.3f;
            if (alpha > 0.8f) {
                viewBg.setAlpha(alpha);
            }
            // While zooming, the texture panel stays open only in tinting mode; the background
            // chooser always closes.
            if (!gameView.isTinting()) {
                imageGroupPaper.hide();
            }
            gameBgChooseView.hide();
        }


        @Override
        public void onTipChange(boolean canTip) {
            // The button is enabled when a tip is possible or when no tips remain, so a tap can
            // still open the buy dialog; it is dimmed only when tips remain but none can be used.
            // Alpha and the flag change only when the state flips.
            int tipNum = GameConfigUtil.GAME_TIP_NUM.value();
            if (canTip || tipNum <= 0) {
                if (!isTipCanTouch) {
                    ivToolsTip.setImageAlpha(255);
                    isTipCanTouch = true;
                }
            } else {
                if (isTipCanTouch) {
                    ivToolsTip.setImageAlpha(125);
                    isTipCanTouch = false;
                }
            }
        }

        @Override
        public void onBgColorChange(boolean isChange) {

        }

        @Override
        public void onTinting(boolean isClick) {
            if (isClick) {
                ivTextureView.setAlpha(0.5F);
                ivTextureView.setClickable(false);
                colorChooseView.setAlpha(0.5F);
                colorChooseView.setCanTouch(false);
                colorChooseView.setClickable(false);
                toolsLayout.setAlpha(0.5F);
                toolsLayout.setClickable(false);
                ivToolsBack.setClickable(false);
                ivToolsBg.setClickable(false);
                ivToolsRedo.setClickable(false);
                ivToolsTinting.setClickable(false);
            } else {
                ivTextureView.setAlpha(1F);
                ivTextureView.setClickable(true);
                colorChooseView.setAlpha(1F);
                colorChooseView.setCanTouch(true);
                colorChooseView.setClickable(true);
                toolsLayout.setAlpha(1F);
                toolsLayout.setClickable(true);
                ivToolsBack.setClickable(true);
                ivToolsBg.setClickable(true);
                ivToolsRedo.setClickable(true);
                ivToolsTinting.setClickable(true);
            }
        }
    }

    /**
     * Both purchase routes log a tip-count analytics event tagged in-app or video, then add the
     * tips.
     */
    private class TipBuyListener implements TipBuyDialog.OnBuyListener {
        /**
         * Adds the bought tips to the stored count and turns the badge green; for example, 0 plus
         * 5 stores 5. The tip button is enabled only when gameView.checkHaveNullByGroup returns
         * true.
         */
        private void addTipNum(int number) {
            int tipNum = GameConfigUtil.GAME_TIP_NUM.<Integer>value();
            tipNum += number;
            GameConfigUtil.GAME_TIP_NUM.value(tipNum);
            ivToolsTip.setTipNum(tipNum);
            ivToolsTip.setTipBg(Color.parseColor("#24c874"));
            if (gameView.checkHaveNullByGroup()) {
                ivToolsTip.setImageAlpha(255);
                isTipCanTouch = true;
            } else {
                ivToolsTip.setImageAlpha(125);
                isTipCanTouch = false;
            }
        }

        @Override
        public void onBuy(int number) {
            // The event value is the number of tips, also sent as the count attribute.
            Map<String, String> map = new HashMap<>();
            map.put("type", "in-app");
            map.put("count", "" + number);
            MobclickAgent.onEventValue(getActivity(), Tools.getResString(R.string.umeng_TIP_COUNT), map, number);
            addTipNum(number);
        }

        @Override
        public void onVideo(int number) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "video");
            map.put("count", "" + number);
            MobclickAgent.onEventValue(getActivity(), Tools.getResString(R.string.umeng_TIP_COUNT), map, number);
            addTipNum(number);

        }
    }
}
