/*
 * Tracks where a target rectangle, usually a picture, sits on a canvas and how much it is scaled,
 * driven by touch gestures. A GestureUtil receives the MotionEvents fed to onTouchEvent and calls
 * back into this object. Single moves, pinches and flings update locationX, locationY and mScale,
 * and each change is reported through OnGestureCanvasListener.onUpdateValue. init must run first:
 * it fits the target into the canvas and fixes the centering margins and the minimum scale. On
 * touch up, a target that no longer covers mRectFIn, or that is smaller than the minimum scale, is
 * animated back. lastX, lastY and lastScale are kept equal to the current values so that each
 * pinch step starts from the latest state.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.ixtafen.color.crystal.tinting.listener.OnGestureCanvasListener;
import com.ixtafen.color.crystal.tinting.listener.OnGestureListener;
import com.tjbaobao.framework.utils.BaseHandler;
import com.tjbaobao.framework.utils.Tools;

/**
 * 手势画布工具类
 *
 */
public class GestureCanvasUtil extends OnGestureListener {

    /**
     * Created in the constructor with this object as its listener, so every gesture callback below
     * comes from it.
     */
    private GestureUtil mGestureUtil;
    private OnGestureCanvasListener mOnGestureCanvasListener;
    /**
     * minScale is replaced by the fit scale each time initLocation runs.
     */
    private float minScale = 1, maxScale = 5;
    /**
     * Added to the centering margins only in initLocation, so these must be set before init to
     * have any effect.
     */
    private float offsetX = 0, offsetY = 0;
    private float autoMoveHotMargin = Tools.dpToPx(32);
    /**
     * Centering margins from the fit. They also act as slack in the bounds checks and as the
     * target position in resetLocation.
     */
    private float marginLeft, marginTop;
    /**
     * Top-left corner of the scaled target in canvas coordinates.
     */
    private float locationX, locationY;
    private float mScale;
    private RectF mRectFTarget = null;
    private RectF mRectFCanvas = null;
    private RectF mRectFOut = null;
    private RectF mRectFIn = null;
    /**
     * Used only to delay cancelling the fling animation.
     */
    private BaseHandler baseHandler = new BaseHandler();

    public GestureCanvasUtil(Context context) {
        mGestureUtil = new GestureUtil(context);
        mGestureUtil.setOnGestureListener(this);
    }

    /**
     * 外部初始化目标矩形和画布矩形
     * Outside initialize target rectangle and canvas rectangle
     *
     * @param rectFTarget 目标矩形 Target rectangle
     * @param rectFCanvas 画布矩形 Canvas rectangle
     */
    public void init(RectF rectFTarget, RectF rectFCanvas) {
        // Both rectangles must be set before initLocation, which returns early if either is null.
        setRectFTarget(rectFTarget);
        setRectFCanvas(rectFCanvas);
        initLocation();
    }

    /**
     * 设置画布矩形
     * Set canvas rectangle
     *
     * @param mRectFCanvas 画布矩形 Canvas rectangle
     */
    public void setRectFCanvas(RectF mRectFCanvas) {
        this.mRectFCanvas = mRectFCanvas;
    }

    /**
     * 设置获取手势的目标矩形，一般为图片
     * Sets the target rectangle to get gestures, typically pictures
     *
     * @param mRectFTarget 目标矩形
     */
    public void setRectFTarget(RectF mRectFTarget) {
        this.mRectFTarget = mRectFTarget;
    }

