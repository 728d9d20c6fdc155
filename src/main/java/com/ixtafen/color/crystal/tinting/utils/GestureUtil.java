/*
 * Feeds each MotionEvent of a view through one mode field that is decided early in a gesture and
 * then fixed until the last finger lifts. A down resets all state, stops any fling and starts a
 * long-press timer on a main-looper handler. A VelocityTracker collects every event and is
 * recycled at up or cancel. The inertia that may follow an up runs in a ValueAnimator held in
 * flingAnimator, so a new down or cancelFlingAnim can stop it. Every event of the view must pass
 * through onTouchEvent in order, or the mode and deltas go stale.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.ixtafen.color.crystal.tinting.listener.OnGestureListener;

/**
 * 手势识别工具类
 * Turns the MotionEvents of one view into OnGestureListener callbacks:
 * <ul>
 * <li>down: onCancelAnim, then onDown at once; held still for the long-press time: onDownLong,
 * and moves after it: onDownLongMove;</li>
 * <li>one finger moving past the touch slop: onDrag when drag is open (and the move started at
 * least IS_DRAG_MOVE_MIN_TIME ms after the down), otherwise onSingleMove; a fast single move
 * ends with onFlingUp and an inertia animation of onFling steps, then onFlingEnd;</li>
 * <li>two or more fingers: onPointerScale for each move (the rest of that gesture stays a
 * pinch);</li>
 * <li>last finger up or cancel: onTouchUp.</li>
 * </ul>
 */
public class GestureUtil {

    /**
     * Passed to onFlingEnd: FINISH when the inertia ran its full duration, CANCEL when it was
     * stopped early.
     */
    public static final int FLING_END_FINISH = 0;
    public static final int FLING_END_CANCEL = 1;

    /**
     * Gesture state. NONE lies between gestures and ignores moves. DOWN holds until the touch slop
     * is passed or the long-press time ends. MOVE, DRAG and LONG_MOVE are chosen once at the first
     * real move. POINTER lasts from the second finger until the last finger lifts.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DOWN = 1;
    private static final int MODE_MOVE = 2;
    private static final int MODE_DRAG = 3;
    private static final int MODE_LONG = 4;
    private static final int MODE_LONG_MOVE = 5;
    private static final int MODE_POINTER = 6;
    /**
     * Length of the inertia in ms; it is also T in the distance formula of startFling.
     */
    private static final long FLING_DURATION = 500;

    /**
     * Read from ViewConfiguration, so they are already scaled to the screen density.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance, so removeCallbacks can cancel exactly the pending long-press check.
     */
    private final Runnable longPressRunnable = this::onLongPress;
    private OnGestureListener onGestureListener;
    /**
     * Obtained at the first event of a gesture and recycled when it ends.
     */
    private VelocityTracker velocityTracker;
    private ValueAnimator flingAnimator;

    private boolean isOpenDrag = false;
    private int dragMoveMinTime = 0;
    private int mode = MODE_NONE;
    private boolean isSingleTouch = true;
    /**
     * Most fingers seen in the current gesture, reported to onTouchUp.
     */
    private int maxPointerCount;
    private long downTime;
    /**
     * The down point anchors the slop test and the total offsets. The last point gives the
     * per-move deltas and the fling start.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Pinch baseline from the previous pointer event, used to compute the changes in centre,
     * spread and angle.
     */
    private float lastCenterX, lastCenterY, lastDistance, lastAngle;

