/*
 * Draws one dot per page and moves the selected look between neighbouring dots as the pager
 * callbacks arrive. onPageScrolled stores the left page and its offset, and onPageSelected stores
 * the settled page. onDraw turns both into a 0..1 fraction per dot, which scales the radius from
 * minRadius to maxRadius and blends the colour. onMeasure and circleX compute the same row width,
 * so the measured size and the drawn positions agree.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator for a MagicIndicator: one dot per page in a centred row. The selected dot is
 * larger and drawn in the selected colour; while the pager scrolls, size and colour move between
 * the two dots. Tapping a dot reports its index to the click listener.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    /**
     * Pixel sizes from 3, 5 and 10 dp: with density 2 they are 6, 10 and 20.
     */
    private final int minRadius;
    private final int maxRadius;
    private final int circleSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    /**
     * currentIndex is the settled page. scrollIndex and scrollOffset are the left page and the
     * fraction of a scroll in progress; offset 0 means at rest.
     */
    private int currentIndex = 0;
    private int scrollIndex = 0;
    private float scrollOffset = 0f;
    private OnCircleClickListener circleClickListener;
    private float downX, downY;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = Math.round(3 * density);
        maxRadius = Math.round(5 * density);
        circleSpacing = Math.round(10 * density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot reserves its full selected diameter, so a dot growing never changes the size.
        // With density 2 and 5 dots the row is 5*20 + 4*20 = 180 px plus padding. Math.max keeps 0
        // dots from giving negative spacing.
        int width = getPaddingLeft() + getPaddingRight() + circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        int height = getPaddingTop() + getPaddingBottom() + maxRadius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float circleX(int index) {
        float rowWidth = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        // The row is centred in the whole view width: width 200 with a 180 px row puts the left
        // edge at 10, dot 0 at 20 and dot 1 at 50.
        float left = (getWidth() - rowWidth) / 2f;
        return left + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    /**
     * How selected dot i is, from 0 (normal) to 1 (selected), following the pager's scroll.
     */
    private float selectedFraction(int index) {
        if (scrollOffset == 0f) {
            return index == currentIndex ? 1f : 0f;
        }
        // During a scroll the left page shrinks as the next one grows: position 2 with offset 0.3
        // gives dot 2 a fraction of 0.7 and dot 3 a fraction of 0.3.
        if (index == scrollIndex) {
            return 1f - scrollOffset;
        }
        if (index == scrollIndex + 1) {
            return scrollOffset;
        }
        return 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float fraction = selectedFraction(i);
            paint.setColor(blend(normalCircleColor, selectedCircleColor, fraction));
            canvas.drawCircle(circleX(i), cy, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel moves linearly from one colour to the other. At fraction 0.5 every channel
        // sits halfway.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or dots, the view falls back to normal touch handling.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming the down is what lets the view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                // It counts as a tap only if the finger moved less than one dot spacing on both
                // axes.
                if (Math.abs(event.getX() - downX) < circleSpacing && Math.abs(event.getY() - downY) < circleSpacing) {
                    int nearest = 0;
                    for (int i = 1; i < circleCount; i++) {
                        // The nearest dot is judged by horizontal distance to the down point. The
                        // strict less-than keeps the lower index on a tie.
                        if (Math.abs(circleX(i) - downX) < Math.abs(circleX(nearest) - downX)) {
                            nearest = i;
                        }
                    }
                    circleClickListener.onClick(nearest);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollIndex = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // While a scroll is still under way its left page is kept, so the dots being animated do
        // not jump.
        if (scrollOffset == 0f) {
            scrollIndex = position;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
