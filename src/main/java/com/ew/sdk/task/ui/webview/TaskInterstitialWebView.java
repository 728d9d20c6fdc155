/*
 * Shows a task as a dialog around a WebView that loads an HTML template, with the template,
 * container size and close icon all chosen by the interstitial style string. onCreate inflates the
 * round-corner layout, and initViewComponent then sizes the container, binds the views through
 * TaskViewManager, blocks drag scrolling and loads the template URL. Attaching and detaching the
 * window set and clear TaskData's interstitial-showing flag and forward onShow/onClose to the
 * TaskViewListener. Detaching also stops activity tracking and either reports a close or, if a
 * task is executing, only clears that executing flag. The close button hands the dialog and task
 * back to the TaskDialogListener.
 */
package com.ew.sdk.task.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ew.sdk.R;
import com.ew.sdk.common.AppInitializer;
import com.ew.sdk.common.Logger;
import com.ew.sdk.task.TaskViewListener;
import com.ew.sdk.task.statistics.StatisticsReporter;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.listener.TaskDialogListener;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskViewManager;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.jsmodule.OfferModule;
import com.ew.sdk.task.util.TaskUtils;

/**
 * 插屏展示
 */
public class TaskInterstitialWebView extends Dialog implements View.OnClickListener {

    private final String TAG = "TaskInterstitialWebView";
    private TaskDialogListener mListener;
    private Task mTask;
    private Activity mContext;

    private WebView webView;
    private FrameLayout container;
    private TaskViewListener mViewListener;
    /**
     * Style key read by choiceTemplateName and initWebViewContainerSize; an empty or unmatched
     * value gives a null template name and leaves the container's layout params untouched.
     */
    private String mInterstitialStyle;

    /**
     * Only this constructor stores the activity, task and listeners; the other constructors leave
     * mContext and mTask null, so initViewComponent skips all view setup for them.
     */
    public TaskInterstitialWebView(Activity context, int themeResId, Task task,
                     TaskDialogListener listener, TaskViewListener viewListener,
                                   String interstitialStyle) {
        super(context, themeResId);
        mTask = task;
        mContext = context;
        mListener = listener;
        mViewListener = viewListener;
        mInterstitialStyle = interstitialStyle;
    }

    public TaskInterstitialWebView(Context context) {
        super(context);
    }

