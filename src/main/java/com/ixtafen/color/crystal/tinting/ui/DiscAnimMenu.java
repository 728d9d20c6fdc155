/*
 * Disc menu view that animates a radius between 0 and discWidth times scaleWidth. show records the
 * colour and touch point and opens the disc when closed, or closes it when already open. close
 * animates the current radius back to zero. Each animation lasts 550 ms on a decelerating curve
 * and redraws on every frame. parameter only stores a translation and a base scale.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.Tools;

public class DiscAnimMenu extends BaseUI {
    /**
     * 45 dp; the open radius is this times scaleWidth, 90 dp with the default of 2.
     */
    private final static float discWidth = Tools.dpToPx(45);
    private int color;
    private float radius = 0;
    private Rect rect = new Rect();
    private RectF rectF = new RectF();
    private Paint paint = new Paint();
    private float tranX;
    private float tranY;
    private float scaleBase;
    private float pointX;
    private float pointY;
    private float nullNum = 3;
    /**
     * isOpen tracks the requested state and flips as soon as an animation starts, not when it
     * ends.
     */
    private boolean isOpen = false;
    private boolean isShow = false;
    private OnDiscAnimMenuListener onDiscAnimMenuListener;
    private float scaleWidth = 2f;

    public DiscAnimMenu(Context context) {
        super(context);
    }

    public DiscAnimMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscAnimMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startAnim(float startRadius, float endRadius) {
        // The animator is held only in this local variable, so nothing here cancels it; each frame
        // copies its value into radius and redraws.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startRadius, endRadius);
        valueAnimator.setDuration(550);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            if (radius > 0) {
                throw null;
            }
        }
    }

    public void show(int color, float pointX, float pointY) {
        if (!isOpen) {
            isShow = true;
            isOpen = true;
            this.color = color;
            this.pointX = pointX;
            this.pointY = pointY;
            // Example: with discWidth 45 dp and scaleWidth 2, the radius grows from 0 to 90 dp.
            startAnim(0, discWidth * scaleWidth);
        } else {
            // A show while open toggles the menu shut, and the new colour and point are ignored.
            close();
        }
    }

    public void close() {
        // close while already closed does nothing.
        if (isOpen) {
            isOpen = false;
            // Starting from the current radius lets a close during opening shrink smoothly from
            // wherever the disc has reached.
            startAnim(radius, 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        if (isOpen) {
            throw null;
        }
        return super.onTouchEvent(event);
    }

    public void setOnDiscAnimMenuListener(OnDiscAnimMenuListener onDiscAnimMenuListener) {
        this.onDiscAnimMenuListener = onDiscAnimMenuListener;
    }

    public void parameter(float tranX, float tranY, float scaleBase) {
        this.tranX = tranX;
        this.tranY = tranY;
        this.scaleBase = scaleBase;
    }

    public interface OnDiscAnimMenuListener {
        void onClick(int id, float pointX, float pointY);
    }
}
