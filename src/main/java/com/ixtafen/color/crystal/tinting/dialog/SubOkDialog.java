/*
 * Shows a congratulation dialog that plays a Lottie animation loaded from assets and closes itself
 * when the animation ends. If the animation file cannot be loaded, nothing plays and the dialog
 * stays open until something else dismisses it.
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
import com.tjbaobao.framework.utils.FontManager;

public class SubOkDialog extends BaseDialog {

  public SubOkDialog(@NonNull Context context) {
    super(context,R.layout.dialog_sub_ok_layout);
  }

  @Override
  public void onInitView(View baseView) {
    ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
    FontManager.changeFonts((ViewGroup) baseView, AppConstantUtil.typeface);
    LottieAnimationView lottieAnimationView = baseView.findViewById(R.id.lottieView);
    // Tells Lottie the assets folder that holds the images the animation refers to; this is set
    // before the composition is applied.
    lottieAnimationView.setImageAssetsFolder("anim/congratulation");
    lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // This end callback is the dialog's only self-close, so it depends on the animation
        // actually playing.
        dismiss();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    // Loads the JSON synchronously on the calling thread while the view is being set up. A null
    // result means nothing plays and no end callback ever fires.
    LottieComposition lottieComposition = LottieComposition.Factory.fromFileSync(context,"anim/congratulation.json");
    if(lottieComposition != null){
      lottieAnimationView.setComposition(lottieComposition);
      lottieAnimationView.playAnimation();
    }
  }
}
