/*
 * Renders a horizontal slider whose value runs from MIN_SIZE to MAX_SIZE. onDraw paints a white
 * rounded track with a grey inner track inset 1 dp, then a thumb bitmap centred at the x that
 * matches progress. A drag converts finger x back into progress with the inverse of that mapping
 * and reports it to the listener. Down, up and cancel report the start and stop of tracking. close
 * swaps in the "off" thumb and makes the view swallow touches until open is called. setProgress
 * moves the thumb from code without calling the listener.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.listener.OnProgressBarListener;
import com.tjbaobao.framework.ui.base.BaseProgressView;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

public class GameFreeSizeProgressView extends BaseProgressView {

    public static final float MIN_SIZE =4;// 最小值4
    public static final float MAX_SIZE =150;//最大值150
    public static final float BEST_SIZE =50;// 建议值50

    private static final int ProgressBgLineColor =Color.WHITE;//progress的辅助线颜色
    private static final int ProgressBgColor =Color.parseColor("#D5D5D5"); //progress的背景颜色
    /**
     * Fraction of the view height the track fills. The track top is height × (1 − 0.3) / 2, so a
     * 40 px view gets a track from y = 14 to y = 26.
     */
    private static final float ProgressHeightWeight =0.3f;
    private static final int ProgressBgMargin =Tools.dpToPx(1);

    private Paint paint;
    /**
     * Held in slider units (4 to 150), not pixels, and starts at the suggested value of 50.
     */
    private float progress=BEST_SIZE;
    private OnProgressBarListener onProgressBarListener;

    private RectF rectFRoundRect;
    private Rect rectProgress;

    private Bitmap bitmapProgress;
    private Bitmap bitmapProgressOff;

    private boolean isClose=false;

    public GameFreeSizeProgressView(Context context) {
        super(context);
    }

    public GameFreeSizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeSizeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void close(){
        isClose=true;
        invalidate();
    }

    public void open(){
        isClose=false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // paint and the rect are created in onInitView, so this skips drawing until that has run.
        if(paint!=null&&rectFRoundRect !=null){
            // The track is inset by half the view height at each end. This lets the thumb, centred
            // on the value's x, reach both ends without leaving the view.
            float radius=viewHeight/2f;
            float top=(viewHeight*(1-ProgressHeightWeight))*0.5f;

            rectFRoundRect.set(radius, top, viewWidth-radius,viewHeight-top);
            paint.setColor(ProgressBgLineColor);
            canvas.drawRoundRect(rectFRoundRect ,viewHeight/2f,viewHeight/2f,paint);

            rectFRoundRect.set(radius+ProgressBgMargin, top + ProgressBgMargin, viewWidth-radius-ProgressBgMargin,viewHeight-top-ProgressBgMargin);
            paint.setColor(ProgressBgColor);
            canvas.drawRoundRect(rectFRoundRect ,viewHeight/2f,viewHeight/2f,paint);

            if(ImageUtil.isOk(bitmapProgress)){
                // Maps the value linearly onto the usable width. With width 300 and height 40,
                // radius is 20 and the usable width is 260. A progress of 50 gives 260 × 46 / 146
                // ≈ 81.9, so the thumb centre is at x ≈ 101.9.
                float temp = (viewWidth -radius*2)*(progress-MIN_SIZE)/(MAX_SIZE-MIN_SIZE);
                float centerX = radius+temp;
                // The thumb fills the full view height and is as wide as its bitmap. The "off"
                // bitmap is drawn into this same rect, sized from the "on" bitmap.
                rectFRoundRect.set(centerX-bitmapProgress.getWidth()/2f,0,centerX+bitmapProgress.getWidth()/2f,viewHeight);
                rectProgress.set(0,0,bitmapProgress.getWidth(),bitmapProgress.getHeight());
                if(isClose){
                    canvas.drawBitmap(bitmapProgressOff,rectProgress,rectFRoundRect,null);
                }
                else{
                    canvas.drawBitmap(bitmapProgress,rectProgress,rectFRoundRect,null);
                }

            }
        }
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        paint=new Paint();
        paint.setAntiAlias(true);
        rectFRoundRect =new RectF();
        rectProgress=new Rect();
        bitmapProgress= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_draw_zoom_line_dots);
        bitmapProgressOff= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_draw_zoom_line_dots_no);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While closed, every touch is consumed without notifying the listener or moving the
        // thumb.
        if(isClose){
            return true;
        }
        else if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(onProgressBarListener!=null){
                onProgressBarListener.onStartTrackingTouch();

            }
        }
        else if(event.getAction()==MotionEvent.ACTION_MOVE){
            // progress is only updated while a listener is set. Without one, drags leave the value
            // unchanged.
            if(onProgressBarListener!=null){
                float radius=viewHeight/2f;
                // This is the inverse of the onDraw mapping, with x clamped to the usable span. In
                // the 300 × 40 example, x = 10 clamps to 0 and gives progress 4, and x = 300
                // clamps to 260 and gives 150.
                float temp  = event.getX()-radius;
                if(temp<0){
                    temp=0;
                }
                if (temp > viewWidth - radius * 2) {
                    temp = viewWidth - radius * 2;
                }
                this.progress = temp/(viewWidth -radius*2)*(MAX_SIZE-MIN_SIZE)+ MIN_SIZE;
                onProgressBarListener.onProgressChanged(progress);
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (onProgressBarListener != null) {
                onProgressBarListener.onStopTrackingTouch();
            }
        }
        // Returning true for every event keeps the rest of the gesture (MOVE, UP) coming to this
        // view.
        return true;

    }

    @Override
    public void setOnProgressBarListener(OnProgressBarListener onProgressBarListener) {
        this.onProgressBarListener=onProgressBarListener;
    }

    /**
     * Not clamped to 4..150 and not reported to the listener. It only moves the thumb on the next
     * draw.
     */
    @Override
    public void setProgress(float progress) {
        this.progress=progress;
        invalidate();
    }
}
