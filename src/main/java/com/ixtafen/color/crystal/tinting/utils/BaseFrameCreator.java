/*
 * Draws a sequence of frames on an offscreen bitmap and feeds them into an MP4 encoder; subclasses
 * supply the size, frame count, output path, posting interval and all the drawing. start allocates
 * the bitmaps, builds the encoder and hands a CreatorThread to an IO thread. That task draws the
 * background, an optional head, each content frame, a held last frame and an optional end frame,
 * then closes the encoder and reports the path. Every drawing step holds the lock on this
 * instance, which destroy also takes, so destroy can null the canvases between steps and the task
 * returns at its next check. The shared isError flag stops both start and the running task.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.ixtafen.color.crystal.tinting.model.Size;
import com.ixtafen.lib.log.IxtafenLog;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import io.reactivex.disposables.Disposable;

public abstract class BaseFrameCreator {

    /**
     * Screen dimensions, read once when the class is initialized.
     */
    protected static final int MAX_WIDTH= DeviceUtil.getScreenWidth();
    protected static final int MAX_HEIGHT=DeviceUtil.getScreenHeight();

    /**
     * Set on each canvas before drawing so that bitmap copies are filtered and edges antialiased.
     */
    private static final PaintFlagsDrawFilter paintFlagsDrawFilter=new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    private int frameContentCount;
    //创建视频相关
    private boolean isCreateVideo=true;
    /**
     * Encoder for the current run. With isCreateVideo false no encoder is built, lockCanvas yields
     * null, and frames are drawn but never posted.
     */
    private FrameEncodeMp4 videoCreator=null;
    /**
     * Set when encoder creation or any encoder call throws. start only reports onError while it is
     * true, and the render task checks it between stages.
     */
    boolean isError=false;
    //相关内容
    private Canvas canvas;
    private Canvas canvasBg;
    /**
     * The composed frame that callbacks paint on and that is posted; bitmapBg holds the background
     * layer drawn by onDrawBg.
     */
    private Bitmap bitmap;
    private Bitmap bitmapBg;

    boolean isShowBg = true;

    private Disposable disposable;


    public BaseFrameCreator() {
        // This runs inside the constructor, so a subclass's own field initializers and constructor
        // body have not yet run when onInitValue executes.
        onInitValue();
    }

    public boolean checkCanUse(){
        // Does a trial run. A null size fails at once; otherwise a throwaway encoder locks and
        // posts one frame, and any exception makes the result false.
        Size size=getVideoSize();
        if (size==null){
            return false;
        }
        String path=ConstantUtil.getVideoCachePath()+"test.mp4";
        try {
            FileUtil.exists(path);
            VideoCreator creator=VideoCreator.buildCreator(path,size.width,size.height);
            try {
                Canvas canvas=creator.lockCanvas();
                if(canvas!=null){
                    creator.unlockCanvasAndPost(canvas);
                }
            } finally {
                // Ended in finally so the trial encoder is released even when locking or posting
                // throws.
                creator.endVideo();
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected abstract void onInitValue();

    protected abstract int getFrameContentCount();

    protected abstract Size getVideoSize();

    protected abstract String getVideoOutPath();

    protected abstract int getSpeed();

    /**
     * Disposing stops the pending IO task. The recycled bitmaps are created again by the next
     * start. Synchronized with the render task, which draws a step at a time under the same lock,
     * so a step in progress ends before the canvases go.
     */
    public synchronized void destroy(){
        canvas=null;
        canvasBg=null;
        ImageUtil.recycled(bitmap);
        ImageUtil.recycled(bitmapBg);
        if(disposable!=null)
            disposable.dispose();
    }

    public boolean isShowBg() {
        return isShowBg;
    }

    public void setShowBg(boolean showBg) {
        this.isShowBg = showBg;
    }

    public void start(boolean isShowHead,boolean isShowEnd,OnFrameCreatorListener listener){
        if(!isError) {
            frameContentCount = getFrameContentCount();
            Size size = getVideoSize();
            // New bitmaps are made only when the main one is missing or unusable, as after destroy
            // recycles it; otherwise those from the earlier start, with their old size, are
            // reused.
            if (!ImageUtil.isOk(bitmap)) {
                bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);

                bitmapBg = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
                canvasBg = new Canvas(bitmapBg);
            }

            if (isCreateVideo) {
                try {
                    // If creation throws, isError is set and onError fires, yet the task below is
                    // still scheduled and returns at once on seeing the flag.
                    videoCreator = new FrameEncodeMp4.Builder(size.width, size.height, getVideoOutPath()).create();
                } catch (Exception e) {
                    isError = true;
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
            // The handle is kept so that destroy can dispose the running task.
            disposable=RxJavaUtil.runOnIOThread(new CreatorThread(isShowHead,isShowEnd,listener));
        }
        else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    protected int getBgColor() {return Color.WHITE;}

    protected abstract boolean onDrawContent(Canvas canvas,int currIndex);

    protected abstract void onDrawHead(Canvas canvas);

    protected abstract void onDrawEnd(Canvas canvas);

    protected abstract void onDrawAnim(Canvas canvas);

    protected abstract void onDrawBg(Canvas canvas);

    protected void onDrawWatermark(Canvas canvas, Bitmap bitmap){}

    public interface OnFrameCreatorListener{
        void onProgress(float progress);
        void onCreate(Bitmap bitmap);
        void onEnd(String videoPath);
        void onError();
    }

    public class CreatorThread implements RxJavaUtil.IOTask<Object>{

        private OnFrameCreatorListener onFrameCreatorListener;
        private boolean isShowHead,isShowEnd;
        CreatorThread(boolean isShowHead,boolean isShowEnd,OnFrameCreatorListener listener) {
            this.isShowHead=isShowHead;
            this.isShowEnd=isShowEnd;
            this.onFrameCreatorListener=listener;
        }

        @Override
        public void onIOThread() {
            if(isError){
                return;
            }
            synchronized (BaseFrameCreator.this) {
                if (canvas == null) {
                    return;
                }
                canvas.setDrawFilter(paintFlagsDrawFilter);
                // The background color goes down first, so it shows wherever the background layer
                // stays transparent.
                canvas.drawColor(getBgColor());
                if(isShowBg&&ImageUtil.isOk(bitmapBg)){
                    onDrawBg(canvasBg);
                    canvas.drawBitmap(bitmapBg, 0, 0, null);

                }
            }
            //先绘制头帧
            if(isShowHead){
                synchronized (BaseFrameCreator.this) {
                    if (canvas == null) {
                        return;
                    }
                    onDrawHead(canvas);
                    onCreate(bitmap);
                }
                // The head frame is posted 15 times, holding it at the start of the video.
                for (int i = 0; i < 15; i++) {
                    postBitmap(bitmap);
                }
            }
            if(isError){
                return;
            }
            // getSpeed must be positive because it is used as a modulus below.
            int speed=getSpeed();
            for(int i=0;i< frameContentCount;i++){
                // Progress runs from 0 to (n-1)/n, for example 0.0 to 0.9 for 10 frames;
                // completion arrives through onEnd.
                float progress = i / (float) frameContentCount;
                onProgress(progress);
                boolean isDrawn;
                synchronized (BaseFrameCreator.this) {
                    if (canvas == null) {
                        return;
                    }
                    isDrawn=onDrawContent(canvas,i);
                    onCreate(bitmap);
                }
                // Without an encoder, each drawn frame waits 40 ms, spacing out the onCreate
                // callbacks.
                if (!isCreateVideo&&isDrawn) {
                    Tools.sleep(40);
                }
                // Only drawn frames are posted, and only every speed-th index plus the last one;
                // with 10 frames and speed 4, indices 0, 4, 8 and 9 are posted.
                if(isDrawn&&(i%speed==0||i>= frameContentCount -1)){
                    postBitmap(bitmap);
                }
                // A failure while posting ends the encoder on a best-effort basis and returns
                // without calling onEnd.
                if(isError){
                    if(videoCreator!=null){
                        try {
                            videoCreator.end();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
            // The last composed frame is posted 64 more times, holding it at the end of the video.
            for (int i = 0; i < 64; i++) {
                postBitmap(bitmap);
            }
            if(isShowEnd){
                synchronized (BaseFrameCreator.this) {
                    if (canvas == null) {
                        return;
                    }
                    onDrawEnd(canvas);
                    onCreate(bitmap);
                }
                postBitmap(bitmap);
            }
            if(isError){
                return;
            }
            // endVideo can set isError itself, and in that case onEnd is skipped.
            endVideo();
            if(isError){
                return;
            }
            onEnd();
        }

        @Override
        public Object onIOThreadBack() {
            return IOTaskRunner.runIOTask(this);
        }

        private void onProgress(float progress){
            if(onFrameCreatorListener!=null){
                onFrameCreatorListener.onProgress(progress);
            }
        }

        private void onCreate(Bitmap bitmap){
            if(onFrameCreatorListener!=null){
                onFrameCreatorListener.onCreate(bitmap);
            }
        }

        private void onEnd(){
            if(onFrameCreatorListener!=null){
                onFrameCreatorListener.onEnd(getVideoOutPath());
            }
        }

        private void onError(){
            // This flags the whole creator, not just this task, so a later start reports onError
            // at once.
            isError=true;
            if(onFrameCreatorListener!=null){
                onFrameCreatorListener.onError();
            }
        }



        /**
         * Copies the composed bitmap onto an encoder canvas and adds the watermark and animation
         * there only, so neither overlay reaches the bitmap reused by the next frame. It holds the
         * lock so destroy cannot recycle the bitmap mid-copy, and isOk skips a recycled one.
         */
        private void postBitmap(Bitmap bitmap){
            synchronized (BaseFrameCreator.this) {
                Canvas canvas=lockCanvas();
                if(canvas!=null&& ImageUtil.isOk(bitmap)){
                    try{
                        canvas.setDrawFilter(paintFlagsDrawFilter);
                    }catch (Exception e){
                        // A failure to set the filter is only logged, and the frame is still
                        // drawn.
                        IxtafenLog.e("setDrawFilter",e);
                    }
                    canvas.drawBitmap(bitmap,0,0,null);
                    onDrawWatermark(canvas, bitmap);
                    onDrawAnim(canvas);
                    unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Returns null when there is no encoder or locking fails; a failure also flags the creator
         * through onError.
         */
        private Canvas lockCanvas(){
            if(videoCreator!=null) {
                try {
                    return videoCreator.lockCanvas();
                }catch (Exception e){
                    onError();
                }
            }
            return null;
        }

        private void unlockCanvasAndPost(Canvas canvas){
            if(videoCreator!=null) {
                try {
                    videoCreator.unlockCanvas(canvas);
                }catch (Exception e){
                    onError();
                }
            }
        }

        private void endVideo(){
            if(videoCreator!=null){
                try {
                    videoCreator.end();
                }catch (Exception e){
                    onError();
                }
            }
        }

    }

}
