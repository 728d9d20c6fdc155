/*
 * Plays a finishing animation inside a dialog and closes the dialog when that animation completes.
 * In onInitView the fonts are restyled and an end listener is attached. The animation file is then
 * parsed on an IO thread through RxJavaUtil, and the parsed composition is handed back to the UI
 * thread, where it is set on the view and played.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.FontManager;

public class GameWinDialog extends BaseDialog {
    public GameWinDialog(@NonNull Context context) {
        super(context, R.layout.dialog_game_win_layout);
    }

    @Override
    public void onInitView(View view) {
        // The cast assumes the inflated root is a ViewGroup; FontManager applies the shared app
        // typeface throughout it.
        FontManager.changeFonts((ViewGroup) view,AppConstantUtil.typeface);
        LottieAnimationView lottieView = view.findViewById(R.id.lottieView);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a natural end closes the dialog; a cancelled animation leaves it open.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<LottieComposition>() {
            @Override
            public LottieComposition onIOThreadBack() {
                // The asset file is read and parsed synchronously, which is why this runs in the
                // IO-thread callback rather than on the UI thread.
                return LottieComposition.Factory.fromFileSync(context, "anim/finish_video.json");
            }

            @Override
            public void onUIThread(LottieComposition lottieComposition) {
                // Playback starts only after the composition is attached, and both calls happen on
                // the UI thread as the view requires.
                lottieView.setComposition(lottieComposition);
                lottieView.playAnimation();
            }
        });
    }
}
