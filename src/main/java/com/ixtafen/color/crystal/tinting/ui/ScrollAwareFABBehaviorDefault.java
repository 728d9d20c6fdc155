/*
 * Hides a FloatingActionButton inside a CoordinatorLayout when nested content scrolls down and
 * brings it back when it scrolls up. onStartNestedScroll accepts vertical scrolls, and
 * onNestedScroll compares the consumed vertical distance with a ten pixel threshold. isShow
 * records which state was last requested, so each direction triggers only once per change. Hiding
 * uses a custom shrink-and-fade animation; showing cancels that animation and restores the view
 * before calling the button's own show.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehaviorDefault extends FloatingActionButton.Behavior {

    /**
     * Tracks the last requested state, not animation progress; it flips before the animation runs,
     * so a quick reverse scroll can interrupt a hide midway.
     */
    private boolean isShow = true;

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior when it is
     * named in layout XML; both arguments go unused.
     */
    public ScrollAwareFABBehaviorDefault(Context context, AttributeSet attrs) {
        super();
        setAutoHideEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Every vertical nested scroll is accepted whatever the parent class decides.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Example: a scroll that consumes 15 px downward while shown hides the button, and a
        // further 15 px does nothing because isShow is already false.
        if (dyConsumed > 10 && isShow) {
            isShow = false;
            hide(child);
        } else if (dyConsumed < -10 && !isShow) {
            isShow = true;
            // Cancelling first makes the pending hide listener receive onAnimationCancel, so it
            // won't set the view invisible after this show. Scale and alpha are reset because the
            // hide leaves them at 0.5 and 0.
            child.animate().cancel();
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
            child.show();
        }
    }

    private void hide(View iv) {
        iv.animate().cancel();
        iv.animate().scaleX(0.5f)
                .scaleY(0.5f)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        cancelled = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onAnimationEnd also fires after a cancel, so this flag stops a cancelled
                        // hide from hiding a button that the scroll-up path is restoring.
                        if (!cancelled) {
                            iv.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
}
