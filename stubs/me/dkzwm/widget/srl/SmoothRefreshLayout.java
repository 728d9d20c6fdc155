// Replacement for SmoothRefreshLayout (me.dkzwm.widget.srl.SmoothRefreshLayout): pull to refresh around one content
// view. Mode 0 (refresh): pulling down past the header's height starts a refresh (RefreshingListenerAdapter.onRefreshing)
// until refreshComplete(). Mode 1 (scale): an elastic over-scroll that stretches the content and springs back.
package me.dkzwm.widget.srl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class SmoothRefreshLayout extends ViewGroup {

    private static final int MODE_SCALE = 1;
    private static final byte SR_STATUS_INIT = 1;
    private static final byte SR_STATUS_PREPARE = 2;
    private static final byte SR_STATUS_REFRESHING = 3;
    private static final byte SR_STATUS_COMPLETE = 5;

    private final int touchSlop;
    private IRefreshView headerView;
    private IRefreshView footerView;
    private RefreshingListenerAdapter refreshListener;
    private int mode;
    private byte status = SR_STATUS_INIT;
    private boolean keepRefreshView = true;
    private boolean disableLoadMore = true;
    private boolean footerDrawerStyle;
    private float resistanceOfHeader = 1.65f;
    private float resistanceOfFooter = 1.65f;
    private int durationToClose = 500;
    private int durationOfBackToKeepFooter = 500;
    private Interpolator springInterpolator = new DecelerateInterpolator();
    private float offset;
    private final IIndicator indicator = () -> Math.round(this.offset);
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHeaderView(IRefreshView header) {
        headerView = replace(headerView, header);
    }

    public void setFooterView(IRefreshView footer) {
        footerView = replace(footerView, footer);
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        refreshListener = listener;
    }

    /** Whether the header stays shown at its height while refreshing (true) or goes back at once. */
    public void setEnableKeepRefreshView(boolean enable) {
        keepRefreshView = enable;
    }

    /** Whether pulling up at the end of the content is refused (true by default). */
    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    /** Accepted for the library's API: there is no load-more callback, so there is nothing to load automatically. */
    public void setEnableAutoLoadMore(boolean enable) {
    }

    /** When true the footer stays still under the content, which slides up over it. */
    public void setEnableFooterDrawerStyle(boolean enable) {
        footerDrawerStyle = enable;
        requestLayout();
    }

    public void setResistanceOfFooter(float resistance) {
        resistanceOfFooter = resistance;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationOfBackToKeepFooter(int duration) {
        durationOfBackToKeepFooter = duration;
    }

    public void setSpringInterpolator(Interpolator interpolator) {
        springInterpolator = interpolator;
    }

    /** Ends a refresh: the header is told, then goes back and is reset. Nothing happens when not refreshing. */
    public void refreshComplete() {
        if (status != SR_STATUS_REFRESHING) {
            return;
        }
        status = SR_STATUS_COMPLETE;
        if (headerView != null) {
            headerView.onRefreshComplete(this, true);
        }
        if (offset == 0) {
            resetIfIdle();
        } else {
            animateTo(0, durationToClose);
        }
    }

    private IRefreshView replace(IRefreshView old, IRefreshView view) {
        if (old != null) {
            removeView(old.getView());
        }
        if (view != null) {
            int height = view.getCustomHeight() > 0 ? view.getCustomHeight() : LayoutParams.WRAP_CONTENT;
            // A drawer-style footer is drawn under the content, so it goes first.
            addView(view.getView(), view.getType() == 1 ? 0 : -1, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView()) && (footerView == null || child != footerView.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            if (child == getContentView()) {
                height = child.getMeasuredHeight();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = top + content.getMeasuredHeight();
        }
        if (headerView != null) {
            View header = headerView.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            View footer = footerView.getView();
            int footerTop = footerDrawerStyle ? bottom - footer.getMeasuredHeight() : bottom;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                } else {
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    boolean headerSide = offset > 0 || (offset == 0 && dy > 0);
                    moveTo(offset + dy / (headerSide ? resistanceOfHeader : resistanceOfFooter), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float y) {
        float dy = y - downY;
        if (dragging || Math.abs(dy) <= touchSlop) {
            return;
        }
        View content = getContentView();
        boolean canPull;
        if (offset != 0) {
            canPull = true;
        } else if (dy > 0) {
            canPull = (mode == MODE_SCALE || headerView != null) && (content == null || !content.canScrollVertically(-1));
        } else {
            canPull = !disableLoadMore && (content == null || !content.canScrollVertically(1));
        }
        if (canPull) {
            dragging = true;
            lastY = y;
            if (animator != null) {
                animator.cancel();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Moves the content; while dragging, a pull never crosses from the header side to the footer side. */
    private void moveTo(float newOffset, boolean byFinger) {
        if (byFinger && (offset > 0 && newOffset < 0 || offset < 0 && newOffset > 0)) {
            newOffset = 0;
        }
        offset = newOffset;
        applyOffset();
        IRefreshView view = offset > 0 ? headerView : offset < 0 ? footerView : null;
        if (view == null) {
            return;
        }
        if (mode == MODE_SCALE) {
            view.onPureScrollPositionChanged(this, status, indicator);
            return;
        }
        if (view == headerView && status == SR_STATUS_INIT && byFinger) {
            status = SR_STATUS_PREPARE;
            headerView.onRefreshPrepare(this);
        }
        view.onRefreshPositionChanged(this, status, indicator);
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            if (mode == MODE_SCALE) {
                content.setTranslationY(0);
                content.setPivotY(offset >= 0 ? 0 : content.getHeight());
                content.setScaleY(content.getHeight() > 0 ? 1 + Math.abs(offset) / content.getHeight() : 1);
            } else {
                content.setTranslationY(offset);
            }
        }
        if (headerView != null) {
            headerView.getView().setTranslationY(offset);
        }
        if (footerView != null) {
            footerView.getView().setTranslationY(footerDrawerStyle ? 0 : offset);
        }
    }

    private void onRelease() {
        if (offset > 0 && headerView != null) {
            headerView.onFingerUp(this, indicator);
        } else if (offset < 0 && footerView != null) {
            footerView.onFingerUp(this, indicator);
        }
        // A pull-up only springs back, since nothing loads more here, whereas the library, with
        // load more enabled, calls onLoadingMore on its refresh listener.
        if (offset < 0) {
            animateTo(0, durationOfBackToKeepFooter);
            return;
        }
        int refreshHeight = headerHeight();
        if (mode != MODE_SCALE && status == SR_STATUS_PREPARE && refreshListener != null && offset >= refreshHeight) {
            status = SR_STATUS_REFRESHING;
            headerView.onRefreshBegin(this, indicator);
            animateTo(keepRefreshView ? refreshHeight : 0, durationToClose);
            refreshListener.onRefreshing();
        } else if (status == SR_STATUS_REFRESHING && keepRefreshView) {
            animateTo(Math.min(offset, refreshHeight), durationToClose);
        } else {
            animateTo(0, durationToClose);
        }
    }

    private int headerHeight() {
        if (headerView == null) {
            return 0;
        }
        int custom = headerView.getCustomHeight();
        return custom > 0 ? custom : headerView.getView().getHeight();
    }

    private void animateTo(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            resetIfIdle();
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(offset, target);
        valueAnimator.setDuration(Math.max(duration, 0));
        valueAnimator.setInterpolator(springInterpolator);
        valueAnimator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue(), false));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (!cancelled) {
                    moveTo(target, false);
                    resetIfIdle();
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    /** Back at rest after a pull or a completed refresh: the header is reset. */
    private void resetIfIdle() {
        if (offset != 0 || dragging || status == SR_STATUS_INIT || status == SR_STATUS_REFRESHING) {
            return;
        }
        status = SR_STATUS_INIT;
        if (headerView != null) {
            headerView.onReset(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
