/*
 * Tutorial overlay that shows Lottie hint animations inside this layout and keeps them positioned
 * over a panned and zoomed canvas. begin swaps in the view for an animation id: the big and small
 * scale hints alternate, each end scheduling the other 550 ms later through a handler, while the
 * click hint loops in place. stop sets isStop, which the listener callbacks and the delayed
 * switches check, so a switch still pending after stop does nothing. parameter maps the location
 * stored by setLocation through the current translation and scale so the hint follows the canvas.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tjbaobao.framework.utils.BaseHandler;
import com.tjbaobao.framework.utils.Tools;

public class CourseView extends LinearLayout {
    private LottieAnimationView lAnimationViewBig;
    private LottieAnimationView lAnimationViewSmall;
    private float locationX;
    private float locationY;
    /**
     * Scale at which the location was recorded; parameter divides the live scale by it, so a zero
     * value makes the click hint's scale infinite.
     */
    private float baseScale;
    /**
     * -1 matches no known id, so begin() before any id is set clears the views and shows nothing.
     */
    private int nowAnimId = -1;
    /**
     * Starts true so the first begin call runs even when it repeats the current id.
     */
    private boolean isStop = true;
    private CourseListener courseListener;
    private BaseHandler handler = new BaseHandler();
    public static final int ANIM_ID_SCALE_BIG = 0;
    public static final int ANIM_ID_SCALE_SMALL = 1;
    public static final int ANIM_ID_CHOOSE_CHOOSE = 2;
    public static final int ANIM_ID_DRAG = 4;

    public CourseView(Context context) {
        this(context, null);
    }

    public CourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView(context, attrs, defStyleAttr);
    }

    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr){
        // Both Lottie views are built once here and reused by every begin call; the click hint
        // later loads a different file into the big view.
        lAnimationViewBig = new LottieAnimationView(context);
        lAnimationViewBig.setAnimation("anim/big.json");
        lAnimationViewSmall = new LottieAnimationView(context);
        lAnimationViewSmall.setAnimation("anim/small.json");
    }

    public void setLocation(float x,float y,float baseScale){
        this.locationX = x;
        this.locationY = y;
        this.baseScale = baseScale;
    }

    public void setCourseListener(CourseListener courseListener) {
        this.courseListener = courseListener;
    }

    public int getNowAnimId() {
        return nowAnimId;
    }

    public void setNowAnimId(int nowAnimId) {
        this.nowAnimId = nowAnimId;
    }

    public void begin() {
        begin(nowAnimId);
    }

    /**
     * An id equal to the current one is ignored while running, so repeated calls neither restart the animation
     * nor add a second view. For an unknown id, the views are cleared and nothing is shown, but
     * isStop becomes false.
     */
    public void begin(int id) {
        if (id != nowAnimId || isStop) {
            removeAllViews();
            // Each hint is 80 dp square; its place on screen comes from the translation set in
            // parameter, not from layout.
            LayoutParams params = new LayoutParams(Tools.dpToPx(80), Tools.dpToPx(80));
            isStop = false;
            nowAnimId = id;
            if (id == ANIM_ID_SCALE_BIG) {
                addView(lAnimationViewBig, params);
                // Removing old listeners before adding one keeps a replayed hint from firing onBig
                // and the scheduled switch more than once.
                lAnimationViewBig.removeAllAnimatorListeners();
                lAnimationViewBig.addAnimatorListener(new BigAnimListener());
                lAnimationViewBig.playAnimation();
            } else if (id == ANIM_ID_SCALE_SMALL) {
                addView(lAnimationViewSmall, params);
                lAnimationViewSmall.removeAllAnimatorListeners();
                lAnimationViewSmall.addAnimatorListener(new SmallAnimListener());
                lAnimationViewSmall.playAnimation();
            } else if (id==ANIM_ID_CHOOSE_CHOOSE){
                addView(lAnimationViewBig, params);
                // No new listener is added for the click hint, and loop is set to true.
                lAnimationViewBig.setAnimation("anim/click.json");
                lAnimationViewBig.loop(true);
                lAnimationViewBig.playAnimation();
            }
        }
    }

    private class BigAnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            if(!isStop){
                if(courseListener!=null){
                    courseListener.onBig();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(!isStop){
                // The 550 ms pause separates hints; restartSmall checks isStop again because stop
                // may be called during that delay.
                handler.postDelayed(this::restartSmall,550);
            }
        }

        private void restartSmall() {
            if(!isStop){
                // The new id differs from the current one, so begin passes its check and the small
                // hint replaces the big one.
                CourseView.this.begin(ANIM_ID_SCALE_SMALL);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public void stop() {
        if(!isStop) {
            isStop = true;
            // Only the views of the running hint are removed and cancelled; for an unknown id only
            // isStop changes.
            if (nowAnimId == ANIM_ID_SCALE_BIG || nowAnimId == ANIM_ID_SCALE_SMALL) {
                removeAllViews();
                lAnimationViewBig.cancelAnimation();
                lAnimationViewSmall.cancelAnimation();
            } else if (nowAnimId == ANIM_ID_CHOOSE_CHOOSE) {
                removeAllViews();
                lAnimationViewBig.cancelAnimation();
            }

        }
    }

    private class SmallAnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            if(!isStop){
                if(courseListener!=null){
                    courseListener.onSmall();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(!isStop){
                handler.postDelayed(this::restartBig,550);
            }
        }

        private void restartBig(){
            if(!isStop){
                // As in restartSmall, the id change lets begin replace the small hint with the big
                // one.
                CourseView.this.begin(ANIM_ID_SCALE_BIG);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public void parameter(float transX, float transY, float scale) {
        // Returns early when stopped, so removed views are not moved.
        if(isStop){
            return;
        }
        if(nowAnimId==ANIM_ID_CHOOSE_CHOOSE){
            // Example: location (100, 50), translation (20, 10), scale 2 and baseScale 1 give useX
            // (100 + 20) * 2 = 240 and baseScaleNow 0.5 * 2 = 1.0; for an 80 px wide view useX
            // becomes 240 - 40 = 200. Y shifts by only 0.2 of the height, so the mapped point
            // lands near the hint's top.
            float useX = (this.locationX + transX) * scale;
            float useY = (this.locationY + transY) * scale;
            float baseScaleNow = 0.5f * (scale / baseScale);
            useX = useX - (0.5f * lAnimationViewBig.getWidth() * baseScaleNow);
            useY = useY - (0.2f * lAnimationViewBig.getHeight() * baseScaleNow);
            lAnimationViewBig.setScaleX(baseScaleNow);
            lAnimationViewBig.setScaleY(baseScaleNow);
            // Scaling is about the view's centre by default, so subtracting half the size lost to
            // scaling puts the scaled content's left and top edges at useX and useY; at scale 1.0
            // the correction is 0.
            lAnimationViewBig.setTranslationX(useX - (0.5f * lAnimationViewBig.getWidth() * (1 - baseScaleNow)));
            lAnimationViewBig.setTranslationY(useY - (0.5f * lAnimationViewBig.getHeight() * (1 - baseScaleNow)));
        }else if(nowAnimId==ANIM_ID_SCALE_BIG){
            // The scale hints are not scaled; their top-left corner is placed at the mapped point.
            float useX = (this.locationX + transX) * scale;
            float useY = (this.locationY + transY) * scale;
            lAnimationViewBig.setTranslationX(useX);
            lAnimationViewBig.setTranslationY(useY);
        }else if(nowAnimId==ANIM_ID_SCALE_SMALL){
            float useX = (this.locationX + transX) * scale;
            float useY = (this.locationY + transY) * scale;
            lAnimationViewSmall.setTranslationX(useX);
            lAnimationViewSmall.setTranslationY(useY);
        }
    }

    public interface CourseListener{
        void onBig();
        void onSmall();
    }
}
