/*
 * Draws a centered row of circles, one per entry in a position-keyed map of Layer records, and
 * lets taps toggle each entry's visible flag. setProgress feeds the entries. Each circle fills
 * from the bottom by its progress and shows a check icon once progress reaches 1, otherwise its
 * number. onDraw caches the circle size, the gap and the entry count in fields that onTouchEvent
 * and getLastCirclePointF read, so their geometry holds only after a draw.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LayerListView extends BaseUI {

	/**
	 * 圆角
	 */
	private final static float ROUND_r = Tools.dpToPx(5);
	private static float ROUND_h = Tools.dpToPx(6);
	/**
	 * 颜色设置
	 */
	private final static int COLOR_ON_ON = Color.parseColor("#FFE37C");
	private final static int COLOR_ON = Color.parseColor("#FFA91C");
	private final static int COLOR_OFF_ON = Color.parseColor("#E1E1E1");
	private final static int COLOR_OFF = Color.parseColor("#1A1A1A");
	private final static int COLOR_TEXT_ON = Color.parseColor("#8a4300");
	/**
	 * 图层状态
	 */
	private int layerLength;
	/**
	 * The key fixes each circle's x slot. Concurrent iteration lets setProgress add entries while
	 * onDraw walks the keys.
	 */
	private Map<Integer, Layer> mapLayer = new ConcurrentHashMap<>();
	/**
	 * 回调
	 */
	private OnLayerItemClickListener onLayerItemClickListener;
	/**
	 * 绘制工具
	 */
	private RectF rectF = new RectF();
	private Rect rect = new Rect();
	private RectF rectFFill = new RectF();
	private RectF rectFLine = new RectF();
	private Paint paintFill = new Paint();
	private Paint paintStroke = new Paint();
	private Paint paintText = new Paint();
	/**
	 * Check icons are tinted once at construction, one for each flag state.
	 */
	private final Bitmap bitmapOkOn = ImageUtil.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_work_done), COLOR_TEXT_ON);
	private final Bitmap bitmapOkOff = ImageUtil.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_work_done), Color.WHITE);
	private float rectSize;
	private float marginLine;

	public LayerListView(Context context) {
		this(context, null);
	}

	public LayerListView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LayerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void drawText(Canvas canvas, int i, RectF rectFFill) {
		String text = (i + 1) + "";
		paintText.setTextSize(rectFFill.width() * 0.5f);
		Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
		float top = fontMetrics.top;    //为基线到字体上边框的距离
		float bottom = fontMetrics.bottom; //为基线到字体下边框的距离

		// Font-metrics top is negative and bottom positive, so subtracting their mean centers the
		// glyphs vertically: top -40 and bottom 10 put the baseline 15 px below the box center.
		float baseLineY = rectFFill.top + rectFFill.height() / 2 - top / 2 - bottom / 2;//基线中间点的y轴计算公式
		canvas.drawText(text, rectFFill.left + rectFFill.width() / 2, baseLineY, paintText);
	}

	private void initView(Context context) {
		this.context = context;
		paintFill.setAntiAlias(true);
		paintStroke.setAntiAlias(true);
		paintText.setAntiAlias(true);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintStroke.setStrokeWidth(4);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintText.setTypeface(AppConstantUtil.typeface);
	}

	/**
	 * Gives the center of the last circle in a row of num circles, using the cached sizes, or null
	 * when num is below 1. With diameter 50, gap 30, width 400, height 100 and num 3, the row
	 * starts at 95 and the point is (280, 50).
	 */
	public PointF getLastCirclePointF(int num) {
		if (num > 0) {
			float rectSize = this.rectSize;
			float marginLine = this.marginLine;
			float allLength = rectSize * num + marginLine * (num - 1);
			float lineStartX = (viewWidth - allLength) / 2;
			float rectFY = (viewHeight - rectSize) / 2;
			float lastX = lineStartX + (rectSize + marginLine) * (num - 1) + rectSize / 2;
			float lastY = rectFY + rectSize / 2;
			return new PointF(lastX, lastY);
		} else {
			return null;
		}
	}

	public OnLayerItemClickListener getOnLayerItemClickListener() {
		return onLayerItemClickListener;
	}

	public boolean isShow(int pos){
		if (mapLayer.containsKey(pos)){
			return mapLayer.get(pos).isShow;
		}else{
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The diameter is half the view height and the gap is 0.6 of the diameter. With height 100
		// and width 400, three entries span 3*50 + 2*30 = 210 px and start at x 95.
		rectSize = viewHeight * 0.5f;
		ROUND_h = rectSize * 0.1f;
		layerLength = mapLayer.size();
		float rectSize = this.rectSize;
		float marginLine = this.marginLine = rectSize * 0.6f;
		int length = layerLength;
		float allLength = rectSize * length + marginLine * (length - 1);
		float lineStartX = (viewWidth - allLength) / 2;
		float rectFY = (viewHeight - rectSize) / 2;
		if (!mapLayer.isEmpty()){
			Set<Integer> integers = mapLayer.keySet();
			for (int i : integers) {
				// The x position comes from the key itself, while the row width comes from the map
				// size, so the row is centered when the keys run from 0 to size-1.
				float l = i * (rectSize + marginLine) + lineStartX;
				float t = rectFY;
				float r = l + this.rectSize;
				float b = t + rectSize;
				float centerX = (l + r) / 2;
				float centerY = (t + b) / 2;

				Layer layer = mapLayer.get(i);
				float progress = layer.progress;
				boolean isShow = layer.isShow;

				rectF.set(centerX - rectSize / 2 * 0.8f, centerY - rectSize / 2 * 0.8f, centerX + rectSize / 2 * 0.8f, centerY + rectSize / 2 * 0.8f);
				// The clip box covers the bottom progress fraction of the circle. With progress
				// 0.4 and diameter 50 it starts 30 px down, so the lower 20 px get filled.
				rectFFill.set(l, t + rectSize * (1 - progress), l + rectSize, t + rectSize);
				if (isShow) {
					paintFill.setColor(COLOR_ON_ON);
					paintStroke.setColor(COLOR_ON);
					paintText.setColor(COLOR_TEXT_ON);
				} else {
					paintFill.setColor(COLOR_OFF_ON);
					paintStroke.setColor(COLOR_OFF);
					paintText.setColor(COLOR_OFF);
				}
				// The stroke of width 4 straddles the radius, so the fill circle is 2 px smaller
				// to sit inside the ring.
				canvas.drawCircle(centerX, centerY, rectSize / 2, paintStroke);
				canvas.save();
				canvas.clipRect(rectFFill);
				canvas.drawCircle(centerX, centerY, rectSize / 2 - 2, paintFill);
				canvas.restore();

				if (progress >= 1) {
					if (isShow) {
						if (ImageUtil.isOk(bitmapOkOn)) {
							rect.set(0, 0, bitmapOkOn.getWidth(), bitmapOkOn.getHeight());
							canvas.drawBitmap(bitmapOkOn, rect, rectF, null);
						}
					} else {
						if (ImageUtil.isOk(bitmapOkOff)) {
							rect.set(0, 0, bitmapOkOn.getWidth(), bitmapOkOn.getHeight());
							canvas.drawBitmap(bitmapOkOff, rect, rectF, null);
						}
					}
				} else {
					drawText(canvas, i, rectF);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN acts. Returning true for every event keeps the rest of the gesture
		// coming here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// When the only entry is slot 0 and it is shown, taps are ignored, so the last visible
			// layer cannot be hidden by tapping. With two or more entries, every slot can toggle.
			if (layerLength > 1 || !(mapLayer.containsKey(0) && mapLayer.get(0).isShow)) {
				float x = event.getX();
				float y = event.getY();
				float rawSize = this.rectSize;
				float marginLine = this.marginLine;
				int layerLength = this.layerLength;
				float allLength = layerLength * rawSize + marginLine * (layerLength - 1);
				float allPixel = viewWidth - allLength;
				float lineStartX = allPixel / 2;
				int pos = (int) Math.floor((x - lineStartX) / (rawSize + marginLine));
				if (pos >= 0 && pos < layerLength) {
					float rawRegion = lineStartX + rawSize + pos * (rawSize + marginLine);
					// The slot is the floored offset from the row start divided by one
					// circle-plus-gap step. A tap counts from the circle's left edge up to 5 px
					// past its right edge. Example: start 95, step 80, tap at x 240 gives slot 1,
					// whose region ends at 225 + 5 = 230, so the tap is ignored.
					if (rawRegion + 5f > x) {
						if (onLayerItemClickListener != null) {
							if (mapLayer.containsKey(pos)){
								Layer layer = mapLayer.get(pos);
								if (layer != null) {
									layer.isShow = !layer.isShow;
									onLayerItemClickListener.onClick(pos, layer.isShow);
									invalidate();
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Sets the flag of an existing entry and reports it through the listener as a tap would.
	 * Unknown positions are ignored.
	 */
	public void setLayer(int pos, boolean isShow) {
		if (mapLayer.containsKey(pos)) {
			Layer layer = mapLayer.get(pos);
			if (layer != null) {
				layer.isShow = isShow;
				onLayerItemClickListener.onClick(pos, layer.isShow);
				invalidate();
			}
		}
	}

	public void setOnLayerItemClickListener(OnLayerItemClickListener onLayerItemClickListener) {
		this.onLayerItemClickListener = onLayerItemClickListener;
	}

	/**
	 * postInvalidate lets this run off the UI thread.
	 */
	public void setProgress(int pos, float progress, boolean isShow) {
		if (!mapLayer.containsKey(pos)) {
			mapLayer.put(pos, new Layer(pos, progress, isShow));
		} else {
			Layer layer = mapLayer.get(pos);
			if (layer!=null) {
				layer.id = pos;
				layer.progress = progress;
				layer.isShow = isShow;
			}else{
				mapLayer.put(pos, new Layer(pos, progress, isShow));
			}
		}
		postInvalidate();
	}

	public interface OnLayerItemClickListener {
		void onClick(int pos, boolean isShow);
	}

	public class Layer {
		int id;
		float progress;
		boolean isShow;

		Layer(int id, float progress, boolean isShow) {
			this.progress = progress;
			this.id = id;
			this.isShow = isShow;
		}
	}
}
