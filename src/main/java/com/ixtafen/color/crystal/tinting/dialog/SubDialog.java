/*
 * Offers to unlock one picture, either by opening the subscription screen or by watching a
 * rewarded video ad. initData loads the picture record by code, shows its preview, and starts a
 * timer that checks ad availability every second and updates the ad button. When an ad finishes,
 * its callback records whether the reward was earned and routes to the UI thread. There,
 * handleAdClosed sets the picture's stored state to 1 and notifies the listener. The timer stops
 * on dismiss or as soon as an ad is ready.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.activity.SubscribeActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.OnAdVideoCallback;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.tjbaobao.framework.utils.ActivityTools;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SubDialog extends BaseDialog {
    private ImageDownloader imageDownloader = ImageDownloader.getInstance();
    private TbImageObj tbImageObj;
    private OnSubDialogListener onSubDialogListener;
    private String code;
    /**
     * One task per dialog. It starts in initData and stops in onDismiss or once an ad becomes
     * available.
     */
    private AdCheckTimerTask timerTask = new AdCheckTimerTask();
    @BindView(R.id.iv_price)
    AppCompatImageView ivPrice;
    @BindView(R.id.bt_continue)
    View btContinue;
    @BindView(R.id.bt_continue_ad)
    View btContinueAd;
    @BindView(R.id.tv_watch_a_video)
    TextView tv_watch_a_video;
    /**
     * Set only when the ad callback reports completion. handleAdClosed reads it and resets it, so
     * each reward unlocks once and notifies the listener once.
     */
    private boolean isOnRewarded = false;
    /**
     * Set when an ad is actually shown, and cleared by show() and handleAdClosed.
     */
    private boolean isOnAdShow = false;

    public SubDialog(@NonNull Context context) {
        super(context, R.layout.dialog_sub_layout);
    }

    /**
     * Clears any leftover reward first. If no record exists for the code, the preview and the code
     * field stay unchanged, but the timer still starts.
     */
    public void initData(String code) {
        isOnRewarded = false;
        tbImageObj = TbImageDAO.getImageByCode(code);
        if (tbImageObj != null) {
            this.code = code;
            imageDownloader.load(tbImageObj.indexPath, ivPrice);
            // Type 1 pictures hide the subscribe-continue button, which leaves only the ad option.
            if (tbImageObj.type == 1) {
                btContinue.setVisibility(View.GONE);
            }

        }

        // Starts with no delay and then runs every 1000 ms until stopped.
        timerTask.startTimer(0, 1000);

    }

    /**
     * The ad callback may not arrive on the UI thread, so it queues a SubDialogUiTask for this
     * dialog through RxJavaUtil.runOnUI.
     */
    public void onAdClosed() {
        RxJavaUtil.runOnUI(new SubDialogUiTask(this));
    }

    private void handleAdClosed() {

        // Without a completed ad, nothing is unlocked or logged; only the shown flag is cleared.
        if (isOnRewarded) {
            isOnRewarded = false;
            Map<String, String> params = new HashMap<>();
            params.put("name", tbImageObj.name);
            params.put("type", "解锁图片");
            MobclickAgent.onEventValue(context, getStringById(R.string.umeng_VIDEO_CLICK_TAG), params, 1);

            // Sets the stored state of this code to 1 before telling the listener, so the listener
            // sees the updated record.
            TbImageDAO.changeState(code, 1);
            if (onSubDialogListener != null) {
                onSubDialogListener.onVideo(tbImageObj.code);
            }

        }
        if (isOnAdShow) {
            isOnAdShow = false;

        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the timer so it does not keep polling and changing views while the dialog is
        // hidden.
        timerTask.stopTimer();
    }

    @Override
    public void onInitView(View baseView) {
        ButterKnife.bind(this, baseView);
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup)baseView,AppConstantUtil.typeface);
    }

    @OnClick({R.id.bt_continue,R.id.bt_continue_ad})
    public void onContinueClick(View v) {
        if (Tools.cantOnclik()) {
            return;
        }
        // The context is cast to Activity, so this dialog must be built with an Activity context
        // for the subscription screen to start. Request code 2001 identifies the result.
        if (v.getId() == R.id.bt_continue) {
            dismiss();
            Map<String, String> params = new HashMap<>();
            params.put("name", tbImageObj.name);
            params.put("type", "弹窗进入");
            MobclickAgent.onEventValue(context, getStringById(R.string.umeng_SUB_CLICK_TAG), params, 1);
            ActivityTools.startActivityForResult((Activity) context, SubscribeActivity.class, 2001);
        } else {
            // showVideo returns whether an ad was shown. If it was not, the dialog stays open and
            // no flag changes. The callback runs onAdClosed whether or not the ad was completed.
            boolean isShow = IxtafenAd.showVideo(context, new SceneInfo(), new OnAdVideoCallback<AdInfo>() {
                @Override
                public void onCallback(AdInfo adInfo, boolean isComplete) {
                    if (isComplete) {
                        isOnRewarded = true;
                    }
                    onAdClosed();
                }
            });
            if (isShow) {
                isOnAdShow = true;
                dismiss();
            }
        }

    }

    public void setOnSubDialogListener(OnSubDialogListener onSubDialogListener) {
        this.onSubDialogListener = onSubDialogListener;
    }

    /**
     * Clears the shown flag after the base show, so each new display starts with no ad pending.
     */
    @Override
    public void show() {
        super.show();
        isOnAdShow = false;
    }

    /**
     * Static entry point that runs the private handleAdClosed for the given dialog.
     */
    public static void runAdClosedLogic(SubDialog subDialog) {
        subDialog.handleAdClosed();
    }

    private class AdCheckTimerTask extends BaseTimerTask{
        @Override
        public void run() {
            // The timer thread posts its work to handler so views change only on the UI thread.
            handler.post(()->{
                if (IxtafenAd.hasVideo(context)) {
                    btContinueAd.setAlpha(1);
                    tv_watch_a_video.setText(getStringById(R.string.dialog_sub_bt_ad));
                    // Stops checking after the first available ad; only a later initData call
                    // starts checking again.
                    timerTask.stopTimer();
                } else {
                    btContinueAd.setAlpha(0.5f);
                    tv_watch_a_video.setText(getStringById(R.string.sub_dialog_waite_video));
                }
            });
        }
    }

    /**
     * Receives the picture code after a completed ad has unlocked it.
     */
    public interface OnSubDialogListener{
        void onVideo(String code);
    }

}