    /**
     * 初始化目标矩形在画布上的位置和缩放大小
     * Initialize the position and scale of the target rectangle on the canvas
     */
    private void initLocation() {
        // Fits to the canvas width first and falls back to fitting the height if the target would
        // be too tall. For example, target 100x200 on canvas 300x400 gives scale 3 and height 600,
        // which is over 400. So height becomes 400, scale 2 and width 200, with marginLeft 50 and
        // marginTop 0.
        if (mRectFTarget == null || mRectFCanvas == null) return;
        float targetW = mRectFTarget.width();
        float canvasW = mRectFCanvas.width();
        float targetH = mRectFTarget.height();
        float canvasH = mRectFCanvas.height();
        float scale = (canvasW / targetW);
        float targetHAfter = scale * targetH;
        // The fitted height is truncated to whole pixels before it is compared and centered.
        targetHAfter = (int) targetHAfter;
        float targetWAfter = canvasW;
        if (targetHAfter > canvasH) {
            targetHAfter = canvasH;
            scale = (targetHAfter / targetH);
            targetWAfter = scale * targetW;
        }
        marginLeft = (canvasW - targetWAfter) / 2f + offsetX;
        marginTop = (canvasH - targetHAfter) / 2f + offsetY;
        locationX = marginLeft;
        locationY = marginTop;
        mScale = scale;
        // The fit scale becomes the floor for zooming out. A pinch can still go below it for a
        // moment; handleScaleReset animates back on touch up.
        minScale = mScale;
        lastX = locationX;
        lastY = locationY;
        lastScale = mScale;
        if (mOnGestureCanvasListener != null) {
            mOnGestureCanvasListener.onUpdateValue(locationX, locationY, mScale);
        }
    }


    /**
     * Field initializers run with locationX, locationY and mScale still 0, so these start at 0
     * until initLocation or a gesture assigns them.
     */
    private float lastX = locationX;
    private float lastY = locationY;
    private float lastScale = mScale;

    @Override
    public void onDown(float x, float y) {
        super.onDown(x, y);
        if (mOnGestureCanvasListener != null) {
            mOnGestureCanvasListener.onDown(x,y);
        }
    }

    @Override
    public void onDownLong(float x, float y) {
        super.onDownLong(x, y);
        if(mOnGestureCanvasListener != null){
            mOnGestureCanvasListener.onDownLong(x, y);
        }
    }

    @Override
    public void onDownLongMove(float x, float y, float moveX, float moveY, float totalMoveX, float totalMoveY) {
        // A long-press move is treated exactly like a drag: it is forwarded but does not change
        // the location.
        onDrag(x, y, moveX, moveY, totalMoveX, totalMoveY);
    }

    /**
     * 手指单点拖拽回调
     * Finger single drag and drop callback
     * 参数值为Value of parameter:
     *
     * @param x           当前位置X
     * @param y           当前位置Y
     * @param moveX       从上一次回调移动X
     * @param moveY       从上一次回调移动Y
     * @param totalMoveX  从一开始拖拽移动的总距离X
     * @param totalMoveY  从一开始拖拽移动的总距离Y
     */
    @Override
    public void onDrag(float x, float y, float moveX, float moveY, float totalMoveX, float totalMoveY) {
        // Only forwarded. Unlike onSingleMove, a drag does not move the target here.
        if (mOnGestureCanvasListener != null) {
            mOnGestureCanvasListener.onDrag(x, y, moveX, moveY, totalMoveX, totalMoveY);
        }
    }

    /**
     * 手指快速拖拽回调，一般为快速滑动的时候回调
     * Finger fast drag callback, generally for fast sliding callback
     * 参数值为Value of parameter:
     *
     * @param x              当前位置X
     * @param y              当前位置Y
     * @param xVelocity      平滑速度X
     * @param yVelocity      平滑速度Y
     */
    @Override
    public void onFling(float x, float y, float xVelocity, float yVelocity) {
        if (mOnGestureCanvasListener != null) {
            // The listener gets the velocities multiplied by the current scale, while the local
            // move below uses the raw velocities.
            mOnGestureCanvasListener.onFling(x, y, xVelocity * mScale, yVelocity * mScale);
        }

        // The fling velocity is applied once as a displacement. It is divided by 3 on an axis
        // already out of range, so 90 becomes 30.
        move(checkAboveBeyondInX() ? xVelocity / 3f:xVelocity,checkAboveBeyondInY() ? yVelocity / 3f:yVelocity);
        // When the target is out of range or under the minimum scale, GestureUtil's own fling
        // animation is cancelled after 180 ms.
        if (checkAboveBeyondIn() || mScale < minScale) {
            baseHandler.postDelayed(() -> mGestureUtil.cancelFlingAnim(), 180);
        }
    }

