// Replacement for the com.tjbaobao.framework class BaseLinearLayout, written from the app's callers.
package com.tjbaobao.framework.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tjbaobao.framework.utils.BaseHandler;

/** LinearLayout base: keeps the context and a main-thread handler, and calls onInitView once from the constructor. */
public class BaseLinearLayout extends LinearLayout {

    protected Context context;
    protected BaseHandler handler;

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.handler = new BaseHandler();
        onInitView(context, attrs, defStyleAttr);
    }

    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
