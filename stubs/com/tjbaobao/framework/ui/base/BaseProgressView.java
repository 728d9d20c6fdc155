// Replacement for the com.tjbaobao.framework class BaseProgressView, written from the app's callers.
package com.tjbaobao.framework.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.tjbaobao.framework.listener.OnProgressBarListener;

/** Progress bar view base: a BaseUI with a progress and a listener for it. */
public abstract class BaseProgressView extends BaseUI {

    public BaseProgressView(Context context) {
        super(context);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setOnProgressBarListener(OnProgressBarListener listener);

    public abstract void setProgress(float progress);
}