    @Override
    public void onTouchUp(int touchCount) {
        // Starts the position snap-back before the scale reset, and both animate at the same time.
        // The snap target is computed with the scale clamped to minScale.
        handleAboveBeyondIn();
        handleScaleReset();
        if (mOnGestureCanvasListener != null) {
            mOnGestureCanvasListener.onTouchUp(touchCount);
        }
    }


    /**
     * 设置自定义区域，手势范围受限制
     * Set custom areas with limited gestures
     *
     * @param rectFIn 用于设置一个自定义区域，限制手势不能超出区域
     *                Used to set a custom area to limit gestures beyond the area
     */
    public void setRectFIn(RectF rectFIn) {
        this.mRectFIn = rectFIn;
    }

    /**
     * 设置外部矩形区域
     * Set the outer rectangle
     */
    public void setRectFOut(RectF mRectFOut) {
        this.mRectFOut = mRectFOut;
    }

    @Override
    public void onPointerScale(float scaleCenterX, float scaleCenterY, float moveX, float moveY, float currentScale, float angle) {
        // Pinch movement is halved on an axis that is already out of range.
        if (checkAboveBeyondInX()) {
            moveX /= 2;
        }
        if (checkAboveBeyondInY()) {
            moveY /= 2;
        }
        // currentScale is a per-step factor applied to the running scale. Only the upper bound is
        // clamped here; a scale below the minimum is corrected on touch up.
        mScale *= currentScale;
        if (mScale > maxScale) {
            mScale = maxScale;
        }
        // Keeps the pinch centre fixed on screen by scaling the corner's offset from the centre by
        // mScale/lastScale, then adding the finger movement. For example, lastX 100, centre 200,
        // lastScale 1 and mScale 2 give (100-200)/1*2+200 = 0, plus moveX.
        locationX = (lastX - scaleCenterX) / lastScale * mScale + scaleCenterX + moveX;
        locationY = (lastY - scaleCenterY) / lastScale * mScale + scaleCenterY + moveY;
        lastX = locationX;
        lastY = locationY;
        lastScale = mScale;
        if(mOnGestureCanvasListener != null){
            mOnGestureCanvasListener.onPointerScale(scaleCenterX, scaleCenterY, moveX, moveY, currentScale, angle);
            mOnGestureCanvasListener.onUpdateValue(locationX, locationY, mScale);
        }
    }

    @Override
    public void onSingleMove(float x, float y, float moveX, float moveY) {
        if (mOnGestureCanvasListener != null) {
            // The location moves only when a listener is set. Movement is divided by 3 on an axis
            // out of range, which only happens when mRectFIn is set.
            if (mRectFIn != null) {
                if (checkAboveBeyondInX()) {
                    moveX /= 3f;
                }
                if (checkAboveBeyondInY()) {
                    moveY /= 3f;
                }
            }
            mOnGestureCanvasListener.onSingleMove(x, y, moveX, moveY);
            move(moveX, moveY);
        }
    }

    private void move(float moveX,float moveY) {
        // Adds the delta and syncs lastX and lastY so the next pinch step scales from the new
        // position.
        locationX += moveX;
        locationY += moveY;
        lastX = locationX;
        lastY = locationY;
        if (mOnGestureCanvasListener != null) {
            mOnGestureCanvasListener.onUpdateValue(locationX, locationY, mScale);
        }
    }

