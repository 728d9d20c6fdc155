/*
 * Renders a saved free-play design, read from Paper storage by key, as circles scaled to fit the
 * view and refilled in a repeating loop. initData loads the config and the optional animation
 * helper. initCanvas runs on the first measure, or from initData if no outline bitmap exists yet.
 * It fits the design box into the view, draws layer 0's outlines into bitmapBg, sorts each layer's
 * circles by position, allocates bitmapCanvas and starts the timer. DrawTimerTask clears
 * bitmapCanvas, fills circles one at a time, holds about four seconds and restarts itself. destroy
 * and the loop share the view's monitor around canvasHome.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeLayerInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameAnimUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import io.paperdb.Paper;

import java.util.Collections;
import java.util.List;

public class GameFreePlayView extends BaseUI implements GameAnimUtil.onGameAnimListener {

    /**
     * Inset of the watermark from the bottom-right corner of the fitted design area.
     */
    private static final int marginWatermark=0;


    private DrawTimerTask timeTask;

    /**
     * True while loading and whenever the config could not be read; initCanvas does nothing while
     * it is set.
     */
    private boolean isError;

    private OnAnimListener onAnimListener;
    private GameAnimUtil gameAnimUtil;

    private GameFreeConfigInfo gameConfigInfo;

    private int bgColor=Color.WHITE;
    private boolean isShowBg;

    private RectF rectF;
    /**
     * bitmapBg holds the circle outlines and bitmapCanvas the fills drawn by the timer; both match
     * the fitted area's size and are drawn at (left, top).
     */
    private Bitmap bitmapBg,bitmapCanvas,bitmapWatermark;
    private Paint paint,paintTextBgFill,paintCircleFill,paintCircleStroke;
    /**
     * Draws into bitmapCanvas; null means there is no drawing target, which is how destroy tells
     * the loop to stop.
     */
    private Canvas canvasHome;
    public boolean isShowWate;
    /**
     * left and top offset the fitted area inside the view, and scale converts design units to
     * pixels.
     */
    private float top;
    private float left;
    private float scale;

    // 用于绘制圆形的变量
    private Matrix matrixShow =null;
    /**
     * True until the first onMeasure, which is the only measure pass that calls initCanvas.
     */
    private boolean isMeasure;

    public GameFreePlayView(Context context) {
        this(context,null);
    }

    public GameFreePlayView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameFreePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeTask=new DrawTimerTask();
        isShowWate=false;
        isMeasure=true;
        initPaint();
    }

    private class DrawTimerTask extends BaseTimerTask{

        @Override
        public void run() {
            if(canvasHome==null){
                return;
            }
            if(gameAnimUtil!=null){
                gameAnimUtil.setAllHide();
            }
            // Same monitor destroy takes, so the clear cannot run on a canvas whose bitmap is
            // being recycled.
            synchronized (GameFreePlayView.this){
                if(canvasHome==null){
                    return;
                }
                // CLEAR mode wipes the previous round's fills to full transparency, leaving only
                // the outlines visible.
                canvasHome.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            postInvalidate();
            // Holds the empty outlines for 800 ms before refilling begins.
            Tools.sleep(800);

            // 每个圆的绘制间隔，最多100毫秒
            int delayInt=5000/gameConfigInfo.getCircleNum();
            if(delayInt>100){
                delayInt=100;
            }


            if(isCancel){
                return;
            }

            // Counts the circles drawn so far, starting at 1, and hands that count to the
            // animation helper.
            int indexTimeTask=0;
            for (GameFreeLayerInfo layerInfo:gameConfigInfo.values()){
                for(GameFreeCircleInfo info:layerInfo.values()){
                    // Circles flagged isError are neither drawn nor counted.
                    if(!info.isError){
                        indexTimeTask++;
                        if(isCancel){
                            return;
                        }
                        synchronized (GameFreePlayView.this){
                            if(canvasHome==null){
                                return;
                            }
                            // Layers are drawn in values() order, and circles in the position
                            // order set by initCanvas.
                            drawCircleFill(canvasHome,info,scale);
                        }
                        postInvalidate();

                        Tools.sleep(delayInt);
                        if(gameAnimUtil!=null){
                            gameAnimUtil.show(indexTimeTask);
                        }
                    }
                }
            }

            // Holds the finished picture for 40 × 100 ms, about four seconds, checking for cancel
            // every 100 ms so destroy stops it quickly.
            for (int i=0;i<40;i++){
                if(isCancel){
                    return;
                }
                Tools.sleep(100);
            }
            
            if(timeTask!=null&&!isCancel){
                // 开始下一轮绘制
                timeTask.startTimer();
            }
        }
    }


    public void initCanvas(){
        // Needs a loaded config and a known width; if it returns early, the other caller
        // (onMeasure or initData) can still build the canvas.
        if(isError||gameConfigInfo==null||viewWidth==0){
            return;
        }
        float boxWidth=gameConfigInfo.boxWidth;
        float boxHeight=gameConfigInfo.boxHeight;
        float viewScaleW=viewWidth;
        // Fits the box by width first and falls back to height. 400x300 in 1080x1920 gives
        // 1080x810, top 555 and scale 2.7. 300x600 gives a height of 2160, which is too tall, so
        // it becomes 960x1920, left 60 and scale 3.2.
        float viewScaleH=viewScaleW*boxHeight/boxWidth;
        if(viewScaleH>viewHeight){
            viewScaleH=viewHeight;
            viewScaleW=viewScaleH*boxWidth/boxHeight;
        }

        left=(viewWidth-viewScaleW)/2;
        top=(viewHeight-viewScaleH)/2;
        rectF=new RectF(left,top,left+viewScaleW,top+viewScaleH);
        scale=viewScaleW/boxWidth;
        // Sizes are truncated to whole pixels.
        bitmapBg=Bitmap.createBitmap((int)viewScaleW,(int)viewScaleH,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmapBg);
        // Only layer 0's circles get outlines.
        List<GameFreeCircleInfo> circleInfoList=gameConfigInfo.getLayerCircleList(0);
        if(circleInfoList!=null){
            for (GameFreeCircleInfo info:circleInfoList){
                drawCircleStroke(canvas,info,scale);
            }
        }
        invalidate();


        //先给数据排序
        for (GameFreeLayerInfo layerInfo:gameConfigInfo.values()){
            // Sorts each layer in place by ascending position, the order in which the timer loop
            // fills them.
            Collections.sort(layerInfo.values(), (o1, o2) -> {
                if(o1.position>o2.position){
                    return 1;
                }else if(o1.position<o2.position){
                    return -1;
                }else {
                    return 0;
                }
            });
        }

        if(gameAnimUtil!=null){
            // The offset is passed in design units, since it is divided by scale.
            gameAnimUtil.parameter(left/scale,top/scale,scale);
        }
        //初始化Canvas
        bitmapCanvas=Bitmap.createBitmap((int)viewScaleW,(int)viewScaleH,Bitmap.Config.ARGB_8888);
        canvasHome=new Canvas(bitmapCanvas);
        play();
    }

    public void initData(String key){
        // Set before the read so initCanvas refuses to run until the config has actually loaded.
        isError=true;
        bitmapWatermark= BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.watermark);

        try {
            // A read that throws is ignored here; what counts is whether gameConfigInfo is
            // non-null afterwards.
            gameConfigInfo = Paper.book("game_free_config").read(key);
        } catch (Exception e) {
        }
        isError=gameConfigInfo==null;
        if(isError){
            return;
        }

        // Fills the design rectangle in onDraw; onDraw uses it only when rectF is set, which
        // requires a loaded config.
        paint=new Paint();
        paint.setAntiAlias(true);
        //设置默认背景颜色
        if(gameConfigInfo.chooseTextureId==0){
            try {
                bgColor = Color.WHITE;
            } catch (Exception ignored) {
            }
        }
        paint.setColor(bgColor);

        // The animation helper exists only when the config flag is on; it receives the background
        // color and design and starts with everything hidden.
        if(GameConfigUtil.IS_SHOW_ANIM.value()){
            gameAnimUtil =new GameAnimUtil();
            gameAnimUtil.setOnGameAnimListener(this);
            if(!isError){
                gameAnimUtil.setColorBg(bgColor);
                gameAnimUtil.init(gameConfigInfo);
                gameAnimUtil.setAllHide();
            }
        }
        // Builds the canvas now if no outline bitmap exists yet, for example when the view was
        // measured before this data arrived.
        if(!ImageUtil.isOk(bitmapBg)){
            initCanvas();
        }
    }

    public void initPaint(){
        paintCircleStroke =new Paint();
        paintCircleStroke.setAntiAlias(true);
        paintCircleStroke.setStyle(Paint.Style.STROKE);
        paintCircleStroke.setStrokeWidth(1.5f);
        paintCircleStroke.setColor(Color.BLACK);

        paintTextBgFill=new Paint();
        paintTextBgFill.setAntiAlias(true);
        paintTextBgFill.setStyle(Paint.Style.FILL);

        paintCircleFill=new Paint();
        paintCircleFill.setAntiAlias(true);
        paintCircleFill.setStyle(Paint.Style.FILL);
        paintCircleFill.setStrokeWidth(1f);
        isShowBg=true;
    }

    public boolean isShowBg() {
        return isShowBg;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(rectF!=null){
            canvas.drawRect(rectF,paint);
            if(isShowBg&&ImageUtil.isOk(bitmapBg)){
                canvas.drawBitmap(bitmapBg,left,top,null);
            }
            if(ImageUtil.isOk(bitmapCanvas)){
                canvas.drawBitmap(bitmapCanvas,left,top,null);
            }
        }
        if(gameAnimUtil!=null){
            gameAnimUtil.onDraw(canvas);
        }
        // The watermark appears only for non-subscribers with isShowWate set, in the bottom-right
        // corner of the fitted area: with left 0, an area 1080 wide and a watermark 200 wide, x is
        // 880.
        if(!(Boolean) GameConfigUtil.IS_SUBSCRIBE.value()&&isShowWate&&ImageUtil.isOk(bitmapBg)&&ImageUtil.isOk(bitmapWatermark)){
            int left=(int)((this.left+bitmapBg.getWidth()-bitmapWatermark.getWidth())-marginWatermark);
            int top=(int)((this.top+bitmapBg.getHeight()-bitmapWatermark.getHeight())-marginWatermark);
            canvas.drawBitmap(bitmapWatermark,left,top,null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(isMeasure){
            isMeasure=false;
            initCanvas();
        }
    }

    private void drawCircleStroke(Canvas canvas,GameFreeCircleInfo info,float scale){
        if(canvas==null){
            return;
        }
        // No left/top offset is added because the bitmap's origin is already the fitted area's
        // corner.
        float centerX=info.x*scale;
        float centerY=info.y*scale;
        float radius=info.r*scale;
        // paintCircleFill is shared with drawCircleFill's callers, so its color is set on each
        // call.
        paintCircleFill.setColor(Color.WHITE);

        //先画白色实心圆，再在内侧画黑色描边
        canvas.drawCircle(centerX, centerY,radius,paintCircleFill);
        // The stroke is centered on its path, so pulling it in by its 1.5 px width keeps the black
        // ring inside the white disc.
        canvas.drawCircle(centerX,centerY,radius-1.5f, paintCircleStroke);
    }

    private void drawCircleFill(Canvas canvas,GameFreeCircleInfo info, float scale){
        if(canvas==null){
            return;
        }
        if(matrixShow==null){
            matrixShow=new Matrix();
        }

        float centerX=info.x*scale;
        float centerY=info.y*scale;
        // The texture radius is the circle radius times TEXTURE_SCALE, while the layer-0 backing
        // disc below uses the unscaled radius.
        float radius=info.r*scale*AppConstantUtil.TEXTURE_SCALE;
        if(info.layerId==0){
            //第0层先用背景色填充圆
            paintTextBgFill.setColor(bgColor);
            canvas.drawCircle(centerX,centerY, info.r*scale,paintTextBgFill);
        }
        // The texture is requested per circle by texture id and color at 128x128.
        Bitmap textureBitmap=GameResTextureUtil.getBitmap(info.textureId,info.color,128f,128f);
        if(ImageUtil.isOk(textureBitmap)){
            //测量Bitmap和圆的直径
            float targetWidth=radius*2;
            float targetHeight=radius*2;
            float bitmapWidth=textureBitmap.getWidth();
            float bitmapHeight=textureBitmap.getHeight();
            //计算缩放
            float scaleBitmap=Math.min(targetWidth/bitmapWidth,targetHeight/bitmapHeight);
            matrixShow.setTranslate(centerX-radius,centerY-radius);
            // Scaling about the translated corner keeps the texture's top-left at
            // (centerX-radius, centerY-radius).
            matrixShow.postScale(scaleBitmap,scaleBitmap,centerX-radius,centerY-radius);
            canvas.drawBitmap(textureBitmap, matrixShow,null);
        }
    }


    public void setOnAnimListener(OnAnimListener onAnimListener) {
        this.onAnimListener = onAnimListener;
    }

    @Override
    public void onUpdate() {
        // postInvalidate lets the animation helper request a redraw from a thread other than the
        // UI thread.
        postInvalidate();
    }

    public void play(){
        timeTask.startTimer();
    }

    /**
     * Shows or hides the outline layer; the fills are drawn either way.
     */
    public void setShowBg(boolean isShowBg) {
        this.isShowBg = isShowBg;
        invalidate();
    }

    public void destroy() {
        if(timeTask!=null){
            timeTask.stopTimer();
        }
        // Cleared under the lock so a running draw loop, which passes canvasHome to
        // drawCircleFill, stops drawing before the bitmaps are recycled.
        synchronized (this){
            canvasHome=null;
            ImageUtil.recycled(bitmapBg);
            ImageUtil.recycled(bitmapCanvas);
            ImageUtil.recycled(bitmapWatermark);
        }
        if(gameAnimUtil!=null){
            gameAnimUtil.destroy();
        }
        // Runs after the loop has lost its canvas and the animation helper is destroyed.
        GameResTextureUtil.removeAll();
    }

    public interface OnAnimListener {
        void onStop();
    }
}
