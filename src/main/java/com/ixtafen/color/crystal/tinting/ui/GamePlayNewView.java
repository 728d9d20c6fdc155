/*
 * Draws layered circles from a config kept in a Paper storage book and plays a looping reveal
 * animation over them. Either init method reads a stored config, wraps it in BaseConfigInfo and
 * passes it to initData, which clears both readiness flags and starts GamePlayNewConfigTask on an
 * IO thread. onDataLoaded, once called, reorders the circles and sets isInitData, while onLayout
 * calls initCanvas to fit the config box into the view and set isInitCanvas. Whichever of the two
 * finishes second starts CircleAnimTask. Its timer thread changes each circle's isShowFill and
 * showAlpha and each layer's isShow, and posts redraws that onDraw reads back.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.model.BaseLayerInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.Tools;

import io.paperdb.Paper;

import java.util.Collections;
import java.util.List;

public class GamePlayNewView extends View{
    /**
     * Gap in pixels between the watermark and the view's right and bottom edges; at 0 the bitmap
     * sits flush in the corner.
     */
    private static final int marginWatermark = 0;
    /**
     * Offsets of the fitted box inside the view, set by initCanvas together with canvasTop and
     * applied as a canvas translation in onDraw.
     */
    private float canvasLeft;
    private float canvasTop;
    private int viewWidth;
    private int viewHeight;
    private Paint paintCircleFill;
    private Paint paintCircleStroke;
    private Paint paintTemp;
    /**
     * Reused for every textured circle and created lazily on the first fill draw.
     */
    private Matrix matrixShow=null;
    /**
     * Pixels per config box unit; circle coordinates and radii are multiplied by it when drawn.
     */
    private float canvasScale;
    /**
     * Loaded only by initCanvas; onDraw draws it whenever it holds a usable bitmap.
     */
    private Bitmap bitmapWatermark;
    /**
     * 数据信息
     */
    private BaseConfigInfo configInfo;
    /**
     * 数据是否被初始化
     */
    private boolean isInitCanvas;
    /**
     * Set by onDataLoaded after positions are sorted; onDraw draws nothing and the timer is not
     * started until both this and isInitCanvas are true.
     */
    private boolean isInitData;
    /**
     * When false, onDraw skips the background colour and drawCircleStroke draws nothing, so
     * untextured circles and layer 0 outlines vanish.
     */
    private boolean isShowBg;
    /**
     * Read only in initCanvas, so a change takes effect at the next canvas fit, not at once.
     */
    private boolean isShowWater;

    /**
     * Created with the view, started from initCanvas or onDataLoaded and stopped by destroy.
     */
    private CircleAnimTask timerTask=new CircleAnimTask();

    public GamePlayNewView(Context context) {
        this(context, null);
    }

    public GamePlayNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GamePlayNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue();
    }

    /**
     * Reads a GameConfigInfo from the "config" book; a read failure is logged and, like a missing
     * key, leaves the current data untouched.
     */
    public void initGameData(@NonNull String paperKey) {
        GameConfigInfo gameConfigInfo = null;
        try {
            gameConfigInfo = Paper.book("config").read(paperKey);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
       if(gameConfigInfo !=null){
           BaseConfigInfo baseConfigInfo = new BaseConfigInfo(gameConfigInfo);
           initData(baseConfigInfo);
       }
    }

    /**
     * Same flow as initGameData, but reads a GameFreeConfigInfo from the "game_free_config" book.
     */
    public void initGameFreeData(@NonNull String paperKey) {
        GameFreeConfigInfo gameConfigInfo = null;
        try {
            gameConfigInfo = Paper.book("game_free_config").read(paperKey);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        if(gameConfigInfo !=null){
            BaseConfigInfo baseConfigInfo = new BaseConfigInfo(gameConfigInfo);
            initData(baseConfigInfo);
        }
    }

    /**
     * Stops the animation timer that initCanvas or onDataLoaded started.
     */
    public void destroy(){
        timerTask.stopTimer();
    }

    /**
     * The size is captured and initCanvas run only while isInitCanvas is false, that is, on the
     * first non-zero layout after each initData; later resizes leave the fitted box as it is.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth != 0 && viewHeight != 0) {
            if (!isInitCanvas) {
                this.viewWidth = viewWidth;
                this.viewHeight = viewHeight;
                initCanvas();
            }
        }

    }


    private void initCanvas() {
        // Without data there is no box to fit; isInitCanvas stays false so a later layout pass
        // tries again.
        if (configInfo == null) {
            return;
        }
        //计算画布
        float boxWidth = configInfo.boxWidth;
        float boxHeight = configInfo.boxHeight;

        float targetWidth = viewWidth;
        float targetHeight = viewHeight;
        // Fits the box inside the view, keeping its aspect ratio and centring it. For a 1080x1920
        // view and a 100x200 box, fittedHeight is 2160 > 1920, so the width becomes 960 and the
        // height 1920, with canvasLeft 60, canvasTop 0 and scale 9.6.
        float fittedHeight = targetWidth * boxHeight / boxWidth;

        if (fittedHeight > targetHeight) {
            targetWidth = targetHeight * boxWidth / boxHeight;
        } else {
            targetHeight = fittedHeight;
        }
        canvasLeft = (viewWidth - targetWidth) / 2;
        canvasTop = (viewHeight - targetHeight) / 2;
        canvasScale=targetWidth/boxWidth;

        // Subscribers never get the watermark, and a bitmap that is already loaded is not decoded
        // again.
        boolean subscribe=(Boolean) GameConfigUtil.IS_SUBSCRIBE.value();
        if (!subscribe&&isShowWater&&!ImageUtil.isOk(bitmapWatermark)){
            bitmapWatermark= BitmapFactory.decodeResource(BaseApplication.getContext().getResources(),R.drawable.watermark);
        }



        // Marks the canvas ready; if the data finished first, this is where the animation starts.
        isInitCanvas = true;
        if(isInitData){
            timerTask.startTimer();
        }
    }

    /**
     * 初始化数据
     *
     * @param configInfo 数据信息
     */
    private void initData(@NonNull BaseConfigInfo configInfo) {
        // Clearing both flags keeps onDraw away from the new config until it is sorted and the
        // canvas is refitted to its box; a running timer is not stopped here.
        isInitCanvas = false;
        isInitData = false;
        this.configInfo = configInfo;
        RxJavaUtil.runOnIOThread(new GamePlayNewConfigTask(this, configInfo));
    }

    /**
     * White fill with a black 1.5 pixel outline for untextured circles, plus an antialiased paint
     * whose alpha is set per textured circle; the background starts shown and the watermark off.
     */
    private void initValue() {
        paintCircleFill = new Paint();
        paintCircleFill.setAntiAlias(true);
        paintCircleFill.setStyle(Paint.Style.FILL);
        paintCircleFill.setStrokeWidth(1.5f);
        paintCircleFill.setColor(Color.WHITE);

        paintCircleStroke = new Paint();
        paintCircleStroke.setAntiAlias(true);
        paintCircleStroke.setStyle(Paint.Style.STROKE);
        paintCircleStroke.setStrokeWidth(1.5f);
        paintCircleStroke.setColor(Color.BLACK);

        isShowBg=true;
        paintTemp = new Paint();
        paintTemp.setAntiAlias(true);
        isShowWater=false;

        isInitData = false;
        isInitCanvas = false;
    }

    /**
     * Marks the data ready and starts the animation if the canvas is already fitted. sort() works
     * on the configInfo field while the loop below uses the parameter.
     */
    void onDataLoaded(BaseConfigInfo configInfo){
        sort();
        //排序位置
        for (int i = 0; i < configInfo.layerNum; i++) {
            List<BaseCircleInfo> list = configInfo.getLayerCircleInfo(i);
            // Ascending position; equal positions keep their order because Collections.sort is
            // stable.
            Collections.sort(list, (info1, info2) -> Integer.compare(info1.position, info2.position));
        }
        isInitData=true;
        if(isInitCanvas){
            timerTask.startTimer();
        }
    }

    /**
     * 排序
     */
    private void sort(){
        //比较大小
        for (int i = 0; i < configInfo.layerNum; i++) {
            // One pass over every ordered pair of shown circles in a layer, including a circle
            // paired with itself, which never changes since neither radius is strictly smaller.
            // Example: A with r 10 at position 2 and B with r 20 at position 5 intersect, so A
            // becomes 6 and the later sort puts A after B.
            for (BaseCircleInfo circle1 : configInfo.getLayerCircleInfo(i)) {
                if(!circle1.isShow){
                    continue;
                }
                for (BaseCircleInfo circle2 : configInfo.getLayerCircleInfo(i)) {
                    if(!circle2.isShow){
                        continue;
                    }
                    if(checkIntersect(circle1,circle2)){
                        if(circle1.r<circle2.r&&circle1.position < circle2.position){
                            circle1.position= circle2.position+1;
                            continue;
                        }
                        // The same rule seen from the larger circle: the smaller circle2 is moved
                        // one past circle1.
                        if(circle1.r>circle2.r&&circle1.position>circle2.position){
                            circle2.position=circle1.position+1;
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查是否相交
     * @param circle1 圆1
     * @param circle2 圆2
     * @return 是否相交
     */
    private boolean checkIntersect(@NonNull BaseCircleInfo circle1, @NonNull BaseCircleInfo circle2){
        // Intersection here means the centre distance is below the larger radius, so the smaller
        // circle's centre lies inside the larger one. Example: centres 5 apart with radii 3 and 8
        // give 5 < 8, true; radii 3 and 4 give false although the discs overlap.
        float distance= (float) Equation.getDistanceBy2Dot(circle1.x,circle1.y,circle2.x,circle2.y);
        return distance<Math.max(circle1.r,circle2.r);
    }

    /**
     * 填充圆
     *
     * @param canvas     canvas
     * @param circleInfo 圆信息
     * @param ratio      倍率
     */
    private void drawCircleFill(Canvas canvas, BaseCircleInfo circleInfo, float ratio) {
        // The texture is requested at 128x128 for the circle's textureId and color and scaled to
        // fit a square of side 2r, with r widened by TEXTURE_SCALE. Translating to the square's
        // top-left corner and scaling about that point keeps the corner fixed. Example: r of 50
        // pixels and a 128x128 bitmap give scale 100/128 = 0.78125. An unusable bitmap draws
        // nothing.
        if (canvas == null) {
            return;
        }

        if(matrixShow ==null){
            matrixShow =new Matrix();
        }

        float centerX = circleInfo.x * ratio;
        float centerY = circleInfo.y * ratio;
        float r = circleInfo.r * ratio * AppConstantUtil.TEXTURE_SCALE;

        Bitmap textureBitmap = GameResTextureUtil.getBitmap(circleInfo.textureId, circleInfo.color, 128f, 128f);

        if(ImageUtil.isOk(textureBitmap)){
            float scale = Math.min(2 * r / textureBitmap.getWidth(), 2 * r / textureBitmap.getHeight());
            matrixShow.setTranslate(centerX - r,centerY - r);
            matrixShow.postScale(scale,scale,centerX - r,centerY - r);
            // showAlpha from the animation fades the texture in.
            paintTemp.setAlpha(circleInfo.showAlpha);

            canvas.drawBitmap(textureBitmap,matrixShow,paintTemp);
        }
    }

    /**
     * 填充描边
     *
     * @param canvas     canvas
     * @param circleInfo 圆信息
     * @param ratio      倍率
     */
    private void drawCircleStroke(Canvas canvas, BaseCircleInfo circleInfo, float ratio) {
        // Draws a white disc with a black outline at the unwidened radius, both at the circle's
        // showAlpha; used for untextured fills and for layer 0 outlines.
        if (canvas == null||!isShowBg) {
            return;
        }
        float centerX = circleInfo.x * ratio;
        float centerY = circleInfo.y * ratio;
        float r = circleInfo.r * ratio;
        paintCircleFill.setAlpha(circleInfo.showAlpha);
        paintCircleStroke.setAlpha(circleInfo.showAlpha);
        canvas.drawCircle(centerX, centerY, r, paintCircleFill);
        canvas.drawCircle(centerX, centerY, r, paintCircleStroke);
    }

    /**
     * After translating to the fitted box, each non-error circle is drawn as follows. If shown and
     * filled, it gets its texture, or the white disc if textureId is -1. In every other case it
     * gets the white disc, but only in layer 0. Layer isShow flags are not consulted here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInitData || !isInitCanvas) {
            return;
        }
        canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
        if(isShowBg){
            canvas.drawColor(configInfo.bgColor);
        }
        canvas.translate(canvasLeft, canvasTop);
        for (BaseLayerInfo layerInfo : configInfo.values()){
            for (BaseCircleInfo circleInfo : layerInfo.values()){
                if(circleInfo.isError){
                    continue;
                }
                if(circleInfo.isShow){
                    if(circleInfo.isShowFill){
                        if(circleInfo.textureId!=-1){
                            drawCircleFill(canvas,circleInfo,canvasScale);
                        }else{
                            drawCircleStroke(canvas,circleInfo,canvasScale);
                        }
                    }else{
                        if(layerInfo.layerId==0){
                            drawCircleStroke(canvas,circleInfo,canvasScale);
                        }
                    }
                }else{
                    if(layerInfo.layerId==0){
                        drawCircleStroke(canvas,circleInfo,canvasScale);
                    }
                }
            }
        }
        //水印
        if (ImageUtil.isOk(bitmapWatermark) ){
            // These are translated coordinates, so subtracting canvasLeft and canvasTop puts the
            // bitmap in the view's own bottom-right corner, not the fitted box's.
            int watermarkLeft = (int) (viewWidth - canvasLeft - marginWatermark - bitmapWatermark.getWidth());
            int watermarkTop = (int) (viewHeight - canvasTop - bitmapWatermark.getHeight() - marginWatermark);

            canvas.drawBitmap(bitmapWatermark, watermarkLeft, watermarkTop, null);
        }
    }

    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
        invalidate();
    }

    /**
     * Nothing is redrawn or reloaded here; see isShowWater.
     */
    public void setShowWater(boolean showWater) {
        isShowWater = showWater;
    }

    /**
     * 圆入场动画 TimerTask
     */
    private class CircleAnimTask extends BaseTimerTask{
        /**
         * Repeats a cycle until isCancel. It hides the fills, waits 800 ms, reveals shown circles
         * one step at a time, brightens them for six steps, then rests one second. The step delay
         * spreads 5000 ms over the circles, capped at 40 ms: 200 circles give 25 ms, while 50
         * would give 100 and are cut to 40.
         */
        @Override
        public void run() {
            if(configInfo==null){
                return;
            }
            int baseDelay=100;
            int baseCircleShow=5000;

            int circleNum=configInfo.getShowCircleNum();
            //平均下发布 1圈
            int circleDelay= baseCircleShow / configInfo.getShowCircleNum();
            if(circleDelay>40){
                circleDelay=40;
            }
            //先隐藏所有图形
            while (!isCancel){
                // Shown circles lose their fill, every alpha returns to 255, and only the first
                // layer in iteration order keeps isShow.
                int index=0;
                for (BaseLayerInfo layerInfo : configInfo.values()){
                    for (BaseCircleInfo circleInfo : layerInfo.values()){
                        if(circleInfo.isShow){
                            circleInfo.isShowFill=false;
                        }
                        circleInfo.showAlpha=255;
                    }
                    //保留0层
                    layerInfo.isShow=index==0;
                    index++;
                }
                postInvalidateOnAnimation();
                //动画开始前延时
                for (int i = 0; i < 8; i++) {
                    if(isCancel)return;
                    Tools.sleep(baseDelay);
                }
                //刷一圈
                for (int j = 0; j < circleNum; j++) {
                    //检查是否要显示新的层级
                    boolean isChangeLayer=false;
                    // i counts shown circles met so far across all layers, so step j reveals the
                    // first j+1 of them and brightens the earlier ones.
                    int i=0;
                    for (BaseLayerInfo layerInfo : configInfo.values()){
                        //设置颜色alpha值范围
                        int curAlpha=100;
                        int maxAlpha=255;
                        //设置颜色每m渐显
                        int m=30;
                        for (BaseCircleInfo circleInfo : layerInfo.values()){
                            if(i<=j){
                                if(circleInfo.isShow){
                                    layerInfo.isShow=true;
                                    // A new circle starts at 100 and gets +30 in the same step, so
                                    // it appears at 130 and reaches 255 after five more steps
                                    // (160, 190, 220, 250, then capped).
                                    if(!circleInfo.isShowFill){
                                        circleInfo.isShowFill=true;
                                        circleInfo.showAlpha=curAlpha;
                                        isChangeLayer=true;
                                    }
                                    circleInfo.showAlpha+=m;
                                    if(circleInfo.showAlpha >maxAlpha){
                                        circleInfo.showAlpha=maxAlpha;
                                    }
                                    i++;
                                }
                            }else{
                                // On the last step, a layer not yet shown is turned on when one of
                                // its circles falls past the revealed count, and the rest of that
                                // layer is skipped.
                                if(j==circleNum-1&&!layerInfo.isShow){
                                    layerInfo.isShow=true;
                                    isChangeLayer=true;
                                    break;
                                }
                            }
                        }
                    }
                    if(isCancel)return;
                    // Redraws and waits only when a circle was newly revealed or a layer newly
                    // shown; steps that only brighten pass without delay.
                    if(isChangeLayer){
                        postInvalidateOnAnimation();
                        Tools.sleep(circleDelay);
                    }
                }
                //停留6帧
                for (int j = 0; j < 6; j++) {
                    //全体刷一次
                    for (BaseLayerInfo layerInfo : configInfo.values()){
                        // Six steps of +30 bring even a circle revealed on the last step from 130
                        // to 255.
                        for (BaseCircleInfo circleInfo : layerInfo.values()){
                            if(circleInfo.isShow){
                                circleInfo.showAlpha+=30;
                                if(circleInfo.showAlpha >255){
                                    circleInfo.showAlpha=255;
                                }
                            }
                        }
                    }
                    if(isCancel)return;
                    postInvalidateOnAnimation();
                    Tools.sleep(circleDelay);
                }
                //休息1秒
                for (int i = 0; i < 10; i++) {
                    // A cancel here breaks to the while check, which then ends the cycle.
                    if(isCancel)break;
                    Tools.sleep(baseDelay);
                }
            }

        }
    }



}