    /**
     * 初始化位置和缩放大小
     * 参数值为Value of parameter:
     *
     * @param x     x
     * @param y     y
     * @param scale 缩放大小 Zoom size
     */
    public void initLocation(float x, float y, float scale) {
        // This sets the fields and syncs lastX, lastY and lastScale. It does not notify the
        // listener.
        this.locationX = x;
        this.locationY = y;
        this.mScale = scale;
        lastX = locationX;
        lastY = locationY;
        lastScale = mScale;
    }

    /**
     * 是否为单点触摸状态 true 是，false 否
     */
    public boolean isSingleTouch() {
        // Delegates to the gesture detector's own touch-count state.
        return mGestureUtil.isSingleTouch();
    }

    public void onTouchEvent(MotionEvent event) {
        mGestureUtil.onTouchEvent(event);
    }

    /**
     * Latest ScaleAnimator; its constructor stores itself here so setScale and onCancelAnim can
     * cancel it.
     */
    private ScaleAnimator scaleAnimator = null;
    private boolean isScaleAnimRun = false;

    private class ScaleAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        /**
         * Animates from the current mScale to endValue over 350 ms, slowing at the end, and
         * registers itself as its own listener.
         */
        ScaleAnimator(float endValue) {
            setObjectValues(mScale, endValue);
            setInterpolator(new DecelerateInterpolator());
            setDuration(350);
            super.addListener(this);
            super.addUpdateListener(this);
            scaleAnimator = this;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScaleAnimRun = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScaleAnimRun = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isScaleAnimRun = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Only the scale changes, and the location stays the same, so on its own the zoom
            // grows from the top-left corner.
            mScale = (float) animation.getAnimatedValue();
            lastScale = mScale;
            if (mOnGestureCanvasListener != null) {
                mOnGestureCanvasListener.onUpdateValue(locationX, locationY, mScale);
            }
        }
    }

    private MoveAnimator moveAnimator = null;
    private boolean isFlingAnimRun = false;

    private class MoveAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {


        /**
         * Interpolates the top-left corner from its position when the animator is built to
         * endPoint over 350 ms.
         */
        MoveAnimator(PointF endPoint) {
            setObjectValues(new PointF(locationX, locationY), endPoint);
            setEvaluator(new PointFEvaluator());
            setDuration(350);
            setInterpolator(new DecelerateInterpolator());
            super.addListener(this);
            super.addUpdateListener(this);
            moveAnimator = this;
        }


        @Override
        public void onAnimationStart(Animator animation) {
            isFlingAnimRun = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isFlingAnimRun = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isFlingAnimRun = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            locationX = point.x;
            locationY = point.y;
            // Syncing the last values lets a pinch that starts during or after the animation begin
            // from the animated position.
            lastX = locationX;
            lastY = locationY;
            if(mOnGestureCanvasListener!=null){
                mOnGestureCanvasListener.onUpdateValue(locationX, locationY, mScale);
            }
        }
    }

    private boolean checkInAutoMoveHot(float x, float y) {
        if (mRectFIn == null) return false;
        // True when the point lies within autoMoveHotMargin of any edge of mRectFIn; false when
        // mRectFIn is not set.
        return x <mRectFIn.left + autoMoveHotMargin || x > mRectFIn.right - autoMoveHotMargin || y < mRectFIn.top + autoMoveHotMargin || y > mRectFIn.bottom - autoMoveHotMargin;
    }

    /**
     * 检测超出指定范围
     * Detection of out-of-range
     *
     * @return 结果 Result
     */
    private boolean checkAboveBeyondIn() {
        if (mRectFIn == null) return false;
        // False only when the scaled target covers mRectFIn on all four sides, with the margins as
        // slack. For example, with in.left 0, in.right 300, marginLeft 50, width 100 and scale 2
        // at locationX 50: 50 <= 50 and 50+200 >= 250, so X is in range.
        return !(locationX <= mRectFIn.left + marginLeft && locationY <= mRectFIn.top + marginTop && locationX + mRectFTarget.width() * mScale >= mRectFIn.right - marginLeft && locationY + mRectFTarget.height() * mScale >= mRectFIn.bottom - marginTop);
    }

    /**
     * 检测超出指定范围
     * Detection of out-of-range
     *
     * @return boolean
     */
    private boolean checkAboveBeyondInY() {
        if (mRectFIn == null) return false;
        // The same coverage test as checkAboveBeyondIn, for the vertical edges only.
        return !(locationY <= mRectFIn.top + marginTop && locationY + mRectFTarget.height() * mScale >= mRectFIn.bottom - marginTop);
    }

    /**
     * 检测超出指定范围
     * Detection of out-of-range
     *
     * @return 结果 boolean
     */
    private boolean checkAboveBeyondInX() {
        if (mRectFIn == null) return false;
        // The same coverage test as checkAboveBeyondIn, for the horizontal edges only.
        return !(locationX <= mRectFIn.left + marginLeft && locationX + mRectFTarget.width() * mScale >= mRectFIn.right - marginLeft);
    }

    private void handleAboveBeyondIn() {
        if (checkAboveBeyondIn()||mScale < minScale) {
            // 仅用于计算目标位置，不修改当前缩放
            float scale = mScale;
            if (scale < minScale) {
                scale = minScale;
            }
            // Uses the canvas rectangle when mRectFIn is null. In that case checkAboveBeyondIn
            // returns false, so this path runs only for a scale under the minimum.
            RectF rectFAbove = mRectFIn;
            if(rectFAbove==null){
                rectFAbove = mRectFCanvas;
            }
            if(rectFAbove==null)return;
            // safeLocation is the largest allowed corner position and maxLocation the smallest.
            // With the fit example (canvas 0..300, marginLeft 50, width 100, scale 2), both equal
            // 50 on X.
            float safeLocationX = rectFAbove.left + marginLeft;
            float safeLocationY = rectFAbove.top + marginTop;
            float maxLocationX = rectFAbove.right - marginLeft - mRectFTarget.width() * scale;
            float maxLocationY = rectFAbove.bottom - marginTop - mRectFTarget.height() * scale;
            // The first matching branch starts one move that clamps each coordinate outside its
            // bounds and keeps the other coordinate. When both coordinates are within their
            // bounds, no move starts.
            if (locationX > safeLocationX) {
                if (locationY > safeLocationY) {
                    new MoveAnimator(new PointF(safeLocationX, safeLocationY)).start();
                } else if (locationY < maxLocationY) {
                    new MoveAnimator(new PointF(safeLocationX, maxLocationY)).start();
                } else {
                    new MoveAnimator(new PointF(safeLocationX, locationY)).start();
                }
            } else if (locationY > safeLocationY) {
                if (locationX > safeLocationX) {
                    new MoveAnimator(new PointF(safeLocationX, safeLocationY)).start();
                } else if (locationX < maxLocationX) {
                    new MoveAnimator(new PointF(maxLocationX, safeLocationY)).start();
                } else {
                    new MoveAnimator(new PointF(locationX, safeLocationY)).start();
                }
            } else if (locationX < maxLocationX) {
                if (locationY < maxLocationY) {
                    new MoveAnimator(new PointF(maxLocationX, maxLocationY)).start();
                } else if (locationY > safeLocationY) {
                    new MoveAnimator(new PointF(maxLocationX, safeLocationY)).start();
                } else {
                    new MoveAnimator(new PointF(maxLocationX, locationY)).start();
                }
            } else if (locationY < maxLocationY) {
                if (locationX < maxLocationX) {
                    new MoveAnimator(new PointF(maxLocationX, maxLocationY)).start();
                } else if (locationX > safeLocationX) {
                    new MoveAnimator(new PointF(safeLocationX, maxLocationY)).start();
                } else {
                    new MoveAnimator(new PointF(locationX, maxLocationY)).start();
                }
            }
        }
    }

    private void handleScaleReset() {
        // Animates back toward whichever scale limit was crossed; a scale within the limits is
        // left alone.
        if (mScale < minScale) {
            new ScaleAnimator(minScale).start();
        } else if (mScale > maxScale) {
            new ScaleAnimator(maxScale).start();
        }
    }

    /**
     * 在X轴方向偏移的距离
     * Distance offset in X axis direction
     */
    public void setOffsetX(float offsetX) {
        // Takes effect only at the next init, through initLocation.
        this.offsetX = offsetX;
    }

    /**
     * 在Y轴方向偏移的距离
     * Distance offset in Y axis direction
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 手势回调监听
     * Gesture Callback Listening
     */
    public void setOnGestureCanvasListener(OnGestureCanvasListener onGestureCanvasListener) {
        this.mOnGestureCanvasListener = onGestureCanvasListener;
    }

    /**
     * 获取缩小的最小倍数
     * Get the minimum minification factor
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 设置缩小的最小倍数
     * Set the minimum minification factor
     */
    public void setMinScale(float minScale) {
        // Overwritten by the next init, which sets the fit scale as the minimum.
        this.minScale = minScale;
    }

    /**
     * 获取放大的最大倍数
     * Get the largest multiple of magnification
     *
     * @return the max scale
     */
    public float getMaxScale() {
        return maxScale;
    }

    /**
     * 设置放大的最大倍数
     * Set the maximum magnification factor
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 获取当前缩放倍数
     * Get current zoom factor
     */
    public float getScale() {
        return mScale;
    }

    /**
     * 设置当前缩放倍数
     * Set the current zoom factor
     */
    public void setScale(float scale) {
        // Cancels the previous scale animation first, so two animators never write mScale
        // together.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        new ScaleAnimator(scale).start();
    }

    /**
     * 返回控件左上角的位置X
     * Return to the location of the upper left corner of the widget
     */
    public float getLocationX() {
        return locationX;
    }

    /**
     * 设置控件左上角的位置X
     * Set the location of the upper left corner of the widget
     */
    public void setLocationX(float locationX) {
        // Sets the field directly, without syncing lastX or notifying the listener.
        this.locationX = locationX;
    }

    /**
     * 返回控件左上角的位置Y
     * Return to the location of the upper left corner of the widget
     */
    public float getLocationY() {
        return locationY;
    }

    /**
     * 设置控件左上角的位置Y
     * Set the location of the upper left corner of the widget
     */
    public void setLocationY(float locationY) {
        this.locationY = locationY;
    }

    /**
     * 上下左右拖拽
     * Drag up, down, left and right
     */
    public void setOpenDrag(boolean isOpenDrag) {
        mGestureUtil.setOpenDrag(isOpenDrag);
    }

    public void moveCenter(float scale) {
        // Shifts the corner by half the size change so the target's centre stays put. For example,
        // width 100 going from mScale 2 to 3 moves x by 100*(2-3)*0.5 = -50. The values come from
        // mScale at the moment of the call.
        if (mRectFTarget == null) return;
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        PointF point = new PointF();
        point.x = locationX + mRectFTarget.width() * (mScale - scale) * 0.5f;
        point.y = locationY + mRectFTarget.height() * (mScale - scale) * 0.5f;
        new MoveAnimator(point).start();
    }

    public void setScaleAndCenter(float scale) {
        // The scale and move animators run together over the same 350 ms. moveCenter reads mScale
        // while it still holds the starting scale, so the corner and the scale reach their end
        // values together.
        setScale(scale);
        moveCenter(scale);
    }

    public void setLocation(float x, float y) {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        new MoveAnimator(new PointF(x, y)).start();
    }

    public void resetLocation() {
        // Returns to the fitted corner and minimum scale. Running animators are not cancelled
        // first.
        new MoveAnimator(new PointF(marginLeft, marginTop)).start();
        new ScaleAnimator(minScale).start();
    }

    @Override
    public void onCancelAnim() {
        // Stops any running move or scale animation and leaves the location and scale at their
        // current values.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }
}
