// Replacement for the com.tjbaobao.framework class BaseTitleBar, written from the app's callers.
package com.tjbaobao.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Title bar type handed to onInitTitleBar (the framework passes null: the app's screens draw their own bars). */
public class BaseTitleBar extends RelativeLayout {

    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
