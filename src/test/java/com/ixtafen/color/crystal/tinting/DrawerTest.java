/*
 * Robolectric tests for the home screen's drawer rows and for the upload queue that the home
 * screen retries on resume. Each test starts from a freshly set-up IndexActivity with the record
 * of started activities emptied, so click returns only the intent that the test's own click
 * starts, or null. Tests that flip a stored setting put the old value back before they end.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.ixtafen.color.crystal.tinting.activity.AboutActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.RootActivity;
import com.ixtafen.color.crystal.tinting.activity.TermActivity;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeUploadInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.utils.Tools;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The drawer of the home screen, and the upload of free works on each of its resumes. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> controller;
    private IndexActivity index;

    @Before
    public void openHome() {
        // setup() drives the activity through create, start and resume, so the drawer's views and
        // listeners exist before any test looks them up.
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
        // Drops any activity started while the home screen came up; otherwise click could return
        // that intent instead of the one its own click started.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Clicks a drawer row as a user would: later than the app's 500 ms click guard (its time may come from an
     *  earlier test, as the clock starts again with each one). */
    static Intent click(View view) {
        // Advances the main looper's clock in 100 ms steps until the app's guard stops refusing
        // clicks.
        while (Tools.cantOnclik()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A further 600 ms, longer than the 500 ms guard, passes before the click is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs whatever the click handler posted, so an activity it starts is recorded before the
        // lookup below, which yields null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void animationSwitchIsStoredAndShownOnTheNextStart() {
        Switch animSwitch = index.findViewById(R.id.switch_anim);
        // The switch starts out showing the stored value, so the test works whichever value an
        // earlier run left.
        boolean before = GameConfigUtil.IS_SHOW_ANIM.value();
        assertEquals(before, animSwitch.isChecked());
        click(animSwitch);
        assertEquals(!before, GameConfigUtil.IS_SHOW_ANIM.value());
        // A second home screen reads the setting when it is created, which shows the toggle was
        // stored and not only drawn.
        Switch next = Robolectric.buildActivity(IndexActivity.class).setup().get().findViewById(R.id.switch_anim);
        assertEquals(!before, next.isChecked());
        // Restores the stored value for later tests.
        GameConfigUtil.IS_SHOW_ANIM.value(before);
    }

    @Test
    public void rateOpensTheStorePageWhileFeedbackAndMoreGamesStayOnHome() {
        Intent rate = click(index.findViewById(R.id.rlRate));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store address is built from the package name, so it follows whatever applicationId
        // the build uses.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
        // the feedback service and the games card are outside services that show nothing here
        assertNull(click(index.findViewById(R.id.rlFeedback)));
        assertNull(click(index.findViewById(R.id.rlMoreGame)));
        // Neither outside row closes the home screen.
        assertFalse(index.isFinishing());
    }

    @Test
    public void termsAndPrivacyShowTheBundledTermsPage() {
        // Both rows start TermActivity, and each must load the same bundled asset page.
        for (int row : new int[]{R.id.rlClause, R.id.rlPrivacy}) {
            Intent intent = click(index.findViewById(row));
            assertEquals(TermActivity.class.getName(), intent.getComponent().getClassName());
            // The activity is built from the clicked intent so that any extras the row put in it
            // reach TermActivity.
            TermActivity term = Robolectric.buildActivity(TermActivity.class, intent).setup().get();
            WebView webView = term.findViewById(R.id.webView);
            assertEquals("file:///android_asset/policy_html/termsofservice.html", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void aboutShowsTheVersionAndMailsFeedback() throws Exception {
        Intent intent = click(index.findViewById(R.id.rlAbout));
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // Registers an activity that accepts mailto ACTION_SENDTO intents, so that the package
        // manager can resolve the feedback intent.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        // Implicit intents sent with startActivity only match filters that include
        // CATEGORY_DEFAULT.
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        // Empties the record that building AboutActivity may have filled, so the next lookup
        // returns the feedback intent.
        shadowOf(app).clearNextStartedActivities();
        Intent feedback = click(about.findViewById(R.id.tv_feedback));
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The data string is also the failure message, so a wrong address shows in the report.
        assertTrue(feedback.getDataString(), feedback.getDataString().startsWith("mailto:"));
    }

    @Test
    public void adminRowStaysHiddenOutOfRootModeAndOpensTheAdminScreen() {
        // Outside root mode the row is hidden.
        assertFalse(AppConstantUtil.isRoot);
        View admin = index.findViewById(R.id.tv_admin);
        assertEquals(View.GONE, admin.getVisibility());
        // performClick runs the listener even on a GONE view, so the row's handler can still be
        // exercised.
        Intent intent = click(admin);
        assertEquals(RootActivity.class.getName(), intent.getComponent().getClassName());
        // The click has also turned the subscription flag on; it is reset at once for later tests.
        assertTrue(GameConfigUtil.IS_SUBSCRIBE.value());
        GameConfigUtil.IS_SUBSCRIBE.value(false);
        assertFalse(Robolectric.buildActivity(RootActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aFailedUploadStaysQueuedAndEveryResumeTriesItAgain() {
        // Two queue entries, an image and a config, point at files that are never created.
        GameFreeUploadInfo image = new GameFreeUploadInfo();
        image.path = app.getFilesDir() + "/game_free/index_image/work.png";
        image.type = GameFreeUploadInfo.IMAGE;
        GameFreeUploadInfo config = new GameFreeUploadInfo();
        config.path = app.getFilesDir() + "/game_free/config/work.json";
        config.type = GameFreeUploadInfo.CONFIG;
        String queue = new Gson().toJson(Arrays.asList(image, config));
        // The queue is stored as the same Gson JSON text the assertions compare against.
        GameConfigUtil.GAME_FREE_UPLOAD_FILES.value(queue);
        for (int pass = 1; pass <= 2; pass++) {
            // Pausing and then resuming runs the home screen's resume-time upload of the queue.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // the storage stand-in fails every upload: both entries stay queued and are tried on each resume
            assertEquals(queue, GameConfigUtil.GAME_FREE_UPLOAD_FILES.value());
            // The log keeps every message of the test, so the count grows by one per entry on each
            // resume: two after pass 1 and four after pass 2.
            assertEquals(2 * pass, ShadowLog.getLogsForTag("TJFramework").stream()
                    .filter(log -> log.msg.contains("No storage service here")).count());
        }
    }
}
