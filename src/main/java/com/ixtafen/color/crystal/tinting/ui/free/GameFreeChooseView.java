/*
 * Draws the selection overlay for one circle and turns touches on that overlay into resize or move
 * actions. Circle coordinates map to screen pixels as (value + translation) * scaleHome, so
 * setParameter must supply the scale before drawing or hit testing give meaningful rectangles.
 * initRect fills two shared rectangles: the true circle bounds and an enlarged frame. onDraw,
 * getTouchLocationFlag and checkTouchRight all read them, and initStrokeCircleR sizes the corner
 * handles from the frame. The flags returned by getTouchLocationFlag are the same constants that
 * changeCircleByFlag switches on to edit the circle's position and radius in circle units.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.imp.BaseViewImp;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

public class GameFreeChooseView extends BaseUI implements BaseViewImp {

	/**
	 * 无描记点
	 */
	public final static int FLAG_LOCATION_NONE = -1;
	/**
	 * 圆上
	 */
	public final static int FLAG_LOCATION_CENTER = 0;
	/**
	 * 左上
	 */
	public final static int FLAG_LOCATION_LEFT_TOP = 1;
	/**
	 * 右下
	 */
	public final static int FLAG_LOCATION_RIGHT_BOTTOM = 2;
	/**
	 * 左下
	 */
	public final static int FLAG_LOCATION_LEFT_BOTTOM = 3;
	/**
	 * 右上
	 */
	public final static int FLAG_LOCATION_RIGHT_TOP = 4;
	/**
	 * 左边
	 */
	public final static int FLAG_LOCATION_LEFT = 5;
	/**
	 * 上
	 */
	public final static int FLAG_LOCATION_TOP = 6;
	/**
	 * 右边
	 */
	public final static int FLAG_LOCATION_RIGHT = 7;
	/**
	 * 下
	 */
	public final static int FLAG_LOCATION_BOTTOM = 8;
	/**
	 * 圆外左边
	 */
	public final static int FLAG_LOCATION_OUT_LEFT = 11;
	/**
	 * 圆外上边
	 */
	public final static int FLAG_LOCATION_OUT_TOP = 12;
	/**
	 * 圆外右边
	 */
	public final static int FLAG_LOCATION_OUT_RIGHT = 13;
	/**
	 * 圆外下边
	 */
	public final static int FLAG_LOCATION_OUT_BOTTOM = 14;

	/**
	 * 大倍数 Hot宽度
	 */
	private static final float scaleHot = 2.6f;


	/**
	 * Default radius of the solid corner handles, before initStrokeCircleR caps it at a fifth of
	 * the frame width.
	 */
	private static final float STROKE_CIRCLE_R =Tools.dpToPx(8);
	/**
	 * Radius bounds, in circle units, applied when a corner drag resizes the circle.
	 */
	private static final float STROKE_CIRCLE_MAX_R = 150f;
	private static final float STROKE_CIRCLE_MIN_R = 4f;
	/**
	 * Multipliers on the handle radius. 1.6 sizes the handle halo and, times scaleHot, the corner
	 * hit radius. 1.8 gives the add and remove icons' half-size and their hit radius.
	 */
	private static final float STROKE_CIRCLE_R_SCALE = 1.6f;
	private static final float STROKE_CIRCLE_R_SCALE_2 = 1.8f;

	/**
	 * 圈圈最小宽度
	 */
	private static final float MIN_OUT_WEIGHT = Tools.dpToPx(20);

	private static final float STROKE_WIDTH = 3;
	private static final int STROKE_COLOR = Color.parseColor("#FFCD36");
	private static final int STROKE_COLOR_T = Color.parseColor("#44FFCD36");

	private static final int STROKE_COLOR_OFF = Color.parseColor("#E33C3C");
	private static final int STROKE_STR_COLOR = Color.parseColor("#E5B830");
	private static final int STROKE_STR_COLOR_OFF = Color.parseColor("#44E22931");
	private static final int STROKE_BG_COLOR = Color.parseColor("#29000000");
	private static final int STROKE_BG_COLOR_ERROR = Color.parseColor("#29ff0000");

	/**
	 * Zero until setParameter is called; with zero, the circle bounds collapse to a point at the
	 * view origin.
	 */
	private float scaleHome;
	/**
	 * Added in circle units before scaling, so a translation t shifts the circle by t * scaleHome
	 * pixels.
	 */
	private float translationX,translationY;
	/**
	 * Circle shown by onDraw, where null means nothing is drawn; the corner resize helpers write
	 * into this object.
	 */
	private GameFreeCircleInfo circleInfo;
	private Paint paintCircle,paintStrokeRect,paintFillCircle;
	private Bitmap bitmapAdd,bitmapRemove,bitmapTriangle;
	private Bitmap bitmapAddOff;
	/**
	 * rectFCircle holds the circle's on-screen bounds. rectFFillStroke is the same square grown to
	 * a half-width of at least MIN_OUT_WEIGHT and is used for the frame, handles and hit testing.
	 * rectFIcon is reused as each icon's destination.
	 */
	private RectF rectFFillStroke,rectFIcon,rectFCircle;
	private Rect rectFillTemp;
	private Matrix matrix;
	/**
	 * Shared between drawing and hit testing: checkTouchRight reads whatever value the latest
	 * initStrokeCircleR call left here.
	 */
	private float strokeCircleR = STROKE_CIRCLE_R;//描线的小圆圈
	private boolean isGroupMode=false;

	public GameFreeChooseView(Context context){
		super(context,null);
	}

	public GameFreeChooseView(Context context, AttributeSet attrs){
		super(context,attrs,0);
	}

	public GameFreeChooseView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void onInitView(Context context, AttributeSet attributeSet, int i) {
		rectFillTemp=new Rect();
		rectFFillStroke =new RectF();
		rectFIcon=new RectF();
		rectFCircle=new RectF();
		matrix=new Matrix();
		paintStrokeRect = new Paint();
		paintStrokeRect.setAntiAlias(true);
		paintStrokeRect.setStrokeWidth(STROKE_WIDTH);
		paintStrokeRect.setStyle(Paint.Style.STROKE);
		paintStrokeRect.setColor(STROKE_COLOR);
		// Frame outline dashes: 40 px drawn, then 15 px skipped.
		DashPathEffect effects = new DashPathEffect(new float[]{40, 15}, 0);
		paintStrokeRect.setPathEffect(effects);

		paintFillCircle = new Paint();
		paintFillCircle.setAntiAlias(true);

		paintCircle=new Paint();
		paintCircle.setAntiAlias(true);
		// Icons are decoded once here and kept until destroy recycles them.
		bitmapAdd= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_draw_zoom_add);
		bitmapRemove=BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_draw_zoom_delete);
		bitmapTriangle=BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_draw_zoom_move);
		bitmapAddOff= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_draw_zoom_add_no);
	}

	/**
	 * False for no hit and for the four outside-the-circle flags; every other flag, including the
	 * resize and icon corners, counts as movable.
	 */
	public boolean canMove(int location) {
		return location != FLAG_LOCATION_NONE
				&& location != FLAG_LOCATION_OUT_LEFT
				&& location != FLAG_LOCATION_OUT_TOP
				&& location != FLAG_LOCATION_OUT_RIGHT
				&& location != FLAG_LOCATION_OUT_BOTTOM;
	}

	/**
	 * 初始化 用来检测touch
	 */
	private void initRect(@NonNull GameFreeCircleInfo info) {
		// Circle units to pixels, e.g. x=100, translationX=20, scaleHome=2 gives centerX 240; the
		// radius is also multiplied by TEXTURE_SCALE.
		float centerX = (info.x + translationX)*scaleHome;
		float centerY = (info.y + translationY)*scaleHome;
		float r = info.r*AppConstantUtil.TEXTURE_SCALE*scaleHome;

        float max= MIN_OUT_WEIGHT;
		rectFCircle.set(centerX - r, centerY - r, centerX + r, centerY + r);
		// Only the frame is enlarged. rectFCircle keeps the true radius, so the texture draws at
		// real size, while even a tiny circle gets a frame at least 2 * MIN_OUT_WEIGHT wide.
		if(r < max){
			r = max;
		}
		rectFFillStroke.set(centerX - r, centerY - r, centerX + r, centerY + r);
	}




	private void initStrokeCircleR() {
		strokeCircleR = STROKE_CIRCLE_R;
		// Caps the handle size relative to the frame, e.g. a 60 px wide frame limits the radius to
		// 12 px.
		if (strokeCircleR > rectFFillStroke.width() * 0.2f) {
			strokeCircleR = rectFFillStroke.width() * 0.2f;
		}
	}

	public void cleanTarget(){
		circleInfo=null;
		invalidate();
	}

	@UiThread
	public void drawTarget(@NonNull GameFreeCircleInfo info){
		circleInfo=info;
		invalidate();
	}



	/**
	 * 左下
	 */
	private void moveLeftBottom(float moveX,float moveY,float min,float maxX,float minX,float minY) {
		if ((moveX < 0 && moveY > 0) || (moveX > 0 && moveY < 0)) {
			float diameter = moveX < 0&&moveY>0?maxX-minX-min:maxX-minX+min;
			float radius = diameter / 2;
			if (radius > 0) {
				if (radius < STROKE_CIRCLE_MIN_R) {
					circleInfo.r = STROKE_CIRCLE_MIN_R;
				} else if (radius > STROKE_CIRCLE_MAX_R) {
					circleInfo.r = STROKE_CIRCLE_MAX_R;
				} else {
					circleInfo.r = radius;
					circleInfo.x=minX+circleInfo.r;
					circleInfo.y=minY-circleInfo.r;
				}
			}
		}
	}

	/**
	 * 右上
	 */
	private void moveRightTop(float moveX,float moveY,float min,float maxX,float minX,float maxY) {
		if ((moveX < 0 && moveY > 0) || (moveX > 0 && moveY < 0)) {
			float diameter = moveX < 0&&moveY>0?maxX-minX+min:maxX-minX-min;
			float radius = diameter / 2;
			if (radius > 0) {
				if (radius < STROKE_CIRCLE_MIN_R) {
					circleInfo.r = STROKE_CIRCLE_MIN_R;
				} else if (radius > STROKE_CIRCLE_MAX_R) {
					circleInfo.r = STROKE_CIRCLE_MAX_R;
				} else {
					circleInfo.r = radius;
					circleInfo.x=maxX-radius;
					circleInfo.y=maxY+circleInfo.r;
				}
			}
		}
	}

	/**
	 * 左上
	 */
	private void moveLeftTop(float moveX,float moveY,float min,float maxX,float minX,float maxY) {
		// Resizes only when both deltas have the same sign: both negative grows the diameter by
		// min, both positive shrinks it. The radius is clamped first and the center is then always
		// recomputed, keeping the bottom-right corner (maxX, maxY) fixed. For example, x=100, r=20
		// dragged by (-5, -8) gives r=22.5 and x=97.5.
		if ((moveX > 0 && moveY > 0) || (moveX < 0 && moveY < 0)) {
			float diameter = moveX < 0&&moveY<0?maxX-(minX-min):maxX-(minX+min);
			float radius = diameter / 2;
			if (radius > 0) {
				if (radius < STROKE_CIRCLE_MIN_R) {
					radius = STROKE_CIRCLE_MIN_R;
				} else if (radius > STROKE_CIRCLE_MAX_R) {
					radius = STROKE_CIRCLE_MAX_R;
				}
				circleInfo.r = radius;
				circleInfo.x=maxX-circleInfo.r;
				circleInfo.y=maxY-circleInfo.r;
			}
		}
	}

	/**
	 * 右下
	 */
	private void moveRightBottom(float moveX,float moveY,float min,float maxX,float minX,float minY) {
		// Resizes only when both deltas have the same sign: both positive grows the diameter by
		// min, both negative shrinks it. Within range, the center shifts so the top-left corner
		// stays fixed. For example, x=y=100, r=20 dragged by (6, 10) gives r=23 and center (103,
		// 103), with the corner still at (80, 80).
		if ((moveX > 0 && moveY > 0) || (moveX < 0 && moveY < 0)) {
			float diameter = moveX < 0&&moveY<0?maxX-minX-min:maxX-minX+min;
			float radius = diameter / 2;
			if (radius > 0) {
				// When clamped, only r is set and the center stays where it was.
				if (radius < STROKE_CIRCLE_MIN_R) {
					circleInfo.r = STROKE_CIRCLE_MIN_R;
				} else if (radius > STROKE_CIRCLE_MAX_R) {
					circleInfo.r = STROKE_CIRCLE_MAX_R;
				} else {
					circleInfo.r = radius;
					circleInfo.x=minX+circleInfo.r;
					circleInfo.y=minY+circleInfo.r;
				}
			}
		}
	}

	/**
	 * 设置半径移动
	 */
	public void changeCircleByFlag(int flag,float moveX,float moveY,@NonNull GameFreeCircleInfo info) {
		// Bounds come from info in circle units, but the corner resize helpers write their result
		// into the circle set by drawTarget.
		float minX = info.x - info.r;
		float minY = info.y - info.r;
		float maxX = info.x + info.r;
		float maxY = info.y + info.r;
		// Resizing follows the smaller axis of the drag, so a drag of (6, 10) changes the diameter
		// by 6.
		final float min= Math.min(Math.abs(moveX),Math.abs(moveY));
		switch (flag) {
			case FLAG_LOCATION_RIGHT_BOTTOM:
				moveRightBottom(moveX,moveY,min,maxX,minX,minY);
				break;
			case FLAG_LOCATION_LEFT_TOP:
				moveLeftTop(moveX,moveY,min,maxX,minX,maxY);
				break;
			case FLAG_LOCATION_LEFT_BOTTOM:
			case FLAG_LOCATION_RIGHT_TOP:
			// These flags move the circle by the full delta without resizing; any flag not listed
			// leaves the circle unchanged.
			case FLAG_LOCATION_CENTER:
				info.x += moveX;
				info.y += moveY;
			    break;
		}
	}

	/**
	 * 返回点击位置标记
	 */
	public int getTouchLocationFlag(float x, float y,@NonNull GameFreeCircleInfo info) {
		// Zones are tested in priority order: top-left handle, bottom-right handle, bottom-left
		// and top-right icons, then the frame body. The first match wins, so corner zones override
		// the body where they overlap.
		initRect(info);
		float minX = rectFFillStroke.left;
		float maxX = rectFFillStroke.right;
		float minY = rectFFillStroke.top;
		float maxY = rectFFillStroke.bottom;
		initStrokeCircleR();
		// With strokeCircleR at 16 px, min is 16 * 2.6 * 1.6 = 66.56 px and r is 28.8 px.
		float min = strokeCircleR * scaleHot*STROKE_CIRCLE_R_SCALE;
		float r = strokeCircleR*STROKE_CIRCLE_R_SCALE_2;
		//处理过小的实物占比
		float add = min*2;
		if (add > rectFFillStroke.width() * 0.3f) {
			add = rectFFillStroke.width() * 0.3f;

		}
		float len1 = (float) Equation.getDistanceBy2Dot(x, y, minX, minY);
		// Inside the frame the capped add radius applies; outside that corner the fixed min radius
		// applies.
		if(x>minX&&y>minY){
			if(len1<add){
				return FLAG_LOCATION_LEFT_TOP;
			}
		}else if( len1< min){
			return FLAG_LOCATION_LEFT_TOP;
		}
		float len2 = (float) Equation.getDistanceBy2Dot(x, y, maxX, maxY);

		if(x<maxX&&y<maxY){
			if(len2<add){
				return FLAG_LOCATION_RIGHT_BOTTOM;
			}
		}else if(len2<min){
			return FLAG_LOCATION_RIGHT_BOTTOM;
		}
		float len3 = (float) Equation.getDistanceBy2Dot(x, y, minX, maxY);
		// Radius r equals the icon half-size drawn in reDrawRectStroke, so these two zones cover
		// the remove and add icons.
		if (len3 < r) {
			return FLAG_LOCATION_LEFT_BOTTOM;
		}
		float len4 = (float) Equation.getDistanceBy2Dot(x, y, maxX, minY);
		if (len4 < r) {
			return FLAG_LOCATION_RIGHT_TOP;
		}
		if(checkTouchRight(x,y,info)){
			return FLAG_LOCATION_CENTER;
		}
		return FLAG_LOCATION_NONE;
	}





	/**
	 * Tests the frame grown by strokeCircleR * scaleHot on every side, with exclusive bounds,
	 * using the handle radius left by the last initStrokeCircleR call.
	 */
	public boolean checkTouchRight(float x,float y,@NonNull GameFreeCircleInfo info){
		initRect(info);
		float argsX=strokeCircleR*scaleHot;
		float minX= rectFFillStroke.left-argsX;
		float maxX=rectFFillStroke.right+argsX;
		float minY= rectFFillStroke.top-argsX;
		float maxY=rectFFillStroke.bottom+argsX;


		return x>minX&&x<maxX&&y>minY&&y<maxY;
	}

	/**
	 * 画框
	 */
	private void reDrawRectStroke(Canvas canvas,@NonNull GameFreeCircleInfo info) {
		// Draw order is frame outline, translucent box fill, handle halos, solid handles, then
		// icons on top. The error state switches colors and swaps the add icon for its disabled
		// bitmap.
		boolean isError=info.isError;

		int color= isError?STROKE_COLOR_OFF:STROKE_COLOR;
		int colorT= isError?STROKE_STR_COLOR_OFF:STROKE_COLOR_T;
		paintStrokeRect.setColor(color);
		canvas.drawRect(rectFFillStroke, paintStrokeRect);
		if(isError){
			paintFillCircle.setColor(STROKE_BG_COLOR_ERROR);
		}else{
			paintFillCircle.setColor(STROKE_BG_COLOR);
		}
		canvas.drawRect(rectFFillStroke, paintFillCircle);
		// Runs after initRect, so the handle size follows the current frame width.
		initStrokeCircleR();

		paintFillCircle.setColor(colorT);
		paintFillCircle.setStyle(Paint.Style.FILL);
		canvas.drawCircle(rectFFillStroke.left, rectFFillStroke.top, strokeCircleR*STROKE_CIRCLE_R_SCALE, paintFillCircle);
		canvas.drawCircle(rectFFillStroke.right, rectFFillStroke.bottom, strokeCircleR*STROKE_CIRCLE_R_SCALE, paintFillCircle);

		//实心
		paintFillCircle.setColor(color);
		canvas.drawCircle(rectFFillStroke.left, rectFFillStroke.top, strokeCircleR, paintFillCircle);
		canvas.drawCircle(rectFFillStroke.right, rectFFillStroke.bottom, strokeCircleR, paintFillCircle);
		//画点
		float r = strokeCircleR*STROKE_CIRCLE_R_SCALE_2;
		//画+
		rectFIcon.set(rectFFillStroke.right-r,rectFFillStroke.top-r,rectFFillStroke.right+r,rectFFillStroke.top+r);
		rectFillTemp.set(0, 0, bitmapAdd.getWidth(), bitmapAdd.getHeight());

		if(isError){
			if (ImageUtil.isOk(bitmapAddOff)) {
				canvas.drawBitmap(bitmapAddOff,rectFillTemp,rectFIcon,null);
			}
		}else{
			if (ImageUtil.isOk(bitmapAdd)) {
				canvas.drawBitmap(bitmapAdd,rectFillTemp,rectFIcon,null);
			}
		}


		//画-
		rectFIcon.set(rectFFillStroke.left-r,rectFFillStroke.bottom-r,rectFFillStroke.left+r,rectFFillStroke.bottom+r);
		rectFillTemp.set(0,0,bitmapRemove.getWidth(),bitmapRemove.getHeight());
		if (ImageUtil.isOk(bitmapRemove)) {
			canvas.drawBitmap(bitmapRemove,rectFillTemp,rectFIcon,null);
		}
	}

	/**
	 * 画实心
	 */
	private void reDrawCircleFill(Canvas canvas,@NonNull GameFreeCircleInfo info) {
		if(canvas==null){
			return;
		}
		// The texture is requested at a fixed 316 by 316 and stretched into rectFCircle, the true
		// circle bounds rather than the enlarged frame.
		float textureSize= 316f;
		Bitmap b= GameResTextureUtil.getBitmap(info.textureId,info.color,textureSize,textureSize);
		if (ImageUtil.isOk(b)) {
			rectFillTemp.set(0, 0, b.getWidth( ), b.getHeight( ));
			if(info.isError){
				// In the error state the texture is drawn at alpha 100 of 255.
				paintCircle.setAlpha(100);
			}else{
				paintCircle.setAlpha(255);
			}
			canvas.drawBitmap(b, rectFillTemp, rectFCircle, paintCircle);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn unless a target is set and marked selected.
		if(circleInfo==null){
			return;
		}
		if(circleInfo.isSelect){
			canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
			// Rectangles are rebuilt on every draw because scale and translation may have changed.
			// The fill comes after the frame, so the texture covers the box's translucent fill.
			initRect(circleInfo);
			reDrawRectStroke(canvas,circleInfo);
			reDrawCircleFill(canvas,circleInfo);
		}
	}

	@Override
	public void destroy() {
		// Clears the target so onDraw stops drawing, then releases the icon bitmaps.
		circleInfo=null;
		ImageUtil.recycled(bitmapAdd);
		ImageUtil.recycled(bitmapRemove);
		ImageUtil.recycled(bitmapTriangle);
		ImageUtil.recycled(bitmapAddOff);
	}

	public float getStrokeCircleR() {
		// Icon half-size and hit radius, based on the last initStrokeCircleR call.
		return strokeCircleR*STROKE_CIRCLE_R_SCALE_2;
	}

	public void setGroupMode(boolean groupMode) {
		isGroupMode = groupMode;
		// Entering group mode removes the selection overlay.
		if(isGroupMode){
			cleanTarget();
		}
	}

	public void setParameter(float scaleHome, float translationX, float translationY) {
		this.scaleHome = scaleHome;
		this.translationX = translationX;
		this.translationY = translationY;
		// postInvalidate allows the transform to be updated from a thread other than the UI
		// thread.
		postInvalidate();
	}

}
