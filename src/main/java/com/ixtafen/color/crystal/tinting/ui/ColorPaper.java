/*
 * Draws a horizontally centred row of filled circles, one per ColorInfo, and pulses a fading ring
 * outward around each selected one. initData must run after the view has a size, because the
 * radius and left margin come from viewHeight and viewWidth; it then starts a timer task whose run
 * sets isRunAnim and posts a redraw. While isRunAnim is set, each onDraw grows animR by one pixel
 * and invalidates again, until the ring passes itemSize plus marginItem, when the pulse stops and
 * animR resets to itemSize.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixtafen.color.crystal.tinting.model.ColorInfo;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ColorPaper extends BaseUI {
    private List<ColorInfo> colorInfoList = new ArrayList<>();
    private Paint paintFill = new Paint();
    /**
     * Circle radius in pixels, half the view height minus marginTop, computed in initData.
     */
    private float itemSize;
    private float marginTop = Tools.dpToPx(16);
    private float marginLeft = Tools.dpToPx(16);
    private float marginItem = Tools.dpToPx(8);
    /**
     * Current radius of the pulse ring; it starts at 0 and is reset to itemSize at the end of each
     * pulse.
     */
    private float animR;
    private float animWidth;
    private float animMargin = Tools.dpToPx(3);
    private boolean isRunAnim = true;
    private ValueAnimator valueAnimator;
    private AnimTimerTask timerTask = new AnimTimerTask();
    private OnItemClickListener onItemClickListener;


    public ColorPaper(Context context) {
        super(context);
    }

    public ColorPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void startAnim() {
        timerTask.startTimer(0, 4800);
    }

    /**
     * The pulse timer runs only while the view is attached: a view that comes back after a
     * detach starts it again once initData has given it colours.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!colorInfoList.isEmpty()) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timerTask.stopTimer();
    }

    private class AnimTimerTask extends BaseTimerTask {

        @Override
        public void run() {
            isRunAnim = true;
            postInvalidate();
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void initData(List<ColorInfo> colorInfoList) {
        this.colorInfoList = colorInfoList;
        // Example with marginTop and marginItem taken as 16 and 8 px: viewHeight 200 gives
        // itemSize 84, and three colours give allWidth (168 + 8) * 3 = 528, so on a 720 px wide
        // view marginLeft becomes (720 - 528) / 2 = 96.
        itemSize = (viewHeight / 2f) - marginTop;
        float allWidth = ((itemSize * 2) + marginItem) * colorInfoList.size();
        // The margin is widened to centre the row only when the row fits; a wider row keeps
        // marginLeft and extends past the right edge. The test uses the current marginLeft, which
        // an earlier call may already have changed.
        if (marginLeft + allWidth < viewWidth) {
            marginLeft = (viewWidth - allWidth) / 2;
        }
        // The ring stroke is a tenth of the radius; it is set on the shared fill paint, and FILL
        // style ignores it.
        animWidth = itemSize * 0.1f;
        paintFill.setStrokeWidth(animWidth);
        startAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float useWidth = itemSize + marginItem;
        int index = 0;
        for (ColorInfo colorInfo : colorInfoList) {
            paintFill.setStyle(Paint.Style.FILL);
            paintFill.setColor(colorInfo.color);
            // Centres are 2 * itemSize + marginItem apart, starting one radius in from marginLeft:
            // with the numbers above the second centre is 96 + 176 + 84 = 356.
            float x = marginLeft + index * ((itemSize * 2) + marginItem) + itemSize;
            canvas.drawCircle(x, viewHeight / 2, itemSize, paintFill);
            if (colorInfo.isSelect) {
                if (isRunAnim) {
                    int animCount = 1;
                    for (int i = 0; i < animCount; i++) {
                        float nowR = animR / (1 + i);
                        float nowUseWidth = nowR - itemSize;
                        // Alpha falls linearly as the ring moves out, 255 at the circle edge and 0
                        // once it is marginItem beyond it; it is clamped to 0..255, and within
                        // animMargin of the circle it is fixed at 40 percent, 102.
                        int a = (int) ((1 - (nowUseWidth / marginItem)) * 255 * 1);
                        if (a < 0) {
                            a = 0;
                        }
                        if (a > 255) {
                            a = 255;
                        }
                        if (nowUseWidth < animMargin) {
                            a = (int) (0.4f * 255f);
                        }
                        paintFill.setAlpha(a);
                        paintFill.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(x, viewHeight / 2, nowR, paintFill);
                    }

                }
                // The steady selection outline is drawn 3 dp outside the circle at full opacity
                // after the pulse ring.
                paintFill.setStyle(Paint.Style.STROKE);
                paintFill.setAlpha(255);
                canvas.drawCircle(x, viewHeight / 2, itemSize + Tools.dpToPx(3), paintFill);
            }
            index++;
        }
        // animR advances once per frame, not per selected circle, so all selected circles share
        // one ring radius. With itemSize 84 and marginItem 8, a pulse after the first runs from 84
        // to just past 92, about 9 frames.
        if (isRunAnim) {
            animR += 1;
            if (animR > useWidth) {
                isRunAnim = false;
                animR = itemSize;
            }
            invalidate();
        }
    }


    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.onInitView(context, attrs, defStyleAttr);
        paintFill = new Paint();
        paintFill.setAntiAlias(true);
    }

    public interface OnItemClickListener {
        void onClick(ColorInfo colorInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
