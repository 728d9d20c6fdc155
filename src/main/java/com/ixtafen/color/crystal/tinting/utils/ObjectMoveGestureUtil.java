/*
 * Adapts a GestureUtil for dragging objects. The constructor registers this instance as the
 * GestureUtil's listener, so the MotionEvents passed to onTouchEvent come back through the
 * overrides below and on to an optional external listener. The caller sets and clears a generic
 * target that tracks which object is being moved; the gesture callbacks here do not touch it.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.listener.OnGestureListener;

/**
 * 物体拖动
 */
public class ObjectMoveGestureUtil<T> extends com.ixtafen.color.crystal.tinting.listener.OnGestureListener {
    private OnGestureListener onGestureListener;
    private T target;// 当前操作的目标
    private float firstX;
    private float firstY;
    private GestureUtil gestureUtil;


    public ObjectMoveGestureUtil(@NonNull Context context) {
        // The GestureUtil is created and wired to this object once, in the constructor, so every
        // instance is ready to receive touch events straight away.
        gestureUtil = new GestureUtil(context);
        gestureUtil.setOnGestureListener(this);
    }

    public void cleanTarget() {
        target = null;
    }

    @Nullable
    public T getTarget() {
        return target;
    }

    /**
     * This must be called for each touch event, because nothing is reported back unless the
     * GestureUtil sees the event stream.
     */
    public void onTouchEvent(MotionEvent event) {
        gestureUtil.onTouchEvent(event);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public void setTarget(@NonNull T target) {
        this.target = target;
    }

    /////////////  OnGestureListener
    @Override
    public void onDown(float clientX, float clientY) {
        // The base class handling runs before the external listener hears of the press.
        super.onDown(clientX, clientY);
        if (onGestureListener != null) onGestureListener.onDown(clientX, clientY);
    }

    @Override
    public void onDownLong(float clientX, float clientY) {
        super.onDownLong(clientX, clientY);
        if (onGestureListener != null) onGestureListener.onDownLong(clientX, clientY);
    }

    @Override
    public void onSingleMove(float x, float y, float moveX, float moveY) {
        // Unlike the two press callbacks, this one and onTouchUp only forward, with no call to the
        // superclass. They do nothing when no listener is set.
        if (onGestureListener != null) onGestureListener.onSingleMove(x, y, moveX, moveY);
    }

    @Override
    public void onTouchUp(int pointerCount) {
        if (onGestureListener != null) onGestureListener.onTouchUp(pointerCount);
    }


    public void setIS_DRAG_MOVE_MIN_TIME(int time) {
        gestureUtil.setIS_DRAG_MOVE_MIN_TIME(time);
    }

}
