/*
 * Shows a task inline as a RelativeLayout holding a WebView that loads an HTML template, sized for
 * pad or phone. The constructor sets the size, inflates the round-corner layout, binds the WebView
 * through TaskViewManager and loads the template URL. Attaching sets TaskData's native-showing
 * flag and reports a show. Detaching stops activity tracking, reports a close for an unfinished
 * task and may refresh TaskManager. When the window becomes visible again and the stored task is
 * completed or closed, reloadUi swaps in the current "sdk_native" task and loads its template.
 */
package com.ew.sdk.task.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.ew.sdk.task.bean.TaskBranch;
import com.ew.sdk.task.core.TaskActivityTracker;
import com.ew.sdk.task.core.TaskManager;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.core.TaskViewManager;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.jsmodule.OfferModule;
import com.ew.sdk.task.util.TaskUtils;

/**
 * native 展示
 */
public class TaskNativeWebView extends RelativeLayout {

    private final String TAG = "TaskNativeWebView";
    private Task mTask;
    private Activity mContext;
    private View showView;
    private TaskViewListener mListener;

    /**
     * Only this constructor stores the task, activity and listener, and it sizes the view before
     * the WebView content is built.
     */
    public TaskNativeWebView(Activity context, Task task, String uiTemplateName, TaskViewListener listener) {
        super(context);
        mTask = task;
        mContext = context;
        mListener = listener;
        //控件大小
        initViewSize(mContext);
        //创建view
        initViewComponent(mContext, uiTemplateName);
        //容器没有新的视图处理的话,点击事件不会穿透去下方原有视图
        setClickable(true);
    }

    public TaskNativeWebView(Context context) {
        super(context);
    }

    //根据平板手机 创建容器大小
    private void initViewSize(Activity context) {
        // Pads get 640 x 500 dp and phones 320 x 250 dp, converted to pixels by dpToPx.
        int width;
        int height;
        if (OfferModule.isPad(context, null)) {
            width = AppInitializer.dpToPx(context, 640);
            height = AppInitializer.dpToPx(context, 500);
        } else {
            width = AppInitializer.dpToPx(context, 320);
            height = AppInitializer.dpToPx(context, 250);
        }
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    //创建容器内容
    private void initViewComponent(Activity context, String uiTemplateName) {
        // Only NullPointerException is caught here; any other exception reaches the constructor or
        // reloadUi.
        try {
            showView = initContainerView();
            // showView is null when inflation failed, and then nothing is loaded or added.
            if (showView != null) {
                //模版名称
                String templateUrl = TaskUtils.getTemplateUrl(uiTemplateName);
                //展示view
                WebView webView = showView.findViewById(R.id.ew_task_show_location_web);
                //绑定View
                TaskViewManager.getInstance().bindViews(context, webView, null, null);
                //设置背景透明
                webView.setBackgroundColor(Color.TRANSPARENT);
                //禁止滑动
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Drag moves are consumed so the page cannot scroll; all other actions
                        // fall through to the WebView.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });
                webView.loadUrl(templateUrl);
                // The inflated view is added last; in reloadUi this is the replacement for the
                // view removed just before.
                addView(showView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //初始化视图容器
    @SuppressWarnings("ConstantConditions")
    private View initContainerView() {
        View view = null;
        try {
            // Inflated with the SDK's application context and a null parent, so fill-parent params
            // are set by hand to make the content fill this layout.
            LayoutInflater inflater = (LayoutInflater) SdkPlugins.SdkAppContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ew_task_round_corner_web, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            view.setLayoutParams(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    protected void onDetachedFromWindow() {
        try {
            // The flag is read before it is cleared, so close handling runs only if an attach set
            // it and no earlier detach cleared it.
            boolean nativeFlag = TaskData.isNativeShowing();
            TaskData.setNativeShowing(false);
            //停止监听
            TaskActivityTracker.getInstance().stopTracking();

            Logger.debug(TAG + " remove task native");
            if (nativeFlag) {
                //置标识为展示后隐藏
                TaskData.setNativeFlag(false);
                //上报信息
                if (mTask != null) {
                    // The task is looked up again in the repository by id; a close is reported
                    // only if it is found and not finished.
                    Task task = TaskRepository.getInstance().getTask(mTask.getId());
                    boolean complete = TaskManager.getInstance().isTaskFinished(task);
                    if (task != null && !complete) {
                        Logger.debug(TAG + " statistical native close,taskId:" + mTask.getId() + " complete:" + complete);
                        StatisticsReporter.reportClose(mTask);
                    }
                    // Refresh is skipped while TaskData reports the native view as open.
                    if (!TaskData.isNativeOpen()) {
                        TaskManager.getInstance().refresh();
                    }
                }
            }
            if (mListener != null) {
                mListener.onClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parent's detach runs only after this bookkeeping.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set just before it is read, so each attach with a task reports a show using
        // the task's enter type.
        TaskData.setNativeShowing(true);
        Logger.debug(TAG + " show task native");
        if (TaskData.isNativeShowing()) {
            if (mTask != null) {
                Logger.debug(TAG + " statistical native show,taskId:" + mTask.getId());
                StatisticsReporter.reportShow(mTask, mTask.getEnterType());
            }
        }
        if (mListener != null) {
            mListener.onShow();
        }
        super.onAttachedToWindow();
    }

    public void reloadUi() {
        try {
            // Nothing changes unless a task for source "sdk_native" exists and has a current
            // branch.
            Task newTask = TaskData.getTaskBySource("sdk_native");
            if (newTask != null) {
                TaskBranch taskBranch = newTask.getCurTaskBranch();
                if (taskBranch != null) {
                    Logger.debug(TAG + " statistical native show,taskId:" + newTask.getId());
                    //移除旧的
                    removeView(showView);
                    // The enter type is set before reportShow, so the report carries the native
                    // source's enter type.
                    newTask.setEnterType(StatisticsReporter.getEnterType("sdk_native"));
                    mTask = newTask;
                    TaskData.setCurrentTask(mTask);
                    boolean showRule = taskBranch.isShowRule();
                    //上报
                    StatisticsReporter.reportShow(newTask, newTask.getEnterType());

                    // Style mapping: "photo" gives "nativeHasResource", while an empty style
                    // becomes "default" and gives "nativeRule" or "nativeDesc" depending on
                    // showRule. Any other style leaves uiName null.
                    String nativeStyle = newTask.getTaskContentBean().getSdkNativeStyle();
                    if (TextUtils.isEmpty(nativeStyle)) {
                        nativeStyle = "default";
                    }
                    String uiName = null;
                    switch (nativeStyle) {
                        case "photo":
                            uiName = "nativeHasResource";
                            break;
                        case "default":
                            uiName = showRule ? "nativeRule" : "nativeDesc";
                            break;
                    }
                    //重新绑定view
                    initViewComponent(mContext, uiName);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        try {
            // Only a change to VISIBLE acts. For example, if the task reached COMPLETED while the
            // window was hidden, reloadUi replaces it with the current native task.
            if (visibility == View.VISIBLE) {
                Logger.debug(TAG + " native VISIBLE");
                if (mTask != null) {
                    String id = mTask.getId();
                    Task task = TaskRepository.getInstance().getTask(id);
                    if (task != null) {
                        Task.TaskState taskState = task.getTaskState();
                        Logger.debug(TAG + " native VISIBLE:" +taskState);
                        if (Task.TaskState.COMPLETED.equals(taskState) || Task.TaskState.CLOSE.equals(taskState)) {
                            reloadUi();
                        }
                    }
                }
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                // Hiding only logs; no state changes.
                Logger.debug(TAG + " native INVISIBLE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
