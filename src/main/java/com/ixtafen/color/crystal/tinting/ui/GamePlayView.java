/*
 * Loads a level's circle layout by key from a Paper book, fits it into the view, and replays a
 * reveal of it in a loop. initGameData or initGameFreeData stores the config. Once the view has a
 * width, initCanvas draws each layer-0 circle as a white disc with a black outline into bitmapBg,
 * then starts RevealTask. The task runs off the UI thread: each pass clears the overlay behind
 * canvasHome, paints each visible circle's texture into it one by one, idles about four seconds
 * and reschedules itself. canvasHome and the bitmaps are shared with destroy under the view's
 * monitor.
 */
package com.ixtafen.color.crystal.tinting.ui;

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
import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.model.BaseLayerInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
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

public class GamePlayView extends BaseUI implements GameAnimUtil.onGameAnimListener {

	/**
	 * Watermark图片对象
	 */
	private Bitmap bitmapWatermark;
	private static final int marginWatermark =0;

	/**
	 * 用户展示的显示内容
	 */
	private Bitmap bitmapBg,bitmapCanvas;
	/**
	 * 用于绘制动画的画布
	 */
	private Canvas canvasHome;
	private Paint paint,paintCircleStroke,paintTextBgFill,paintCircleFill;
	
	private Matrix matrixShow=null;
	private float left,top;
	private RectF rectF;
	private OnAnimListener onAnimListener;
	/**
	 *关卡配置数据
	 */
	private BaseConfigInfo gameConfigInfo;
	private GameAnimUtil gameAnimUtil;
	/**
	 * Pixels per box unit, computed in initCanvas and also handed to GameAnimUtil.
	 */
	private float scale;
	private int bgColor=0xffffffff;
	private boolean isError=false;
	private boolean isShowBg;
	public boolean isShowWate=false;
	/**
	 * Number of circles used to pace the reveal; RevealTask replaces 0 with 1 before dividing.
	 */
	private int showCircleNum;
	private RevealTask timeTask=new RevealTask();
	
	/**
	 * Lets onMeasure build the canvas only on the first measure pass.
	 */
	private boolean isMeasure=true;
	
	public interface OnAnimListener{
		void onStop();
	}
	
	public GamePlayView(Context context) {
		this(context,null);
	}
	
	public GamePlayView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public GamePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * 初始化画笔
	 */
	public void initPaint(){
		paintCircleStroke=new Paint();
		paintCircleStroke.setAntiAlias(true);
		paintCircleStroke.setStyle(Paint.Style.STROKE);
		paintCircleStroke.setStrokeWidth(1.5f);
		paintCircleStroke.setColor(0xff000000);
		
		paintTextBgFill=new Paint();
		paintTextBgFill.setAntiAlias(true);
		paintTextBgFill.setStyle(Paint.Style.FILL);
		
		paintCircleFill=new Paint();
		paintCircleFill.setAntiAlias(true);
		paintCircleFill.setStyle(Paint.Style.FILL);
		paintCircleFill.setStrokeWidth(1);;
		
		isShowBg=true;
	}
	
	/**
	 * 初始化游戏图形数据
	 * @param key 常规游戏部分为Key
	 */
    public void initGameFreeData(String key) {
		isError=true;
		GameFreeConfigInfo config=null;
		// A failed read is treated like a missing key: config stays null, isError becomes true and
		// nothing below runs.
		try{
			config=Paper.book("game_free_config").read(key);
		}catch(Exception e){
		}
		isError=config==null;
		if(!isError){
			initData(new BaseConfigInfo(config));
			// The animation helper is created after initData, so it receives the background colour
			// chosen there.
			if(GameConfigUtil.IS_SHOW_ANIM.value()){
				gameAnimUtil=new GameAnimUtil();
				gameAnimUtil.setOnGameAnimListener(this);
                if(!isError){
                    gameAnimUtil.setColorBg(bgColor);
                    gameAnimUtil.init(config);
                    gameAnimUtil.setAllHide();
                }
			}
		}
	}

