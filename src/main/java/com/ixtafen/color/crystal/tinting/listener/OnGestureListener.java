package com.ixtafen.color.crystal.tinting.listener;

/**
 * 手势回调，由GestureUtil发出。
 * Gesture callbacks sent by GestureUtil. Every method is a no-op, except that a move after a long
 * press is by default a single move (ObjectMoveGestureUtil moves the long-pressed circle by it);
 * override the ones needed.
 * Positions are view-local pixels.
 */
public abstract class OnGestureListener {

    /**
     * 手指按下
     */
    public void onDown(float x, float y) {
    }

    /**
     * 长按（按下后未移动）
     */
    public void onDownLong(float x, float y) {
    }

    /**
     * 长按后拖动。默认按单指移动(onSingleMove)处理
     *
     * @param moveX      从上一次回调移动X
     * @param moveY      从上一次回调移动Y
     * @param totalMoveX 从按下开始移动的总距离X
     * @param totalMoveY 从按下开始移动的总距离Y
     */
    public void onDownLongMove(float x, float y, float moveX, float moveY, float totalMoveX, float totalMoveY) {
        onSingleMove(x, y, moveX, moveY);
    }

    /**
     * 单指拖拽（需setOpenDrag(true)），参数同onDownLongMove
     */
    public void onDrag(float x, float y, float moveX, float moveY, float totalMoveX, float totalMoveY) {
    }

    /**
     * 单指移动
     *
     * @param moveX 从上一次回调移动X
     * @param moveY 从上一次回调移动Y
     */
    public void onSingleMove(float x, float y, float moveX, float moveY) {
    }

    /**
     * 双指缩放
     *
     * @param centerX      两指中心X
     * @param centerY      两指中心Y
     * @param moveX        中心从上一次回调移动X
     * @param moveY        中心从上一次回调移动Y
     * @param currentScale 从上一次回调的缩放倍数
     * @param angle        从上一次回调旋转的角度（度）
     */
    public void onPointerScale(float centerX, float centerY, float moveX, float moveY, float currentScale, float angle) {
    }

    /**
     * 惯性滑动的每一帧
     *
     * @param moveX 这一帧移动X
     * @param moveY 这一帧移动Y
     */
    public void onFling(float x, float y, float moveX, float moveY) {
    }

    /**
     * 手指快速滑动后抬起，速度单位为像素/秒
     */
    public void onFlingUp(float xVelocity, float yVelocity) {
    }

    /**
     * 惯性滑动结束
     *
     * @param type GestureUtil.FLING_END_FINISH 或 GestureUtil.FLING_END_CANCEL
     */
    public void onFlingEnd(int type) {
    }

    /**
     * 所有手指抬起
     *
     * @param pointerCount 这次手势中最多的手指数
     */
    public void onTouchUp(int pointerCount) {
    }

    /**
     * 新的按下：停止正在进行的动画
     */
    public void onCancelAnim() {
    }
}
