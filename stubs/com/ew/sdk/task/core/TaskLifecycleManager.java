// Stand-in for the ew SDK's TaskLifecycleManager: sets up WebActivity's WebView and loads its page (the
// bundled list or detail page, or the ad/task URL), after the activity has registered its bridges.
package com.ew.sdk.task.core;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ew.sdk.R;
import com.ew.sdk.common.bridge.BridgeManager;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.ui.TaskShowMsg;
import com.ew.sdk.task.ui.WebActivity;
import com.ew.sdk.task.ui.webview.TaskWebChromeClient;
import com.ew.sdk.task.ui.webview.TaskWebView;
import com.ew.sdk.task.util.TaskUtils;

public class TaskLifecycleManager {

    private static final TaskLifecycleManager INSTANCE = new TaskLifecycleManager();

    public static TaskLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Loads an ad or task URL; false: the page brings no bridge of its own, so WebActivity registers OfferBridge. */
    public boolean loadUrl(String url, TaskWebView webView) {
        configureWebView(null, webView);
        load(webView, url);
        return false;
    }

    /** Progress and title only; the stand-in has no full-screen video, so the video views stay unused. */
    public TaskWebChromeClient createChromeClient(Activity activity, ProgressBar progressBar, TextView titleView,
                                                  TaskWebView webView, View loadingView, ViewGroup videoLayout,
                                                  RelativeLayout nonVideoLayout) {
        SdkPlugins.init(activity);
        return new TaskWebChromeClient(progressBar, titleView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(Activity activity, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /** WebActivity sets the chrome client on the WebView itself; nothing more to attach. */
    public void attachChromeClient(Activity activity, TaskWebChromeClient client) {
    }

    /** Keeps web pages in the WebView, hands other schemes (market:, intent:) to the system. */
    public WebViewClient createWebViewClient(final ProgressBar progressBar) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme)) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // nothing can open it
                }
                return true;
            }
        };
    }

    /** Loads the detail page in single-task mode, the list page otherwise; in ad-URL mode loadUrl does it. */
    public TaskWebView prepareWebView(Activity activity, TaskWebView webView, String adType, String webTaskType) {
        configureWebView(activity, webView);
        if (activity instanceof WebActivity && !((WebActivity) activity).isLoadByWebView) {
            load(webView, TaskUtils.getTemplateUrl(((WebActivity) activity).isSingleTask ? "detail" : "offer"));
        }
        return webView;
    }

    /** Back after a stop: task states are brought up to date. */
    public void resumeTasks(Activity activity) {
        TaskManager.getInstance().refreshTaskState();
    }

    public void checkTasks(Activity activity) {
        SdkPlugins.init(activity);
        TaskActivityTracker.getInstance().checkTasks(activity);
    }

    /** A single task or task page whose task has finished closes once no other task is running. */
    public void onTaskResume(Activity activity, String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            Task task = TaskRepository.getInstance().getTask(taskId);
            if (task != null && TaskManager.getInstance().isTaskFinished(task)) {
                TaskShowMsg.finishWebActivity(activity);
            }
        }
    }

    /** Asks the page to redraw its task states (the bundled pages define refresh()). */
    public void refreshPage(Activity activity, TaskWebView webView) {
        if (webView != null && webView.getUrl() != null) {
            webView.evaluateJavascript("window.refresh && refresh()", null);
        }
    }

    public void onBack(Activity activity, TaskWebView webView) {
        if (activity.isFinishing()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /** No page starts an activity for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** The platform ActionBar with a title view, or null when the theme has none. */
    public ActionBar createActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.ew_task_actionbar);
        }
        return actionBar;
    }

    public void setupActionBar(Activity activity, ActionBar actionBar, String taskId) {
        TextView title = actionBar.getCustomView().findViewById(R.id.ew_task_actionbar_title);
        Task task = TaskRepository.getInstance().getTask(taskId);
        title.setText(task != null ? task.getName() : activity.getTitle());
    }

    /** Runs after the current main-thread work, so the activity's bridges are registered by then. */
    private static void load(final WebView webView, final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                Context context = webView.getContext();
                if (context instanceof Activity) {
                    BridgeManager.getInstance().attach((Activity) context, webView);
                }
                webView.loadUrl(url);
            }
        });
    }
}