    /**
     * 初始化游戏图形数据
     * @param key 常规游戏部分为Key
     */
    public void initGameData(String key) {
		isError=true;
		GameConfigInfo config=null;
		try{
            // Same flow as initGameFreeData, but reads a GameConfigInfo from the "config" book.
            config=Paper.book("config").read(key);
		}catch(Exception e){
		}
		isError=config==null;
		if(!isError){
			initData(new BaseConfigInfo(config));
			if(GameConfigUtil.IS_SHOW_ANIM.value()){
				gameAnimUtil=new GameAnimUtil();
				gameAnimUtil.setOnGameAnimListener(this);
                if(!isError){
                    gameAnimUtil.setColorBg(bgColor);
                    gameAnimUtil.init(config);
                    gameAnimUtil.setAllHide();
                }
			}
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData(BaseConfigInfo config){
		bitmapWatermark= BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.watermark);
		this.gameConfigInfo=config;
		paint=new Paint();
		paint.setAntiAlias(true);
		// Only bgType 0 takes the level's colour; other types keep the current bgColor, white by
		// default.
		if(gameConfigInfo.bgType==0){
			bgColor=gameConfigInfo.bgColor;
		}
		paint.setColor(bgColor);
		showCircleNum=config.getShowCircleNum();
		// Skips rebuilding when a usable background bitmap already exists.
		if(!ImageUtil.isOk(bitmapBg)){
			initCanvas();
		}
	}
	/**
	 * 创建画布
	 */
	public void initCanvas() {
		// Returns until a config has loaded without error and the view has a width; onMeasure
		// calls this again on its first pass.
		if(isError||gameConfigInfo==null||viewWidth==0){
			return;
		}
		float boxW = gameConfigInfo.boxWidth;
		float boxH = gameConfigInfo.boxHeight;
		float w = viewWidth;
		// Fits the box inside the view keeping its aspect ratio, then centres it. Example: view
		// 1080x1500, box 100x200 gives h=2160, which exceeds 1500, so h=1500, w=750, left=165,
		// top=0, scale=7.5.
		float h = w * boxH / boxW;
		if (h > viewHeight) {
			h = viewHeight;
			w = h * boxW / boxH;
		}
		left = (viewWidth - w) / 2f;
		top = (viewHeight - h) / 2f;
		rectF=new RectF(left,top,left+w,top+h);
		scale = w / boxW;

		bitmapBg = Bitmap.createBitmap((int)w,(int)h, Bitmap.Config.ARGB_8888);
		Canvas canvasBg = new Canvas(bitmapBg);
		// Only layer 0 gets outlines; circles flagged isError are skipped here and in the reveal.
		for(BaseCircleInfo info:gameConfigInfo.getLayerCircleInfo(0)){
			if(!info.isError){
				drawCircleStroke(canvasBg, info,scale);
			}
		}
		invalidate();
		for (int i = 0; i < gameConfigInfo.layerNum; i++) {
			// Sorts each layer's circle list ascending by position before play() starts the task;
			// equal positions keep their order because Collections.sort is stable.
			Collections.sort(gameConfigInfo.getLayerCircleInfo(i), (o1, o2) -> {
                if (o1.position > o2.position) {
                    return 1;
                } else if (o1.position < o2.position) {
                    return -1;
                } else {
                    return 0;
                }
            });
		}
		if(gameAnimUtil!=null){
			// Offsets are divided by scale so the helper gets them in box units along with the
			// scale itself.
			gameAnimUtil.parameter(left / scale, top / scale, scale);
		}
		// Overlay the same size as bitmapBg; RevealTask paints textures into it through
		// canvasHome.
		bitmapCanvas=Bitmap.createBitmap((int)w,(int)h, Bitmap.Config.ARGB_8888);;
		canvasHome=new Canvas(bitmapCanvas);
		play();
	}

	/**
	 * 绘制圆圈和边框
	 * @param canvas	画布
	 * @param info		圆信息
	 * @param scale		放大比例
	 */
	private void drawCircleFill(Canvas canvas,BaseCircleInfo info,float scale){
		if(canvas==null){
			return;
		}
		if(matrixShow==null){
			matrixShow=new Matrix();
		}
		float x=info.x*scale;
		float y=info.y*scale;
		float r=info.r*scale*AppConstantUtil.TEXTURE_SCALE;//修正半径，确保不会截掉圆形
		// Layer-0 circles first get a disc in the background colour at the unadjusted radius,
		// which covers the outline drawn beneath in bitmapBg.
		if(info.layerId==0){
			paintTextBgFill.setColor(bgColor);
			canvas.drawCircle(x,y, info.r*scale,paintTextBgFill);
		}
		// The 128x128 texture is scaled so its larger side equals the diameter 2r, and postScale
		// about the top-left corner (x-r, y-r) keeps that corner fixed, so it fills the square
		// around the circle. Example: r=32 gives size 64 and scaleB 0.5.
		Bitmap bitmapAtlas= GameResTextureUtil.getBitmap(info.textureId,info.color,128,128);
		if(ImageUtil.isOk(bitmapAtlas)){
			float size=r*2;
			float scaleB=Math.min(size / bitmapAtlas.getWidth(), size / bitmapAtlas.getHeight());
			matrixShow.setTranslate(x-r,y-r);
			matrixShow.postScale(scaleB,scaleB,x-r,y-r);
			canvas.drawBitmap(bitmapAtlas,matrixShow,null);
		}
	}
	
	/**
	 * 绘制无颜色圆
	 * @param canvas	画布
	 * @param info		圆信息
	 * @param scale		放大比例
	 */
	private void drawCircleStroke(Canvas canvas,BaseCircleInfo info,float scale){
		if(canvas==null){
			return;
		}
		float x=info.x*scale;
		float y=info.y*scale;
		float r=info.r*scale;
		// White fill, then a 1.5-wide black stroke centred on radius r-1.5, so the stroke spans
		// r-2.25 to r-0.75 and stays inside the disc.
		paintCircleFill.setColor(0xffffffff);
		canvas.drawCircle(x,y,r, paintCircleFill);
		canvas.drawCircle(x,y,r-1.5f, paintCircleStroke);
	}
	
	/**
	 * 摧毁画布
	 */
	public void destroy(){
		if(timeTask!=null){
			timeTask.stopTimer();
		}
		// The lock waits for a circle that RevealTask is drawing. Once canvasHome is null, RevealTask
		// draws nothing more into the recycled bitmaps.
		synchronized (this){
			canvasHome=null;
			ImageUtil.recycled(bitmapBg);
			ImageUtil.recycled(bitmapCanvas);
			ImageUtil.recycled(bitmapWatermark);
			if(gameAnimUtil!=null){
				gameAnimUtil.destroy();
			}
			GameResTextureUtil.removeAll();
		}
	}
	
	/**
	 * 设置动画回调
	 */
	public void setOnAnimListener(OnAnimListener onAnimListener){
		this.onAnimListener=onAnimListener;
	}

	public boolean isShowBg() {
		return isShowBg;
	}

	@Override
	public void onUpdate() {
		// Called back by GameAnimUtil; postInvalidate is used because it can be called off the UI
		// thread.
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// rectF is null until initCanvas has run. Layers go background colour, outlines when
		// isShowBg is set, revealed textures, animation, then watermark.
		if(rectF!=null){
			canvas.drawRect(rectF,paint);
			if(isShowBg&&ImageUtil.isOk(bitmapBg)) {
				canvas.drawBitmap(bitmapBg, left, top, null);
			}
			if(ImageUtil.isOk(bitmapCanvas)){
				canvas.drawBitmap(bitmapCanvas, left, top, null);
			}
		}
		if(gameAnimUtil!=null){
			gameAnimUtil.onDraw(canvas);
		}
		// The watermark is drawn only for non-subscribers with isShowWate set, flush with the
		// bottom-right corner of the fitted area since marginWatermark is 0.
		if(!(boolean)GameConfigUtil.IS_SUBSCRIBE.value()){
			if(isShowWate&&ImageUtil.isOk(bitmapBg)&&ImageUtil.isOk(bitmapWatermark)){
				int x = (int) (left+bitmapBg.getWidth() - bitmapWatermark.getWidth() - marginWatermark);
				int y = (int) (top+bitmapBg.getHeight() - bitmapWatermark.getHeight() - marginWatermark);
				canvas.drawBitmap(bitmapWatermark, x, y, null);
			}
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first measure pass builds the canvas; later size changes do not rebuild it.
		if(isMeasure){
			isMeasure=false;
			initCanvas();
		}
	}


	/**
	 * 开始播放动画
	 */
	public void play(){
		timeTask.startTimer();
	}

	/**
	 * 重现动画
	 */
	private class RevealTask extends BaseTimerTask{

		@Override
		public void run() {
			// Unlocked early exit; the check is repeated under the lock because destroy may clear
			// canvasHome in between.
			if(canvasHome==null){
				return;
			}
			if(gameAnimUtil!=null){
				gameAnimUtil.setAllHide();
			}
			synchronized (GamePlayView.this){
				if(canvasHome==null){
					return;
				}
				canvasHome.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
			postInvalidate();
			Tools.sleep(800);
			// Per-circle delay is 5000/showCircleNum capped at 60 ms: 50 circles give 100, so 60;
			// 200 circles give 25; 0 is read as 1 and gives 60.
			if(showCircleNum==0){
				showCircleNum=1;
			}
			int circleDelayed=5000/showCircleNum;
			if(circleDelayed>60){
				circleDelayed=60;
			}
			int showCircleIndex=0;
            // isCancel comes from BaseTimerTask and is checked before and between steps so a stop
            // ends the pass early.
            if(isCancel){
                return;
            }
			for(BaseLayerInfo baseLayerInfo: gameConfigInfo.values()){
				for(BaseCircleInfo info: baseLayerInfo.values()){
					if(info.isShow&&!info.isError){
					    showCircleIndex++;
						if(isCancel){
							return;
						}
						// Each draw holds the lock so destroy cannot recycle bitmapCanvas
						// mid-draw; the sleep happens outside it.
						synchronized (GamePlayView.this){
							drawCircleFill(canvasHome, info,scale);
						}
						postInvalidate();
						Tools.sleep(circleDelayed);
						if(gameAnimUtil!=null){
							// show receives the 1-based count of circles painted so far in this
							// pass.
							gameAnimUtil.show(showCircleIndex);
						}
					}
				}
			}
			
			// Holds the finished picture for 40 x 100 ms, about four seconds, polling isCancel
			// every 100 ms, then schedules the next pass.
			for(int i=0;i<40;i++){
                if(isCancel){
                    return;
                }
				Tools.sleep(100);
			}
			if(timeTask!=null&&!isCancel){
				timeTask.startTimer();
			}
		}
	}

	public void setShowBg(boolean showBg) {
		isShowBg = showBg;
		invalidate();
	}
}
