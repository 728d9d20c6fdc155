/*
 * Shows an error tip bar for one circle that shakes horizontally when shown, fades out when
 * hidden, and consumes touches while visible. show stores the circle, and releasing a tap on the
 * bar hands that circle to the registered listener. isShow gates each step: hide acts only when
 * shown, and show without animation acts only when hidden.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;

public class GameFreeCircleErrorTipView extends BaseLinearLayout {

    private GameFreeCircleInfo circleInfo;
    private TextView tvTip;
    private boolean isShow=false;
    private OnGameFreeCircleErrorTipListener onGameFreeCircleErrorTipListener;

    public GameFreeCircleErrorTipView(Context context) {
        super(context);
    }

    public GameFreeCircleErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeCircleErrorTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGameFreeCircleErrorTipListener(OnGameFreeCircleErrorTipListener onGameFreeCircleErrorTipListener) {
        this.onGameFreeCircleErrorTipListener = onGameFreeCircleErrorTipListener;
    }

    @Override
    protected void onInitView(Context context, AttributeSet attributeSet, int i) {
        View.inflate(context, R.layout.game_free_circle_error_tip_layout, this);
        tvTip=findViewById(R.id.tvTip);
    }


    /**
     * The fade lasts 350 ms; clearing the flag lets a later show(info, false) act again.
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

    public void setText(String hexColor){
        tvTip.setText(hexColor);
    }

    public void show(GameFreeCircleInfo info){
        show(info,true);

    }

    /**
     * Changes only the flag and leaves visibility and animation untouched, so the caller must keep
     * the two consistent.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void show(GameFreeCircleInfo info,boolean useAnimation){
        // If useAnimation is false and the bar is already showing, the whole call is skipped and
        // the old circle is kept. The shake moves 8 px either side at 50 ms per pass, repeated 5
        // times in reverse: six passes, about 300 ms.
        if(useAnimation || !isShow){
            this.circleInfo=info;
            float size=8;
            Animation animation =new TranslateAnimation(size,-size,0,0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(50);
            animation.setRepeatCount(5);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(false);
            startAnimation(animation);
            setVisibility(VISIBLE);
            isShow=true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning isShow consumes every event while shown and lets touches pass through when
        // hidden; only ACTION_UP reaches the listener.
        if(isShow){
            if(event.getAction()==MotionEvent.ACTION_UP&&onGameFreeCircleErrorTipListener!=null&&circleInfo!=null){
                onGameFreeCircleErrorTipListener.onClick(circleInfo);
            }
        }
        return isShow;
    }

    public interface OnGameFreeCircleErrorTipListener{
        void onClick(@NonNull GameFreeCircleInfo info);
    }
}
