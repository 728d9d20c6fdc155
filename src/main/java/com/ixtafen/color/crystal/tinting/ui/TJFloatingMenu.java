/*
 * Turns a set of image buttons into a menu whose last child is a toggle, while every other child
 * is an entry that slides out from it. onMeasure wraps each child in a FloatingButtonInfo with a
 * ground equal to its distance from the toggle, hides the entries and attaches click listeners.
 * Tapping the toggle shakes it and runs startAnim, which starts one FloatingAnimator per entry and
 * then flips isOpen. Tapping an entry stores its background type in GameConfigUtil.BG_TYPE, closes
 * the menu and reports the type to the listener. Each entry keeps its running ValueAnimator, so a
 * later open or close cancels it first.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixtafen.color.crystal.tinting.model.FloatingButtonInfo;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class TJFloatingMenu extends BaseLinearLayout{
    private int childCount;
    /**
     * True when entries are shown or opening; startAnim reads it to pick the direction and then
     * inverts it.
     */
    private boolean isOpen=false;
    private List<FloatingButtonInfo> childViewList;
    private OnFloatingMenuListener onFloatingMenuListener;

    public TJFloatingMenu(Context context) {
        this(context, null);
    }

    public TJFloatingMenu(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TJFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        childViewList=new ArrayList<>();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Returning early when the counts match keeps repeated measure passes from re-hiding
        // entries and replacing their listeners.
        if (getChildCount() == childViewList.size()) {
            return;
        }
        // Rebuilt when the child count changes. ground is the distance from the last child: the last
        // child gets 0 and acts as the toggle button, and stays visible while all others are
        // hidden.
        childCount = getChildCount();
        childViewList.clear();
        FloatingButtonInfo info;
        ImageView childAt;
        for (int i = 0; i < childCount; i++) {
            // Every child must be an ImageView, or this cast throws ClassCastException.
            childAt = (ImageView) getChildAt(i);
            info=new FloatingButtonInfo();
            info.setView(childAt);
            // Example with three children: indices 0, 1 and 2 get ground 2, 1 and 0.
            info.setGround(childCount - i - 1);
            childAt.setOnClickListener(new MenuButtonClickListener(info));
            if(i!=childCount-1){
                childAt.setVisibility(INVISIBLE);
            }
            childViewList.add(info);
        }
        resetImage();
    }

    private void resetImage() {
    }

    private void startAnim(){
        for (FloatingButtonInfo info:childViewList) {
            if(info.getGround()!=0){
                // When isOpen is false this gives direction 0, the opening run; when it is true,
                // direction 1, the closing run.
                int direction = isOpen?1:0;
                ValueAnimator valueAnimator = info.getValueAnimator();
                if(valueAnimator!=null){
                    // The cancel happens before the new animator is built so that, when a
                    // cancelled closing run hides the view, the new opening run can make it
                    // visible again.
                    valueAnimator.cancel();
                }
                info.setValueAnimator(new FloatingAnimator(info.getView(), info.getGround(), direction).startAnimator());
            }
        }
        // Flipped once after the loop, so every entry in a single call moves in the same
        // direction.
        isOpen=!isOpen;
    }


    /**
     * Forcing isOpen to false makes startAnim play the opening run even if the menu is already
     * open; close does the mirror image with true.
     */
    public void open() {
        isOpen=false;
        startAnim();
    }

    public void close(){
        isOpen=true;
        startAnim();
    }


    public void setOnFloatingMenuListener(OnFloatingMenuListener onFloatingMenuListener) {
        this.onFloatingMenuListener = onFloatingMenuListener;
    }

    private class MenuButtonClickListener implements OnClickListener{
        FloatingButtonInfo info;

        MenuButtonClickListener(FloatingButtonInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if(info.getGround()==0){
                startShakeAnim(v);
                startAnim();
            }else{
                // The choice is saved before the menu closes, so it holds even when no listener is
                // set.
                GameConfigUtil.BG_TYPE.setValue(info.getBgType());
                close();
                resetImage();
                if(onFloatingMenuListener!=null){
                    onFloatingMenuListener.onClick(info.getBgType());
                }
            }
        }
    }

    private void startShakeAnim(View v) {
        // Rotates from 0 to 30 degrees about the view's pivot in 100 ms, then back once because of
        // the single REVERSE repeat, about 200 ms in all.
        Animation animation = new RotateAnimation( 0, 30, v.getPivotX(), v.getPivotY());
        animation.setDuration(100);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        v.setAnimation(animation);
        v.startAnimation(animation);
    }

    private  class FloatingAnimator implements ValueAnimator.AnimatorUpdateListener,Animation.AnimationListener {
        View view;
        int direction;//0是打开，1是关闭
        ValueAnimator animator;

        FloatingAnimator(View view,int ground,int direction) {
            animator=new ValueAnimator();

            this.view = view;
            this.direction = direction;
            if(direction==0){
                view.setVisibility(VISIBLE);
            }
            // The height is read when the animator is built, so it is 0 if the view has not been
            // laid out yet.
            int height = view.getHeight();
            int pix5 = Tools.dpToPx(5);
            // The offset is ground button heights plus one 5 dp gap per step; for example, ground
            // 2, height 100 px and 5 dp as 10 px give 2*100 + 10*3 = 230.
            float value=ground*height+pix5*(ground+1);
            if(direction==0){
                // The opening run goes from the offset to 0 and ends at the laid-out position; the
                // closing run goes from 0 back out to the offset.
                animator.setFloatValues(value,0);
            }else{
                animator.setFloatValues(0,value);
            }

            // Entries farther away move for longer: ground 1 gives 200 ms, ground 2 gives 300 and
            // ground 3 gives 400, using integer division.
            animator.setDuration(200 * (ground+1) / 2);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Forwards the Animator end to the Animation-style callback. It also fires
                    // after a cancel, so a cancelled closing run still hides its view.
                    FloatingAnimator.this.onAnimationEnd(null);
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());

        }

        public ValueAnimator startAnimator() {
            animator.start();
            return animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();
            if(direction==0){
                // The opening run grows the scale from 0.5 to 1 as the fraction goes from 0 to 1;
                // the closing run shrinks it from 1 to 0.5.
                view.setScaleX(fraction*0.5f+0.5f);
                view.setScaleY(fraction*0.5f+0.5f);
            }else{
                view.setScaleX(1-fraction*0.5f);
                view.setScaleY(1-fraction*0.5f);
            }
            view.setTranslationY(value);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(direction==1){
                view.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public interface OnFloatingMenuListener {
        void onClick(int bgType);
    }
}
