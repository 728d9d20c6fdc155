// Stand-in for the ew SDK's TaskWebView: the WebView of WebActivity's layout.
package com.ew.sdk.task.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TaskWebView extends WebView {

    public TaskWebView(Context context) {
        super(context);
    }

    public TaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
