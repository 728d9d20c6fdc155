/*
 * Clips the children of a LinearLayout to a rounded rectangle with 8 dp corners, inset by the
 * padding. onSizeChanged rebuilds the rounded path for the new size. dispatchDraw draws the
 * children into an offscreen layer, then paints that path with DST_IN so that only child pixels
 * inside it survive before the layer is composited.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tjbaobao.framework.utils.Tools;

/**
 * 自定义的四边圆角布局
 */
public class RoundedLinearLayout extends LinearLayout {
	private static final float RADIUS= Tools.dpToPx(8);
	/**
	 * Eight values: an x and a y radius for each of the four corners.
	 */
	private float[] radii =new float[]{RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS};
	private Paint mPaint;
	private Path mPath;
	private RectF mRectF;


	public RoundedLinearLayout(Context context){
		super(context,null);
		initView();
	}
	public RoundedLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs, 0);
		initView();
	}

	public RoundedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	private void initView() {
		mPaint = new Paint();
		// DST_IN keeps destination pixels scaled by this paint's alpha, so opaque white keeps the
		// children unchanged inside the path and clears them outside it.
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPath = new Path();
		mRectF = new RectF();
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null , Canvas.ALL_SAVE_FLAG);
		super.dispatchDraw(canvas);
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mRectF.left = getPaddingLeft();
		mRectF.top = getPaddingTop();
		mRectF.right = w - getPaddingRight();
		mRectF.bottom = h - getPaddingBottom();

		mPath.reset();
		mPath.addRoundRect(mRectF, radii, Path.Direction.CW);
	}
}