    public TaskInterstitialWebView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TaskInterstitialWebView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ew_task_round_corner_web);
        setCanceledOnTouchOutside(false);
        // If this instance already holds a WebView from an earlier onCreate, its cache and history
        // are cleared and it is destroyed before initViewComponent looks up the view again from
        // the new content.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        initViewComponent();
    }

    private void initViewComponent() {
        try {
            // Both fields are set only by the full constructor; without them the dialog shows the
            // bare layout with no listener on the close button and no page loaded.
            if (mContext != null && mTask != null) {
                ImageView closeBtn = findViewById(R.id.ew_task_showlocation_close);
                closeBtn.setOnClickListener(this);
                //模版名称
                String templateUrl = TaskUtils.getTemplateUrl(choiceTemplateName());
                //展示view
                webView = findViewById(R.id.ew_task_show_location_web);
                //容器view
                container = findViewById(R.id.ew_task_showlocation_container);
                //更换容器大小
                initWebViewContainerSize(container, closeBtn);
                //绑定View
                TaskViewManager.getInstance().bindViews(mContext, webView, closeBtn, null);
                //设置背景透明
                webView.setBackgroundColor(Color.TRANSPARENT);
                //禁止滑动
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_MOVE is consumed so the page cannot be dragged or scrolled, while
                        // down and up return false so the WebView still gets taps; a null event is
                        // consumed.
                        if (event != null) {
                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                return true;
                            }
                            return false;
                        }
                        return true;
                    }
                });
                // Loaded only after the container is sized and the views are bound, so the page
                // renders at the final size with its bindings in place.
                webView.loadUrl(templateUrl);
            }
        } catch (Exception e) {
            // Any failure in setup is swallowed, leaving the dialog with whatever steps finished
            // before it.
            e.printStackTrace();
        }
    }

    //选择模版名称
    private String choiceTemplateName() {
        // Maps the style to a template name, e.g. "dialogRule" and "interstitialVerRule" both give
        // "interstitial" and "interstitialText" gives "squareAds"; any other style returns null.
        String template = null;
        try {
            if (!TextUtils.isEmpty(mInterstitialStyle)) {
                switch (mInterstitialStyle) {
                    case "interstitialVerRule":
                    case "dialogRule":
                        template = "interstitial";
                        break;
                    case "interstitialDesc":
                    case "dialogDesc":
                        template = "interstitialDesc";
                        break;
                    case "interstitialText":
                        template = "squareAds";
                        break;
                    case "interstitialPhotos":
                        template = "interstitialHasResource";
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    //根据不同的插屏类型计算容器大小
    private void initWebViewContainerSize(FrameLayout container, ImageView closeBtn) {
        // Each style picks a size routine and a close icon. The two rule styles pick the icon by
        // orientation, white in portrait and black in landscape; the two desc styles always use
        // the black icon, and photos/text use the plain close icon.
        if (!TextUtils.isEmpty(mInterstitialStyle)) {
            switch (mInterstitialStyle) {
                case "interstitialVerRule":
                    Logger.debug(TAG + " showTaskInterstitial INTERSTITIAL_RULE, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initRuleDialogSize(container);
                    if (TaskUtils.isPortrait(getContext())) {
                        closeBtn.setImageResource(R.mipmap.ew_task_white_close);
                    } else {
                        closeBtn.setImageResource(R.mipmap.ew_task_blackclose);
                    }
                    break;
                case "interstitialDesc":
                    Logger.debug(TAG + " showTaskInterstitial INTERSTITIAL_DESC, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initDescDialogSize(container);
                    closeBtn.setImageResource(R.mipmap.ew_task_blackclose);
                    break;
                case "dialogDesc":
                    Logger.debug(TAG + " showTaskInterstitial DIALOG_DESC, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initDescDialogSize(container);
                    closeBtn.setImageResource(R.mipmap.ew_task_blackclose);
                    break;
                case "dialogRule":
                    Logger.debug(TAG + " showTaskInterstitial DIALOG_RULE, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initRuleDialogSize(container);
                    if (TaskUtils.isPortrait(getContext())) {
                        closeBtn.setImageResource(R.mipmap.ew_task_white_close);
                    } else {
                        closeBtn.setImageResource(R.mipmap.ew_task_blackclose);
                    }
                    break;
                case "interstitialPhotos":
                    Logger.debug(TAG + " showTaskInterstitial photos, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initIntersPhotoOrTextSize(container);
                    closeBtn.setImageResource(R.mipmap.ew_task_close);
                    break;
                case "interstitialText":
                    Logger.debug(TAG + " showTaskInterstitial photos text, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initIntersPhotoOrTextSize(container);
                    closeBtn.setImageResource(R.mipmap.ew_task_close);
                    break;
            }
        }
    }

    /**
     * Rule dialogs are 254 x 452 dp in portrait and the same two values swapped, 452 x 254 dp, in
     * landscape, converted to pixels by dpToPx.
     */
    private void initRuleDialogSize(FrameLayout container) {
        int w;
        int h;
        if (TaskUtils.isPortrait(mContext)) {
            w = AppInitializer.dpToPx(mContext, 254);
            h = AppInitializer.dpToPx(mContext, 452);
        } else {
            w = AppInitializer.dpToPx(mContext, 452);
            h = AppInitializer.dpToPx(mContext, 254);
        }
        initContainerSize(container, w, h);
    }

    /**
     * Desc dialogs use a fixed 320 x 250 dp whatever the orientation.
     */
    private void initDescDialogSize(FrameLayout container) {
        int w = AppInitializer.dpToPx(mContext, 320);
        int h = AppInitializer.dpToPx(mContext, 250);
        initContainerSize(container, w, h);
    }

    /**
     * On phones the container fills its parent; on a pad it is 480 x 854 dp in portrait or 854 x
     * 480 dp in landscape.
     */
    private void initIntersPhotoOrTextSize(FrameLayout container) {
        int w = WindowManager.LayoutParams.MATCH_PARENT;
        int h = WindowManager.LayoutParams.MATCH_PARENT;
        if (OfferModule.isPad(mContext, null)) {
            if (TaskUtils.isPortrait(mContext)) {
                w = AppInitializer.dpToPx(mContext, 480);
                h = AppInitializer.dpToPx(mContext, 854);
            } else {
                w = AppInitializer.dpToPx(mContext, 854);
                h = AppInitializer.dpToPx(mContext, 480);
            }
        }
        initContainerSize(container, w, h);
    }

    //设置容器大小
    private void initContainerSize(FrameLayout container, int w, int h) {
        try {
            Logger.debug(TAG + " dialog size, width:" + w + " height:" + h + " interstitialStyle:" + mInterstitialStyle);
            // New params replace whatever the layout declared, keeping the container centred in
            // its parent at the given width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.CENTER;
            container.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            //停止监听
            TaskActivityTracker.getInstance().stopTracking();

            if (mTask != null) {
                // When a task is executing, the close report and the refresh are both skipped and
                // the flag is cleared instead.
                boolean executeFlag = TaskData.isExecuting();
                Logger.debug(TAG + " executeFlag:" + executeFlag);
                if (!executeFlag) {
                    // Refresh runs only while TaskData says no interstitial is open.
                    if (!TaskData.isInterstitialOpen()) {
                        TaskManager.getInstance().refresh();
                    }
                    //上报信息
                    StatisticsReporter.reportClose(mTask);
                    Logger.debug(TAG + " statistical interstitial or dialog web close,taskId:" + mTask.getId());
                } else {
                    TaskData.setExecuting(false);
                }
            } else {
                Logger.debug(TAG + " remove interstitial web");
            }

            // 标识当前未展示插屏page
            TaskData.setInterstitialShowing(false);

            //带状态信息
            if (mViewListener != null) {
                mViewListener.onClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Logger.debug(TAG + " add interstitial web");
            // 标识当前正在展示插屏page
            TaskData.setInterstitialShowing(true);
            //带状态回调
            if (mViewListener != null) {
                mViewListener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the close button is registered with this listener in initViewComponent.
            if (v != null && v.getId() == R.id.ew_task_showlocation_close) {
                if (mListener != null) {
                    // Closing is left to the listener, which receives this dialog, the current
                    // task and false.
                    mListener.onClick(this, mTask, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Setting a dismiss listener also tears down the WebView: it is removed from the container and
     * destroyed before the listener is stored. The field keeps pointing at the destroyed view.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        try {
            // The container is only set once initViewComponent has run with a task and context, so
            // before that only the listener is stored.
            if (container != null) {
                //移除视图
                container.removeView(webView);
                //清空缓存
                if (webView != null) {
                    Logger.debug(TAG + " clear webView Cache ");
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setOnDismissListener(listener);
    }

}
