/*
 * Runs the ew offer SDK's WebActivity, TaskCheckService, TaskCheckAppInstallService, TaskReceiver
 * and task provider under Robolectric, driving each from an intent, a broadcast, a content URI or
 * the page's JavaScript bridge. Most tests open the offer screen with openList(), start a task
 * through the bridge's startExcuteTask, build the service from the intent that call queued, and
 * poll TaskRepository with await() until the task reaches CLOSE. Rewards reach the test through
 * TaskAgent.rewardsListener, which setUp points at the rewards list and tearDown clears. setUp
 * also clears the SDK's static context and current activity, so each test starts fresh.
 */
package com.ixtafen.color.crystal.tinting.ewsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ew.sdk.common.bridge.BridgeManager;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.TaskAgent;
import com.ew.sdk.task.TaskViewListener;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.core.TaskRepository;
import com.ew.sdk.task.data.TaskData;
import com.ew.sdk.task.receiver.TaskReceiver;
import com.ew.sdk.task.service.TaskCheckAppInstallService;
import com.ew.sdk.task.service.TaskCheckService;
import com.ew.sdk.task.ui.TaskShowMsg;
import com.ew.sdk.task.ui.WebActivity;
import com.ew.sdk.task.util.TaskConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The offer SDK's screen, services, receiver and provider, each run from an intent or a content URI. */
@RunWith(RobolectricTestRunner.class)
public class EwSdkTest {
    /**
     * Rewards are recorded as "count name"; the list is synchronized because the check service's
     * thread runs alongside the test's reads.
     */
    private final List<String> rewards = Collections.synchronizedList(new ArrayList<String>());
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // each test has a new Application: the SDK takes it up as a new process would
        SdkPlugins.SdkAppContext = null;
        MainThreadHelper.currentActivity = null;
        // A reward of count 5 and name coins is recorded as "5 coins".
        TaskAgent.rewardsListener = (context, name, count) -> rewards.add(count + " " + name);
    }

    @After
    public void tearDown() {
        // Cleared so nothing outside these tests calls into this instance's list.
        TaskAgent.rewardsListener = null;
    }

    @Test
    public void webActivityShowsTheBundledOfferPageWithItsBridge() throws Exception {
        WebView web = openList().get().getWebView();
        assertEquals("file:///android_asset/ew/offer.html", shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset proves the loaded page is really packaged; a missing asset
        // throws and fails the test.
        app.getAssets().open("ew/offer.html").close();
        // The bridge's offer JSON must include task 1001, which the following tests start.
        assertTrue(bridge(web).call("getOfferDatas", "").contains("\"id\":\"1001\""));
    }

    @Test
    public void checkServiceTimesAClickedTaskAndItsRewardIsPaidOnResume() throws Exception {
        ActivityController<WebActivity> list = openList();
        rewards.clear();
        // The bridge call queues a start of TaskCheckService, which the test builds and starts
        // itself.
        bridge(list.get().getWebView()).call("startExcuteTask", "1001"); // a 2 s page task
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TaskCheckService.class.getName(), start.getComponent().getClassName());
        ServiceController<TaskCheckService> service =
                Robolectric.buildService(TaskCheckService.class, start).create().startCommand(0, 1);
        // The 2 s task closes within await's polling of about 5 s, yet no reward is paid before
        // the screen resumes.
        await(() -> task("1001").getTaskState() == Task.TaskState.CLOSE);
        assertTrue(rewards.isEmpty());
        list.pause().resume();
        assertEquals(Collections.singletonList("5 coins"), rewards);
        service.destroy();
    }

    @Test
    public void rewardsOfDifferentNamesAreAllPaidOnOneResume() throws Exception {
        ActivityController<WebActivity> list = openList();
        rewards.clear();
        // Two rewards with different names are queued; one resume must pay both, compared as a set
        // so their order does not matter.
        TaskShowMsg.callbackRewards(app, new Task(new JSONObject(
                "{\"id\": \"9001\", \"branch\": {\"rewards_count\": 7, \"rewards_name\": \"gems\"}}")));
        TaskShowMsg.callbackRewards(app, new Task(new JSONObject(
                "{\"id\": \"9002\", \"branch\": {\"rewards_count\": 4, \"rewards_name\": \"stars\"}}")));
        list.pause().resume();
        assertEquals(new HashSet<>(Arrays.asList("7 gems", "4 stars")), new HashSet<>(rewards));
    }

    @Test
    public void aTaskWithNoBranchLeavesTheCheckListAndLaterTasksAreStillChecked() throws Exception {
        ActivityController<WebActivity> list = openList();
        bridge(list.get().getWebView()).call("startExcuteTask", "1002"); // a share task, no time to spend
        ServiceController<TaskCheckService> service = Robolectric.buildService(TaskCheckService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Taken after startCommand, so this is the thread now checking task 1002.
        Thread checker = TaskCheckService.serviceThread;
        await(() -> task("1002").getTaskState() == Task.TaskState.CLOSE);

        // A task with only an id and no branch is added to the check list.
        TaskCheckService.addCheckTask(app, new Task(new JSONObject("{\"id\": \"9003\"}")));
        // join times out while the thread lives; WAITING afterwards means it went back to an
        // untimed wait instead of stopping on the branchless task, and task 1001 below is still
        // timed to CLOSE.
        checker.join(1000);
        assertEquals(Thread.State.WAITING, checker.getState());
        bridge(list.get().getWebView()).call("startExcuteTask", "1001"); // a 2 s page task
        await(() -> task("1001").getTaskState() == Task.TaskState.CLOSE);
        service.destroy();
    }

    @Test
    public void checkThreadOutlivesASecondStartAndEndsWhenTheServiceStops() throws Exception {
        WebView web = openList().get().getWebView();
        bridge(web).call("startExcuteTask", "1002"); // a share task, no time to spend
        ServiceController<TaskCheckService> service =
                Robolectric.buildService(TaskCheckService.class, shadowOf(app).getNextStartedService()).create();
        Thread checker = TaskCheckService.serviceThread;
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Set before the starts so any exception thrown while the duplicate is handled is recorded
        // instead of lost.
        checker.setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        service.startCommand(0, 1).startCommand(0, 2); // the task is listed twice
        await(() -> task("1002").getTaskState() == Task.TaskState.CLOSE);
        await(() -> checker.getState() == Thread.State.WAITING);

        bridge(web).call("startExcuteTask", "2003"); // 1 s shop task, handed to the running checker
        // TIMED_WAITING shows the waiting checker took up the 1 s task instead of a new thread
        // being needed.
        await(() -> checker.getState() == Thread.State.TIMED_WAITING);
        service.destroy();
        // Destroying the service must end the thread within 5 s, with no uncaught errors.
        checker.join(5000);
        assertFalse(checker.isAlive());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void installServiceNoticesThePackageOfARunningTask() {
        bridge(openList().get().getWebView()).call("startExcuteTask", "1003"); // opens the store
        assertEquals(Task.TaskState.RUNNING, task("1003").getTaskState());
        // The extra holds the whole package URI string, as the receiver below forwards it.
        Intent installed = new Intent(app, TaskCheckAppInstallService.class)
                .putExtra("packageNameKey", "package:com.example.target");
        Robolectric.buildService(TaskCheckAppInstallService.class, installed).create().startCommand(0, 1);
        assertEquals(Task.TaskState.CLOSE, task("1003").getTaskState());
    }

    @Test
    public void receiverHandsAnInstallOnToTheInstallService() {
        // Sent explicitly to TaskReceiver; idling the main looper runs its onReceive before the
        // queued service start is read.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.target"))
                .setClass(app, TaskReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TaskCheckAppInstallService.class.getName(), start.getComponent().getClassName());
        assertEquals("package:com.example.target", start.getStringExtra("packageNameKey"));
    }

    @Test
    public void providerInsertsOneRowPerTaskAndVerifiesTheRunningTask() {
        bridge(openList().get().getWebView()).call("startExcuteTask", "1004"); // waits for its app's report
        // The task table's URI is built from the provider's configured authority.
        Uri table = Uri.parse("content://" + TaskConfig.TaskProviderConfig.authority + "/taskTb");
        ContentValues report = new ContentValues();
        report.put("taskId", "1004");
        report.put("targetId", "com.example.partner");
        ContentResolver resolver = app.getContentResolver();
        // Queried before both inserts but counted only after them, when it gives 1.
        Cursor earlier = resolver.query(table, null, null, null, null); // a reader's cursor outlives the writes
        // The first report returns a row URI and closes running task 1004; the same report again
        // returns null and adds no second row.
        assertNotNull(resolver.insert(table, report));
        assertEquals(Task.TaskState.CLOSE, task("1004").getTaskState());
        assertNull(resolver.insert(table, report));
        try (Cursor rows = resolver.query(table, null, "taskId=?", new String[]{"1004"}, null)) {
            assertEquals(1, rows.getCount());
        }
        assertEquals(1, earlier.getCount());
        earlier.close();
    }

    @Test
    public void nativeCardTellsItsListenerOfShowAndCloseAndEndsItsShowingWhenRemoved() {
        List<String> events = new ArrayList<>();
        ViewGroup content = openList().get().findViewById(android.R.id.content);
        // Adding the card to the window reports show and sets the native flag; removing it reports
        // close and clears the flag, in that order.
        View card = TaskAgent.getTaskNativeView(new TaskViewListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        content.addView(card);
        assertTrue(TaskData.getNativeFlag());
        content.removeView(card);
        assertEquals(Arrays.asList("show", "close"), events);
        assertFalse(TaskData.getNativeFlag());
    }

    private ActivityController<WebActivity> openList() {
        ActivityController<WebActivity> list =
                Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)).setup();
        // Runs the work setup posts, such as the page load, before tests read the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static BridgeManager.Bridge bridge(WebView web) {
        // OfferBridge is the name under which the screen registers its JavaScript interface.
        return (BridgeManager.Bridge) shadowOf(web).getJavascriptInterface("OfferBridge");
    }

    private static Task task(String id) {
        return TaskRepository.getInstance().getTask(id);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s of real time; the final assert checks once more,
        // so a condition still false fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
