/*
 * Full-screen activity that hosts a TaskWebView in one of three modes, chosen in onCreate from
 * intent extras: single task when "singleTask" is true, direct page when "adUrl" is non-empty, and
 * task list otherwise. Each mode builds the web view once through initWebView, with
 * TaskLifecycleManager supplying the clients, and resetJsBridge registers OfferModule unless a
 * page load reported its own bridge. The fields initTaskId, isBack and isComeBack carry state from
 * one onResume to the next, and that decides whether tasks are resumed, the activity finishes, or
 * the page type is cleared. onDestroy reports the list close and then cleanCache destroys the web
 * view and resets every field.
 */
package com.ew.sdk.task.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ew.sdk.R;
import com.ew.sdk.common.Logger;
import com.ew.sdk.common.SdkConfig;
import com.ew.sdk.common.bridge.BridgeManager;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.core.TaskLifecycleManager;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.jsmodule.OfferModule;
import com.ew.sdk.task.service.TaskCheckService;
import com.ew.sdk.task.ui.webview.TaskWebChromeClient;
import com.ew.sdk.task.ui.webview.TaskWebView;
import com.ew.sdk.task.statistics.StatisticsReporter;

public class WebActivity extends Activity {

    private TaskWebView webView;
    public TaskWebChromeClient webChromeClient;
    private ViewGroup videoLayout;
    private RelativeLayout nonVideoLayout;
    private View loadingView;

    /**
     * Page type read from "singleTaskType" in showWebView; cleared on every second resume in
     * single-task or direct-page mode, and in cleanCache.
     */
    public String webTaskType;
    public String taskId;
    public String adType;
    private String enterType;
    /**
     * Keeps the incoming "id" after the intent's copy is blanked; onResume reads it to decide
     * between finishing and showing the list.
     */
    private String initTaskId;
    public ActionBar actionBar;

