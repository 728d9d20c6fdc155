/*
 * Banner view that shows a task page in a WebView inflated from a layout and sized according to a
 * banner style. The constructor sets the size first, then inflates the container, binds it through
 * TaskViewManager and may load a template URL; the inflated view becomes a child only when
 * addBannerView is called. Attaching and detaching report show and close statistics through shared
 * TaskData state (selected task, banner-showing flag) and TaskConfig.bannerClosed, skipping both
 * while a native or interstitial view is showing, and then notify the listener.
 */
package com.ew.sdk.task.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ew.sdk.R;
import com.ew.sdk.common.AppInitializer;
import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.TaskViewListener;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.core.TaskViewManager;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.util.TaskConfig;
import com.ew.sdk.task.util.TaskUtils;

@SuppressLint("ViewConstructor")
public class TaskBannerWebView extends RelativeLayout {
    private final String TAG = "TaskBannerWebView";
    private TaskViewListener mListener;
    private Activity mContext;
    private Task mTask;
    private View showView;

    /**
     * Size is applied before the components are built, and both steps receive the raw style, so
     * style 0 is handled in each.
     */
    public TaskBannerWebView(Activity context, Task task, int bannerStyle,
                             TaskViewListener webViewListener) {
        super(context);
        mTask = task;
        mContext = context;
        mListener = webViewListener;
        initViewSize(context, bannerStyle);
        initViewComponent(context, bannerStyle);
    }

    /**
     * With this constructor mTask, mListener and showView stay null, so it shows nothing, reports
     * nothing and notifies no listener.
     */
    public TaskBannerWebView(Context context) {
        super(context);
    }


    /**
     * Style 0 falls back to 2. Style 2 sizes the view from AppInitializer.dpToPx applied to 320 and 50.
     * Other styles keep MATCH_PARENT width and a height of 50 raw pixels.
     */
    private void initViewSize(Context context, int bannerStyle) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = 50;
        if (bannerStyle == 0) {
            bannerStyle = 2;
        }
        switch (bannerStyle) {
            case 1: {
                height = TaskUtils.e(context);
                break;
            }
            case 2: {
                width = AppInitializer.dpToPx(context, 320);
                height = AppInitializer.dpToPx(context, 50);
                break;
            }
            default:
                break;
        }
        Logger.debug("task " + TAG + " width:" + width + " height:" + height + " bannerStyle:" + bannerStyle);
        // Example: style 7 falls to default and gives MATCH_PARENT by 50 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    private void initViewComponent(Activity context, int bannerStyle) {
        try {
            // A null result, from a NullPointerException during inflation, leaves the banner empty
            // and makes addBannerView do nothing.
            showView = initContainerView();
            if (showView != null) {
                WebView webView = showView.findViewById(R.id.ew_task_right_angle_web);
                //设置视图资源
                String sizeString = "";
                // The 0-to-2 fallback in initViewSize changes only its own parameter, so style 0
                // is mapped to the banner size string here as well.
                switch (bannerStyle) {
                    case 0:
                    case 2:
                        sizeString = "banner";
                        break;
                    case 1:
                        sizeString = "smartBanner";
                        break;
                }
                String templateUrl = TaskUtils.getTemplateUrl(sizeString);
                // Binding happens before any load, so the bound view is in place when the template
                // page starts loading.
                TaskViewManager.getInstance().bindViews(context, webView, null, this);
                // swallow move events so the banner content does not scroll
                webView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only moves are consumed, so down and up events still reach the WebView
                        // and taps on the page keep working.
                        return event.getAction() == MotionEvent.ACTION_MOVE;
                    }
                });
                // The view is wired either way, but the page loads only when TaskManager.getInstance().f()
                // is false.
                if (!TaskManager.getInstance().f()) {
                    webView.loadUrl(templateUrl);
                }
                // Makes the container itself consume clicks that reach it.
                setClickable(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called after construction for anything to appear; a second call throws
     * IllegalStateException because the view already has a parent.
     */
    public void addBannerView() {
        if (showView != null) {
            addView(showView);
        }
    }

    private View initContainerView() {
        View parentView = null;
        try {
            //初始化父布局
            LayoutInflater inflater = (LayoutInflater) SdkPlugins.SdkAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //获取到父布局
            int viewLayout = R.layout.ew_task_right_angle_web;
            parentView = inflater.inflate(viewLayout, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.setLayoutParams(layoutParams);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Tracking stops on every detach, even when there is no task or another ad type is
            // showing.
            TaskActivityTracker.getInstance().stopTracking();
            if (mTask != null) {
                boolean isNativeShow = TaskData.isNativeShowing();
                boolean isInterstitial = TaskData.isInterstitialShowing();
                Logger.debug(TAG + " native is show:" + isNativeShow + " interstitial show:" + isInterstitial);
                // Close statistics need neither native nor interstitial showing, TaskData.isBannerShowing()
                // true, and a stored task.
                if (!isNativeShow && !isInterstitial) {
                    boolean isShow = TaskData.isBannerShowing();
                    // The flag is read into isShow before being cleared, so this detach still
                    // reports the close it was showing for.
                    if (TaskConfig.clearBannerOnDetach) {
                        TaskData.setBannerShowing(false);
                    }
                    Logger.debug(TAG + " remove task banner, showFirst:" + isShow);
                    Task task = TaskData.getSelectedTask();
                    if (task != null && isShow) {
                        TaskConfig.bannerClosed = true;
                        // The lookup uses the selected task from TaskData, which may differ from
                        // mTask, and that selected task is what reportClose receives.
                        Task storedTask = TaskRepository.getInstance().getTask(task.getId());
                        boolean isFinished = TaskManager.getInstance().isTaskFinished(storedTask);
                        // Reports only when the repository copy exists and TaskManager.isTaskFinished
                        // returns false, clearing the stored task first.
                        if (storedTask != null && !isFinished) {
                            Logger.debug(TAG + " statistical banner close,taskId:" + storedTask.getId() + " complete:" + isFinished);
                            TaskData.setSelectedTask(null);
                            StatisticsReporter.reportClose(task);
                        }
                    }
                }
            }
            // The listener gets onClose whether or not a close was reported.
            if (mListener != null) {
                mListener.onClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super is called after the statistics so they run while the view is still attached.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            if (mTask != null) {
                boolean isNativeShow = TaskData.isNativeShowing();
                boolean isInterstitial = TaskData.isInterstitialShowing();
                Logger.debug(TAG + " native is show:" + isNativeShow + " interstitial show:" + isInterstitial);
                if (!isNativeShow && !isInterstitial) {
                    boolean isShow = TaskData.isBannerShowing();
                    Logger.debug(TAG + " show task banner taskId:" + mTask.getId() + " showFirst:" + isShow);
                    if (isShow) {
                        // Stores this banner's task and resets TaskConfig.bannerClosed, which the close path
                        // sets back to true.
                        TaskData.setSelectedTask(mTask);
                        TaskConfig.bannerClosed = false;
                        Logger.debug(TAG + " statistical banner show,taskId:" + mTask.getId());
                        // The enter type comes from the task object, not from the hosting
                        // activity.
                        StatisticsReporter.reportShow(mTask, mTask.getEnterType());
                    }
                }
            }
            if (mListener != null) {
                // onShow fires on every attach, including the times when the statistics were
                // skipped.
                mListener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachedToWindow();
    }
}
