/*
 * Checks in Robolectric that a browsable VIEW intent for the share link resolves to exactly one
 * activity, AppLinkActivity. In both cases that activity finishes at once. In a fresh process it
 * starts LauncherActivity, and once IndexActivity has run it starts nothing.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixtafen.color.crystal.tinting.activity.AppLinkActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep link: the app's own share link opens AppLinkActivity, which starts the app or just closes. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {

    @Test
    public void theShareLinkStartsTheAppOnceAndOnlyClosesWhileHomeRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing this static flag makes the first link act as if no screen of the app has run
        // yet.
        com.ixtafen.color.crystal.tinting.base.Application.isRunActivity = false; // a new process
        // the link that IndexThemeActivity shares
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, found.size());
        assertEquals(AppLinkActivity.class.getName(), found.get(0).activityInfo.name);
        // Targeting the resolved class explicitly lets buildActivity launch it with the link's
        // data.
        view.setClassName(app, found.get(0).activityInfo.name);

        Activity link = Robolectric.buildActivity(AppLinkActivity.class, view).setup().get();
        assertTrue(link.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Setting up the home screen puts the app in the running state that the second link should
        // detect.
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The queue is emptied first, so the null below proves that the second link started
        // nothing.
        shadowOf(app).clearNextStartedActivities();
        link = Robolectric.buildActivity(AppLinkActivity.class, view).setup().get();
        assertTrue(link.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
