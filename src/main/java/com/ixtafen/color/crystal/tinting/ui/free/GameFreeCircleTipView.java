/*
 * Shows a short-lived text tip that pops in and then hides itself. show sets the text and runs a
 * 280 ms scale-and-fade entry; when that animation ends, it posts hide on the base class's handler
 * 1.5 s later. It reuses the error tip layout with its icon hidden, and isShow stops a second show
 * from restarting the tip while it is visible.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;

public class GameFreeCircleTipView extends BaseLinearLayout {

    private TextView tvTip;
    private ImageView ivIcon;

    private boolean isShow=false;

    public GameFreeCircleTipView(Context context) {
        super(context);
    }

    public GameFreeCircleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeCircleTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onInitView(Context context, AttributeSet attributeSet, int i) {
        View.inflate(context, R.layout.game_free_circle_error_tip_layout, this);
        tvTip=findViewById(R.id.tvTip);
        ivIcon=findViewById(R.id.ivIcon);
        ivIcon.setVisibility(GONE);

    }


    /**
     * Fades out over 350 ms and clears the flag so the next show can run.
     */
    public void hide(){
        if(isShow){
            Animation animation=new AlphaAnimation(1,0);
            animation.setDuration(350);
            startAnimation(animation);
            setVisibility(GONE);
            isShow=false;
        }
    }



    public boolean isShow() {
        return isShow;
    }

    /**
     * Sets the flag only; visibility is left as it is.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void show(@NonNull String hexColor){
        if(!isShow){
            tvTip.setText(hexColor);
            AnimationSet animationSet =new AnimationSet(false);

            // Scales from 80% to full size around half the text view's width and height; before
            // layout both are 0, which puts the pivot at the top-left.
            Animation animation =new ScaleAnimation(0.8f,1,0.8f,1,tvTip.getWidth()*0.5f,tvTip.getHeight()*0.5f);
            int anTime=280;
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(anTime);
            animationSet.addAnimation(animation);

            Animation animation1 =new AlphaAnimation(0,1);
            animation1.setDuration(anTime);
            animationSet.addAnimation(animation1);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Auto-hide is scheduled from the end of the entry animation, so the tip stays
                    // about 1.78 s in total before fading.
                    handler.postDelayed(this::hideTip,1500);
                }

                private void hideTip() {
                    hide();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animationSet);
            setVisibility(VISIBLE);
            isShow=true;
        }
    }

}
