// Stand-in for the ew SDK's TaskWebChromeClient: page progress and title for WebActivity.
package com.ew.sdk.task.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TaskWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;
    private final TextView titleView;

    public TaskWebChromeClient(ProgressBar progressBar, TextView titleView) {
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** True would hand back to the activity's default; this client has nothing of its own to close. */
    public boolean onBackPressed() {
        return false;
    }
}
