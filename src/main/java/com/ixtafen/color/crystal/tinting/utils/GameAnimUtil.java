/*
 * Draws a star twinkle animation over game circles on a caller's canvas, and keeps asking its
 * listener for repaints while any animation runs. init copies each circle of a config into
 * animInfoList. A timer task then randomly marks idle entries active. onDraw draws each active,
 * visible entry and advances its frame until the 32-frame sequence ends, which returns the entry
 * to idle. The list is shared state: the timer pass, both init methods and onDraw each lock on it.
 * parameter supplies the canvas translation and scale, and destroy stops the timer and empties the
 * frame cache.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.LruCache;

import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeLayerInfo;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GameAnimUtil {
    private static final int screenWidth=DeviceUtil.getScreenWidth();
    private static final int screenHeight=DeviceUtil.getScreenHeight();
    /**
     * Per-circle animation state. frame is fractional because each draw advances it by half, and
     * offsetX/offsetY move the sprite to a random point within the circle's radius.
     */
    private class AnimInfo{
        boolean active=false;
        float frame;
        BaseCircleInfo circleInfo;
        /**
         * Stays -1 until the timer pass sets it. onDraw sends type 0 to the rotate path and any
         * other value to the twinkle path.
         */
        int animType=-1;
        float speed=1;
        float offsetX;
        float offsetY;
        float angle=0;
        boolean visible=true;
        BaseCircleInfo toCircleInfo(CircleInfo circleInfo){
            return new BaseCircleInfo(circleInfo);
        }
        BaseCircleInfo toFreeCircleInfo(GameFreeCircleInfo circleInfo){
            return new BaseCircleInfo(circleInfo);
        }
    }
    private final List<AnimInfo> animInfoList=new ArrayList<>();
    private Paint paintFill;
    private Paint paintBgFill;
    private Matrix matrix;
    private float tranX;
    private float tranY;
    private float scaleCanvas;

    private final static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    private final static int cacheSize = maxMemory / 6;
    /**
     * Frame cache bounded in bytes: sizeOf returns each bitmap's byte count against a budget of
     * one sixth of the maximum heap. Evicted bitmaps, including those dropped by evictAll in
     * destroy, are recycled.
     */
    private LruCache<String, Bitmap> imageLruCache=new LruCache<String, Bitmap>(cacheSize){
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (evicted && oldValue != null && !oldValue.isRecycled()) {
                oldValue.recycle();
            }
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap.getByteCount();
            }
            return 0;
        }
    };
    private int frameNum = 32;
    private boolean isAnimRun=true;
    private AnimTimerTask timerTask=new AnimTimerTask();
    private class AnimTimerTask extends BaseTimerTask {

        @Override
        public void run() {
            int animNum=0;
            synchronized (animInfoList){
                for(AnimInfo animInfo:animInfoList){
                    BaseCircleInfo circleInfo = animInfo.circleInfo;
                    if (!circleInfo.isShow||circleInfo.isError||animInfo.active) {
                        if(animInfo.active){
                            animNum++;
                        }
                        continue;
                    }
                    if(animNum<5){
                        animInfo.animType=1;
                        int randomNum = (int) (Math.random() * animInfoList.size());
                        if(randomNum<3){
                            animInfo.offsetX=(float) (-circleInfo.r+Math.random()*circleInfo.r*2);
                            animInfo.offsetY=(float) (-circleInfo.r+Math.random()*circleInfo.r*2);
                            animInfo.active=true;
                        }
                    }
                    // A cancelled task leaves at once and skips the closing onUpdate.
                    if (isCancel) {
                        return;
                    }
                    if(animInfo.active){
                        animNum++;
                    }
                }
                onUpdate();
            }
        }
    }
    private boolean isDestroy=false;
    {
        paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintBgFill = new Paint();
        paintBgFill.setAntiAlias(true);
        // Preloads all 32 frames into the cache when the object is built.
        for(int i=0;i<frameNum;i++){
            readFrame(i);
        }
    }

    /**
     * Draws a background disc, then the circle's tinted texture scaled to its diameter and rotated
     * about its centre by angle, which grows by speed after each draw. Positions are (x + tranX) *
     * scaleCanvas, so x=100, tranX=20, scale 2 and r=10 put the left edge at 220.
     */
    private void drawCircleRotate(Canvas canvas, AnimInfo animInfo){
        if(matrix==null){
            matrix = new Matrix();
        }

        BaseCircleInfo circleInfo = animInfo.circleInfo;
        float cx=circleInfo.x+tranX;
        float cy=circleInfo.y+tranY;
        float px = (cx - circleInfo.r) * scaleCanvas;
        float py = (cy - circleInfo.r) * scaleCanvas;

        Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfo.textureId,circleInfo.color);
        if(ImageUtil.isOk(bitmap)){
            float scale=circleInfo.r * 2f * scaleCanvas / bitmap.getWidth();

            if(bitmap.getWidth()*scale+px<0||bitmap.getHeight()*scale+py<0||px>screenWidth||py>screenHeight){
                return;
            }
            matrix.setTranslate(px,py);
            matrix.postScale(scale, scale, px, py);
            matrix.postRotate(animInfo.angle, cx * scaleCanvas, cy * scaleCanvas);

            canvas.drawCircle(cx * scaleCanvas, cy * scaleCanvas, circleInfo.r * scaleCanvas, paintBgFill);
            canvas.drawBitmap(bitmap, matrix, null);

            animInfo.angle+=animInfo.speed;
        }
    }

    /**
     * Draws the current star frame at 15% of the screen width, whatever the circle's radius. frame
     * grows by 0.5 per draw, so each of the 32 frames shows for two draws and the entry goes idle
     * after 64 draws.
     */
    private void drawCircleTwinkle(Canvas canvas, AnimInfo animInfo){
        if(matrix==null){
            matrix = new Matrix();
        }

        BaseCircleInfo circleInfo = animInfo.circleInfo;
        float cx=circleInfo.x+tranX;
        float cy=circleInfo.y+tranY;
        float px = (cx - circleInfo.r) * scaleCanvas;
        float py = (cy - circleInfo.r) * scaleCanvas;

        Bitmap bitmap = readFrame((int) animInfo.frame);
        if(ImageUtil.isOk(bitmap)){
            float scale= DeviceUtil.getScreenWidth() * 0.15f / bitmap.getWidth();

            // An off-screen sprite ends its animation at once.
            if(bitmap.getWidth()*scale+px<0||bitmap.getHeight()*scale+py<0||px>screenWidth||py>screenHeight){
                animInfo.frame=0;
                animInfo.active=false;
                return;
            }
            matrix.setTranslate(px+animInfo.offsetX,py+animInfo.offsetY);
            // Scaling about (px, py) after the translate also scales the offset, so the sprite's
            // top-left lands at px + offsetX * scale.
            matrix.postScale(scale, scale, px, py);

            canvas.drawBitmap(bitmap, matrix, paintFill);
            animInfo.frame+=0.5f;
            if(animInfo.frame>=frameNum){
                animInfo.frame=0;
                animInfo.active=false;
            }

        }
    }

    /**
     * Looks in the cache under star_<index>.png, otherwise loads from the anim_frame/star folder.
     * A null load is returned without being cached.
     */
    private Bitmap readFrame(int frameIndex){
        String fileName="star_"+frameIndex+".png";
        Bitmap bitmap = imageLruCache.get(fileName);
        if(!ImageUtil.isOk(bitmap)){
            bitmap = ImageUtil.getBitmap("anim_frame/star/"+fileName);
            if(bitmap!=null) {
                imageLruCache.put(fileName, bitmap);
            }
        }
        return bitmap;
    }



    /**
     * onDraw stops drawing once isDestroy is set. The final onUpdate lets the listener repaint
     * once without stars.
     */
    public void destroy(){
        isDestroy=true;
        timerTask.stopTimer();
        imageLruCache.evictAll();
        onUpdate();
    }

    /**
     * A null config leaves the current list and timer untouched. Otherwise the list is rebuilt
     * from copies of every circle, the timer is started with arguments 0 and 1000, and a repaint
     * is requested.
     */
    public void init(GameConfigInfo configInfo){
        if(configInfo==null){
            return;
        }
        synchronized (animInfoList){
            animInfoList.clear();
            for(CircleInfo circleInfo:configInfo.valuesAll()){
                AnimInfo animInfo = new AnimInfo();
                animInfo.circleInfo = animInfo.toCircleInfo(circleInfo);
                animInfoList.add(animInfo);
            }
            timerTask.startTimer(0,1000);
            onUpdate();
        }
    }

    /**
     * Flattens every circle of every free-mode layer into one list.
     */
    public void init(GameFreeConfigInfo configInfo){
        if(configInfo==null){
            return;
        }
        synchronized (animInfoList){
            animInfoList.clear();
            for(GameFreeLayerInfo freeLayerInfo:configInfo.values()){
                for (GameFreeCircleInfo circleInfo : freeLayerInfo.values()) {
                    AnimInfo animInfo = new AnimInfo();
                    animInfo.circleInfo = animInfo.toFreeCircleInfo(circleInfo);
                    animInfoList.add(animInfo);
                }
            }
            timerTask.startTimer(0,1000);
            onUpdate();
        }
    }
    public void setColorBg(int colorBg){
        paintBgFill.setColor(colorBg);
    }
    /**
     * onDraw also resets hidden entries that were mid-animation.
     */
    public void setAllHide(){
        for (AnimInfo animInfo : animInfoList) {
            animInfo.visible=false;
        }
    }

    public void show(int pos){
        if(pos>=0&&pos<animInfoList.size()){
            AnimInfo animInfo = animInfoList.get(pos);
            animInfo.visible=true;
        }
    }
    public void parameter(float tranX,float tranY, float scaleCanvas){
        this.tranX=tranX;
        this.tranY=tranY;
        this.scaleCanvas=scaleCanvas;
        onUpdate();
    }
    /**
     * Non-drawable entries have frame and active reset unless their type is 0. Any draw triggers
     * onUpdate, so repaints continue until nothing is active.
     */
    public void onDraw(Canvas canvas){
        if(isDestroy){
            return;
        }
        synchronized (animInfoList){
            for(AnimInfo animInfo:animInfoList){
                BaseCircleInfo circleInfo = animInfo.circleInfo;
                if(!animInfo.visible||!animInfo.active||!circleInfo.isShow||circleInfo.isError){
                    if(animInfo.animType!=0){
                        animInfo.frame=0;
                        animInfo.active=false;
                    }
                    continue;
                }
                if (animInfo.animType==0) {
                    drawCircleRotate(canvas,animInfo);
                }else{
                    drawCircleTwinkle(canvas,animInfo);
                }
                isAnimRun=true;
            }
        }
        if(isAnimRun){
            isAnimRun=false;
            onUpdate();
        }
    }

    public void onUpdate(){
        if(onGameAnimListener!=null){
            onGameAnimListener.onUpdate();
        }
    }

    private onGameAnimListener onGameAnimListener;
    public void setOnGameAnimListener(GameAnimUtil.onGameAnimListener onGameAnimListener) {
        this.onGameAnimListener = onGameAnimListener;
    }

    public interface onGameAnimListener {
        void onUpdate();
    }
}
