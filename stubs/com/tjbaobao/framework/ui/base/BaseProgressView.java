// Replacement for the com.tjbaobao.framework class BaseProgressView, written from the app's callers.
package com.tjbaobao.framework.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tjbaobao.framework.listener.OnProgressBarListener;

/** Progress bar view base: calls onInitView once from the constructor and tracks its measured size. */
public abstract class BaseProgressView extends View {

    protected Context context;
    protected int viewWidth;
    protected int viewHeight;

    public BaseProgressView(Context context) {
        this(context, null);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        onInitView(context, attrs, defStyleAttr);
    }

    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public abstract void setOnProgressBarListener(OnProgressBarListener listener);

    public abstract void setProgress(float progress);
}