    public GestureUtil(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    /**
     * 开启单指拖拽：单指移动回调onDrag而不是onSingleMove
     */
    public void setOpenDrag(boolean isOpenDrag) {
        this.isOpenDrag = isOpenDrag;
    }

    /**
     * With drag open, a single-finger move that starts sooner than this (ms) after the down is a
     * plain move (onSingleMove) instead of a drag. 0 (default): every move is a drag.
     */
    public void setIS_DRAG_MOVE_MIN_TIME(int time) {
        this.dragMoveMinTime = time;
    }

    /**
     * 是否为单点触摸状态：false from the second finger's down until all fingers are up.
     */
    public boolean isSingleTouch() {
        return isSingleTouch;
    }

    public void onTouchEvent(MotionEvent event) {
        // Drops samples left over from a gesture that never received an up or cancel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, the down included, is recorded, so the velocity at up reflects the whole
        // gesture.
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends any pending long press and turns the rest of the gesture
                // into a pinch.
                handler.removeCallbacks(longPressRunnable);
                mode = MODE_POINTER;
                isSingleTouch = false;
                maxPointerCount = Math.max(maxPointerCount, event.getPointerCount());
                initPointer(event, -1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves in MODE_NONE are ignored, for example those arriving without a preceding
                // down.
                if (mode == MODE_POINTER) {
                    onPointerMove(event);
                } else if (mode != MODE_NONE) {
                    onSingleMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two or more fingers left the pinch goes on from them; with one left the
                // gesture stays a pinch and its moves are ignored.
                if (mode == MODE_POINTER && event.getPointerCount() > 2) {
                    initPointer(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a real up may start a fling; a cancel just ends the gesture.
                onActionUp(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                onActionUp(false);
                break;
            default:
                break;
        }
    }

    /**
     * 停止惯性滑动（回调onFlingEnd(FLING_END_CANCEL)）
     */
    public void cancelFlingAnim() {
        // cancel runs the listener attached in startFling, which reports
        // onFlingEnd(FLING_END_CANCEL) before the field is cleared.
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    private void onActionDown(MotionEvent event) {
        cancelFlingAnim();
        handler.removeCallbacks(longPressRunnable);
        mode = MODE_DOWN;
        isSingleTouch = true;
        maxPointerCount = 1;
        // Event time is used so that it can be compared with later event times against
        // dragMoveMinTime.
        downTime = event.getEventTime();
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        if (onGestureListener != null) {
            onGestureListener.onCancelAnim();
            onGestureListener.onDown(downX, downY);
        }
        // The long-press check is cancelled by a move past the slop, a second finger, an up or
        // cancel, or a new down.
        handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    private void onLongPress() {
        // The check fires only if nothing has changed the mode since the down; a late run after a
        // move does nothing.
        if (mode == MODE_DOWN) {
            mode = MODE_LONG;
            if (onGestureListener != null) {
                onGestureListener.onDownLong(downX, downY);
            }
        }
    }

    private void onSingleMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The mode is chosen once, at the first move past the slop. With dragMoveMinTime 200,
        // crossing the slop 150 ms after the down gives MOVE, and crossing it at 250 ms gives
        // DRAG.
        if (mode == MODE_DOWN || mode == MODE_LONG) {
            // Moves inside the touch slop do not count.
            if (Math.hypot(x - downX, y - downY) < touchSlop) {
                return;
            }
            handler.removeCallbacks(longPressRunnable);
            if (mode == MODE_LONG) {
                mode = MODE_LONG_MOVE;
            } else if (isOpenDrag && event.getEventTime() - downTime >= dragMoveMinTime) {
                mode = MODE_DRAG;
            } else {
                mode = MODE_MOVE;
            }
        }
        // lastX still holds the down point until the slop is passed, so the first reported delta
        // includes the whole distance moved so far.
        float moveX = x - lastX;
        float moveY = y - lastY;
        lastX = x;
        lastY = y;
        if (onGestureListener == null) {
            return;
        }
        if (mode == MODE_DRAG) {
            onGestureListener.onDrag(x, y, moveX, moveY, x - downX, y - downY);
        } else if (mode == MODE_LONG_MOVE) {
            onGestureListener.onDownLongMove(x, y, moveX, moveY, x - downX, y - downY);
        } else {
            onGestureListener.onSingleMove(x, y, moveX, moveY);
        }
    }

    /**
     * Takes the first two pointers, leaving out skipIndex (the one going up), as the pinch start.
     */
    private void initPointer(MotionEvent event, int skipIndex) {
        // Skipping index 0 uses pointers 1 and 2, and skipping 1 uses 0 and 2. Otherwise pointers
        // 0 and 1 are used, which matches the pointers onPointerMove reads once the lifted
        // pointer's index is gone.
        int first = skipIndex == 0 ? 1 : 0;
        int second = (skipIndex == 0 || skipIndex == 1) ? 2 : 1;
        // Too few pointers: the old baseline is kept.
        if (event.getPointerCount() <= second) {
            return;
        }
        float x1 = event.getX(first), y1 = event.getY(first);
        float x2 = event.getX(second), y2 = event.getY(second);
        lastCenterX = (x1 + x2) / 2f;
        lastCenterY = (y1 + y2) / 2f;
        lastDistance = (float) Math.hypot(x2 - x1, y2 - y1);
        lastAngle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    private void onPointerMove(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        float x1 = event.getX(0), y1 = event.getY(0);
        float x2 = event.getX(1), y2 = event.getY(1);
        float centerX = (x1 + x2) / 2f;
        float centerY = (y1 + y2) / 2f;
        float distance = (float) Math.hypot(x2 - x1, y2 - y1);
        float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        // Scale is the ratio of finger spread to the previous spread: 100 px growing to 120 px
        // gives 1.2. A zero distance yields 1 so that no division by zero occurs.
        float scale = lastDistance > 0 && distance > 0 ? distance / lastDistance : 1f;
        float rotate = angle - lastAngle;
        // This keeps the step within ±180°: going from 170° to -170° is a raw -340°, reported as
        // +20°.
        if (rotate > 180) {
            rotate -= 360;
        } else if (rotate < -180) {
            rotate += 360;
        }
        float moveX = centerX - lastCenterX;
        float moveY = centerY - lastCenterY;
        lastCenterX = centerX;
        lastCenterY = centerY;
        lastDistance = distance;
        lastAngle = angle;
        if (onGestureListener != null) {
            onGestureListener.onPointerScale(centerX, centerY, moveX, moveY, scale, rotate);
        }
    }

    private void onActionUp(boolean canFling) {
        handler.removeCallbacks(longPressRunnable);
        // Only MODE_MOVE can fling, so taps, drags, long-press moves and pinches never start
        // inertia.
        if (canFling && mode == MODE_MOVE && velocityTracker != null) {
            // Velocity is in pixels per second, capped at the system maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float xVelocity = velocityTracker.getXVelocity();
            float yVelocity = velocityTracker.getYVelocity();
            // One axis faster than the system minimum is enough.
            if (Math.abs(xVelocity) > minFlingVelocity || Math.abs(yVelocity) > minFlingVelocity) {
                if (onGestureListener != null) {
                    onGestureListener.onFlingUp(xVelocity, yVelocity);
                }
                // onFlingUp comes before the animation starts, and onTouchUp follows it.
                startFling(xVelocity, yVelocity);
            }
        }
        mode = MODE_NONE;
        isSingleTouch = true;
        // The tracker is released here; the next event obtains a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (onGestureListener != null) {
            onGestureListener.onTouchUp(maxPointerCount);
        }
    }

    /**
     * Inertia with constant deceleration to rest over FLING_DURATION: the distance covered at
     * fraction f is v*T/2*(1-(1-f)^2); each frame reports the step since the previous frame.
     */
    private void startFling(float xVelocity, float yVelocity) {
        // Only one fling runs at a time; a previous one ends with FLING_END_CANCEL.
        cancelFlingAnim();
        final float seconds = FLING_DURATION / 1000f;
        // The start is fixed at the last finger position. onFling gets that start plus the total
        // distance covered so far.
        final float x = lastX, y = lastY;
        // Holds the previous total displacement, since the lambda cannot reassign local variables.
        final float[] last = new float[2];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLING_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // With a velocity of 1000 px/s and T of 0.5 s, f=0.5 gives (1-0.25)*0.25 = 0.1875, so
            // 187.5 px, and f=1 gives the full 250 px.
            float part = (1 - (1 - f) * (1 - f)) * seconds / 2f;
            float sx = xVelocity * part;
            float sy = yVelocity * part;
            float moveX = sx - last[0];
            float moveY = sy - last[1];
            last[0] = sx;
            last[1] = sy;
            // Zero steps are skipped, such as the first frame at f=0.
            if (onGestureListener != null && (moveX != 0 || moveY != 0)) {
                onGestureListener.onFling(x + sx, y + sy, moveX, moveY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by a cancel, which ValueAnimator reports before onAnimationEnd, so the end
            // callback can pick the right code.
            private boolean isCancel = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only if it still points at this animator, so a newer fling
                // is not dropped by an older one ending.
                if (flingAnimator == animation) {
                    flingAnimator = null;
                }
                if (onGestureListener != null) {
                    onGestureListener.onFlingEnd(isCancel ? FLING_END_CANCEL : FLING_END_FINISH);
                }
            }
        });
        flingAnimator = animator;
        animator.start();
    }
}
