/*
 * Draws expanding ring ripples where the user touches, in canvas coordinates mapped by the pan and
 * scale set through parameter. Each touch adds a Circle2 to a shared list and starts its own
 * animator, which grows that circle's radius from pointR to 1.2 × pointR over 1050 ms and removes
 * the circle when it ends. onDraw draws every listed circle as a ring whose opacity falls as it
 * grows. scaleCanvas starts at 0, so parameter must be called before rings have any visible size.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.tjbaobao.framework.ui.base.BaseUI;

import java.util.ArrayList;
import java.util.List;

public class TouchAnimView extends BaseUI {


    private float tranX,tranY;
    private float scaleCanvas;
    private Paint paintCanvas;
    private Paint paintFill;
    private int color;
    private float pointX,pointY,pointR;
    private float scaleBase;
    private float canvasMaxRadius;
    private boolean isRun = true;
    private volatile List<Circle2> circularList;

    public TouchAnimView(Context context) {
        super(context);
    }

    public TouchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.onInitView(context, attrs, defStyleAttr);
        scaleBase = 1.2f;
        canvasMaxRadius = 0;
        paintCanvas = new Paint();
        paintCanvas.setAntiAlias(true);
        paintCanvas.setStyle(Paint.Style.STROKE);
        paintCanvas.setStrokeWidth(1);
        paintFill = new Paint();
        paintFill.setAntiAlias(true);
        circularList = new ArrayList<>();
    }




    /**
     * Each circle's screen centre is (centre + tran) × scale; for example centreX 100, tranX 20
     * and scaleCanvas 2 place it at x = 240.
     */
    public void parameter(float tranX,float tranY,float scaleCanvas){
        this.tranX = tranX;
        this.tranY = tranY;
        this.scaleCanvas = scaleCanvas;
    }

    public void touch(float pointX,float pointY,float pointR, int paintColor){
        this.pointX = pointX;
        this.pointY = pointY;
        // Only the latest touch's radius is kept here, yet onDraw compares every circle against it
        // when deciding whether to dim a ring.
        this.pointR = pointR;
        this.color = paintColor;
        isRun = true;
        Circle2 circle2 = new Circle2();
        circle2.centerX = pointX;
        circle2.centerY = pointY;
        circle2.baseRadius = pointR;
        circle2.radius = pointR;
        circle2.color = paintColor;
        circularList.add(circle2);
        startAnim(circle2);
    }

    private void startAnim(Circle2 circle){
        // Example: baseRadius 50 animates from 50 to 60 (scaleBase 1.2).
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(circle.baseRadius,circle.baseRadius*scaleBase);
        valueAnimator.setDuration(1050);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            isRun = true;
            circle.animating = true;
            // canvasMaxRadius just holds the value from whichever animator updated last; the
            // circle's own radius is what gets drawn.
            canvasMaxRadius = (float) animation.getAnimatedValue();
            circle.radius = canvasMaxRadius;
            invalidate();
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                circle.animating = false;
                // Removing the circle here is what keeps the list from growing with every touch.
                circularList.remove(circle);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isRun = false;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Circle2 circle : circularList) {
            float tx1 = (circle.centerX+tranX)*scaleCanvas;
            float ty1 = (circle.centerY + tranY)*scaleCanvas;
            paintCanvas.setColor(circle.color);
            paintFill.setColor(circle.color);
            // The loop runs only with i = 0, so tempRadius equals circle.radius and the alpha
            // denominator is baseRadius × 1.2.
            for(int i =0;i<1;i++){
                float tempRadius = circle.radius/(i+1);
                // Example: baseRadius 50 and radius 55 give alpha 1 − 55/60 ≈ 0.083, so aInt 21.
                // With pointR 50 the ring is larger, so 21 × 0.8 truncates to 16. At radius 50
                // aInt is 42; at 60 it reaches 0.
                float alpha = (1-(tempRadius/(circle.baseRadius*scaleBase*(1-i*0.3f))));
                int aInt = (int) (alpha*255);
                // The clamp keeps the alpha from going below 0 if a radius ever passes baseRadius
                // × 1.2.
                if(aInt<0){
                    aInt = 0;
                }
                if(tempRadius>pointR){
                    aInt *= 0.8f;
                }
                paintFill.setAlpha(Math.min((aInt), 30));
                paintCanvas.setAlpha(aInt);
                // Stroke width grows with the ring: radius 55 at scale 2 gives 11, which the cap
                // below cuts to 10.
                float strokeW = 0.1f*tempRadius*scaleCanvas;
                if(strokeW>10){
                    strokeW = 10;
                }
                paintCanvas.setStrokeWidth(strokeW);
                canvas.drawCircle(tx1,ty1,tempRadius*scaleCanvas,paintCanvas);
            }
        }





        // Every animator update sets isRun, so onDraw clears it and asks for one more frame after
        // the last update.
        if(isRun){
            isRun = false;
            invalidate();
        }
    }


    /**
     * One entry per touch: baseRadius is the start radius and radius the current animated value
     * that onDraw reads.
     */
    private class Circle2{
        public float centerX,centerY;
        public float radius;
        public float baseRadius;
        public int color;
        public boolean animating = false;
    }


}