    private boolean isShowListBack;
    public boolean isShowRuleDialog;
    public boolean isLoadByWebView = false;
    private final String TAG = "TaskWebActivity";
    public boolean isSingleTask = false;      //判断是否单独加载挂件任务
    public boolean isComeBack = false;
    public boolean isShowDetailTask = false;  //判断是否显示详情任务
    /**
     * Set by isStopCheck when it skips resuming tasks, so that the next resume resumes them; it
     * also affects the TIMED_WAITING case in onResume.
     */
    private boolean isBack = false;           //判断前次是否返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView so the layout is first laid out without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ew_activity_web);
        // This local shadows the actionBar field; it only hides the window's own bar, and the
        // field is set only by initToolBar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        stableScreen();
        Logger.debug(TAG + " onCreate");
        Intent intent = getIntent();
        enterType = intent.getStringExtra("enterType");
        adType = intent.getStringExtra("adTypeKey");
        // The order matters: single-task mode wins whenever the extra is true, even when no detail
        // page is shown and no web view is created; the direct-page mode runs only after that.
        if (showDialogTask(intent)) {
            Logger.debug(TAG + " showDialogTask");
            return;
        }
        if (showWebView(intent)) {
            Logger.debug(TAG + " showWebView");
            return;
        }
        showTaskList(intent);
    }

    private void stableScreen() {
        try {
            // Locks the activity to the current orientation so rotation does not recreate it; an
            // undefined orientation leaves the request unchanged.
            int screen = getResources().getConfiguration().orientation;
            if (screen == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Logger.debug(TAG + " set is-----" + "SCREEN_ORIENTATION_PORTRAIT");
            } else if (screen == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Logger.debug(TAG + " set is " + "SCREEN_ORIENTATION_PORTRAIT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean showDialogTask(Intent intent) {
        boolean isShow = false;
        isSingleTask = intent.getBooleanExtra("singleTask", false);
        if (isSingleTask) {
            isShow = true;
            // The id is copied twice so that blanking the intent's "id" below leaves initTaskId
            // holding the original value.
            taskId = intent.getStringExtra("id");
            initTaskId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(taskId)) {
                SdkPlugins.config.putParams("singleTask", taskId);
            }
            // The same Intent object is returned by getIntent, so later reads of "id" in this
            // activity get an empty string.
            intent.putExtra("id", "");
            isShowDetailTask = intent.getBooleanExtra("showDetailTask", false);
            if (isShowDetailTask) {
                // Single-task detail pages get no progress bar or title view, because of the false
                // argument.
                webView = initWebView(false);
                resetJsBridge(false);
            }

        }
        return isShow;
    }

    private boolean showWebView(Intent intent) {
        boolean isShow = false;
        String url = intent.getStringExtra("adUrl");
        webTaskType = intent.getStringExtra("singleTaskType");
        // The id is read here without clearing it, so in direct-page mode initTaskId stays null.
        taskId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(url)) {
            isShow = true;
            isLoadByWebView = true;
            // Must run before initWebView, which passes loadingView, videoLayout and
            // nonVideoLayout to the chrome client; otherwise all three would be null.
            initVideoView();
            // For URLs containing "youtube" the toolbar is skipped, so actionBar stays null and
            // initWebView passes no title view.
            if (!url.contains("youtube")) {
                initToolBar();
            }
            webView = initWebView(true);
            // The boolean from loadUrl goes to resetJsBridge; true keeps the bridge state as it is
            // instead of re-registering OfferModule.
            boolean isBridge = TaskLifecycleManager.getInstance().loadUrl(url, webView);
            resetJsBridge(isBridge);
        }
        return isShow;
    }

    private void showTaskList(Intent intent) {
        initTaskId = intent.getStringExtra("id");
        // Makes onResume replace an empty initTaskId with "taskList", so the list is not treated
        // as a finished single task.
        isShowListBack = true;
        intent.putExtra("id", "");
        Logger.debug(TAG + " showTaskList");
        webView = initWebView(false);
        resetJsBridge(false);
    }

    /**
     * Resetting before register leaves "OfferBridge" with OfferModule as the only module
     * registered by this call.
     */
    private void resetJsBridge(boolean isBridge) {
        if (!isBridge) {
            BridgeManager.getInstance().reset();
            BridgeManager.getInstance().bridge("OfferBridge").register(OfferModule.class);
        }
    }

    /**
     * Builds the view only on the first call; later calls return the existing instance unchanged,
     * whatever loadByWebView is.
     */
    private TaskWebView initWebView(boolean loadByWebView) {
        if (webView == null) {
            webView = findViewById(R.id.ew_task_webView);
            Logger.debug(TAG + " init webView");
            if (loadByWebView) {
                ProgressBar progressBar = findViewById(R.id.ew_task_progress);
                TextView titleView = null;
                // actionBar is non-null only after initToolBar ran, which happens only in
                // direct-page mode for URLs without "youtube".
                if (actionBar != null) {
                    titleView = actionBar.getCustomView().findViewById(R.id.ew_task_actionbar_title);
                }
                webChromeClient = TaskLifecycleManager.getInstance().createChromeClient(this, progressBar, titleView, webView,
                        loadingView, videoLayout, nonVideoLayout);
                TaskLifecycleManager.getInstance().configureWebView(this, webView);
                TaskLifecycleManager.getInstance().attachChromeClient(this, webChromeClient);
                WebViewClient webViewClient = TaskLifecycleManager.getInstance().createWebViewClient(progressBar);
                webView.setWebViewClient(webViewClient);
            } else {
                webChromeClient = TaskLifecycleManager.getInstance().createChromeClient(this, null, null, webView,
                        loadingView, videoLayout, nonVideoLayout);
                WebViewClient webViewClient = TaskLifecycleManager.getInstance().createWebViewClient(null);
                webView.setWebViewClient(webViewClient);
            }
            // prepareWebView's result replaces the field, and the chrome client is set on that
            // returned view.
            webView = TaskLifecycleManager.getInstance().prepareWebView(this, webView, adType, webTaskType);
            webView.setWebChromeClient(webChromeClient);
        }
        return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called first because it flips isBack, which the thread-state check below reads.
            boolean isStop = isStopCheck();
            Logger.debug(TAG + " onResume adType:" + adType + " initTaskId:" + initTaskId + " stopCheck:" + isStop + " isSingleTask:" + isSingleTask);
            // The rewards message appears in list and single-task modes, never for a direct page.
            if (!isLoadByWebView) {
                TaskShowMsg.showRewardsMsg(this);
            }
            if (isStop) {
                TaskLifecycleManager.getInstance().resumeTasks(this);
            }
            TaskLifecycleManager.getInstance().checkTasks(this);
            boolean isWait = false;
            // Example: if isStopCheck has just set isBack, a TIMED_WAITING service thread gives
            // isWait false, while WAITING gives true either way.
            if (TaskCheckService.serviceThread != null) {
                Thread.State state = TaskCheckService.serviceThread.getState();
                Logger.debug(TAG + " state:" + state);
                if (Thread.State.WAITING.equals(state)) {
                    isWait = true;
                } else if (Thread.State.TIMED_WAITING.equals(state)) {
                    if (!isBack) {
                        isWait = true;
                    }
                }
            }
            // finish() does not stop this method, so the task-resume and refresh calls below still
            // run for this resume.
            if (isSingleTask && TextUtils.isEmpty(initTaskId)) {
                Logger.debug(TAG + " isSingleTask");
                finish();
            }
            if (isShowListBack && TextUtils.isEmpty(initTaskId)) {
                Logger.debug(TAG + " reset initTaskId");
                initTaskId = "taskList";
            }
            Logger.debug(TAG + " isWaiting:" + isWait);
            TaskLifecycleManager.getInstance().onTaskResume(this, taskId);
            TaskLifecycleManager.getInstance().refreshPage(this, webView);
            // Runs last so the toggle counts only resumes that got past the earlier steps without
            // an exception.
            signSingleTaskBackState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true. It returns false only when initTaskId is empty and TaskData.isExecuting() is true,
     * and then sets isBack so the next call returns true and clears it.
     */
    private boolean isStopCheck() {
        Logger.debug(TAG + " is back :" + isBack);
        boolean isStop = true;
        try {
            if (isBack) {
                isStop = true;
                isBack = false;
            } else {
                if (TextUtils.isEmpty(initTaskId)) {
                    boolean isStart = TaskData.isExecuting();
                    Logger.debug(TAG + " start action:" + isStart);
                    if (isStart) {
                        isBack = true;
                        isStop = false;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return isStop;
    }

    /**
     * Alternates on each call in single-task or direct-page mode: first call true, second false
     * and webTaskType cleared, third true again.
     */
    private void signSingleTaskBackState() {
        if (isSingleTask || isLoadByWebView) {
            if (!isComeBack) {
                isComeBack = true;
            } else {
                isComeBack = false;
                webTaskType = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The chrome client gets the back event first; when it is null or returns true, the
            // default back runs and the manager's onBack is called too.
            if (webChromeClient != null && !webChromeClient.onBackPressed()) {
                if (!isLoadByWebView) {
                    // In list mode, history is used only when the current URL is null or lacks
                    // "offer" and there is history; otherwise an open rule dialog is closed
                    // through closeModule(), and only then is the default back used.
                    if (webView != null && (webView.getUrl() == null || !webView.getUrl().contains("offer")) && webView.canGoBack()) {
                        webView.goBack();
                    } else if (isShowRuleDialog && webView != null) {
                        String callJs = "javascript:closeModule()";
                        webView.loadUrl(callJs);
                        isShowRuleDialog = false;
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    // Direct-page mode leaves all back handling to TaskLifecycleManager and never
                    // calls the default back here.
                    TaskLifecycleManager.getInstance().onBack(this, webView);
                }
            } else {
                super.onBackPressed();
                TaskLifecycleManager.getInstance().onBack(this, webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the manager; the request code is not checked here.
        TaskLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public String getEnterType() {
        return enterType;
    }

    public TaskWebView getWebView() {
        return webView;
    }

    public boolean isShowDetailTask() {
        return isShowDetailTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG + " fantasy onDestroy");
        // Statistics are skipped in single-task mode or when TaskData.isExecuting() is true.
        if (!TaskData.isExecuting() && !isSingleTask) {
            StatisticsReporter.reportListClose(enterType, adType);
        }
        cleanCache();
    }

    private void initVideoView() {
        try {
            videoLayout = findViewById(R.id.ew_task_videoLayout);
            nonVideoLayout = findViewById(R.id.ew_task_nonVideoLayout);
            loadingView = getLayoutInflater().inflate(R.layout.ew_view_loading_video, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * taskId is read in showWebView before this runs, so setupActionBar receives the current id;
     * on later calls the existing bar is only shown again.
     */
    private void initToolBar() {
        try {
            if (actionBar == null) {
                actionBar = TaskLifecycleManager.getInstance().createActionBar(this);
                actionBar.show();
                TaskLifecycleManager.getInstance().setupActionBar(this, actionBar, taskId);
            } else {
                actionBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    /**
     * Public, and sets isLoadByWebView and isShowDetailTask to false, so calling it before
     * destruction changes how onResume and onBackPressed behave.
     */
    public void cleanCache() {
        Logger.debug(TAG + " onDestroy");
        isComeBack = false;
        isShowDetailTask = false;
        isLoadByWebView = false;
        if (!TextUtils.isEmpty(webTaskType)) {
            webTaskType = null;
        }
        if (isShowRuleDialog){
            isShowRuleDialog = false;
        }
        if (!TextUtils.isEmpty(taskId)) {
            taskId = null;
        }
        SdkConfig config = SdkPlugins.config;
        if (webView != null) {
            // Both clients are detached before clearCache and destroy, and the field is nulled so
            // getWebView returns null afterwards.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (videoLayout != null) {
            videoLayout = null;
        }

        if (nonVideoLayout != null) {
            nonVideoLayout = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }
        if (actionBar != null) {
            actionBar = null;
        }

    }

}
