package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.FontManager;

import java.util.Locale;

/**
 * Progress of a video export. show() starts at 0 %, setProgress(0..1) may be called from the
 * render thread, end() switches to the finished state with an OK button (also used on its own as
 * the "saved" confirmation). It cannot be cancelled while the video is being made.
 */
public class VideoProgressDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvTip;
    private View btContinue;
    private volatile boolean isEnd = false;

    public VideoProgressDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog_video_progress_layout);
    }

    @Override
    public void onInitView(View baseView) {
        progressBar = baseView.findViewById(R.id.progressBar);
        tvProgress = baseView.findViewById(R.id.tv_progress);
        tvTip = baseView.findViewById(R.id.tv_tip);
        btContinue = baseView.findViewById(R.id.bt_continue);
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) baseView, AppConstantUtil.typeface);
    }

    @Override
    public void show() {
        isEnd = false;
        setCancelable(false);
        progressBar.setProgress(0);
        tvProgress.setText(format(0));
        tvProgress.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.video_progress_dialog_tip);
        btContinue.setVisibility(View.GONE);
        super.show();
    }

    /**
     * @param progress 0..1; ignored once end() has run.
     */
    public void setProgress(float progress) {
        int value = Math.max(0, Math.min(100, (int) (progress * 100)));
        RxJavaUtil.runOnUIThread(() -> {
            if (!isEnd) {
                progressBar.setProgress(value);
                tvProgress.setText(format(value));
            }
        });
    }

    public void end() {
        isEnd = true;
        RxJavaUtil.runOnUIThread(() -> {
            progressBar.setProgress(100);
            tvProgress.setVisibility(View.GONE);
            tvTip.setText(R.string.video_progress_dialog_done);
            btContinue.setVisibility(View.VISIBLE);
            setCancelable(true);
        });
    }

    private String format(int value) {
        return String.format(Locale.getDefault(), "%d%%", value);
    }
}
