/*
 * Robolectric tests of free drawing: the free tab, its tutorial, the GameFreeView editor, the
 * cropped background picture, and saving a work before sharing it. Background loads and saves run
 * alongside the main looper, so the helpers idle and waitUntil advance the looper's clock and real
 * time together in 50 ms steps. waitUntil polls a condition for at most about five seconds and
 * then asserts it. openEditor builds the editor, gives it a 1080×1920 window and focus, and
 * returns once its work is loaded. Each test starts with the free-work book emptied and the
 * first-time flag set.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.activity.CourseGameFreeActivity;
import com.ixtafen.color.crystal.tinting.activity.GameFreeActivity;
import com.ixtafen.color.crystal.tinting.activity.GameFreeShareActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexGameFreeFragment;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.GameFreeView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeBgEditView;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Free drawing: the free tab, its tutorial, the editor (GameFreeView), the background picture, saving. */
@RunWith(RobolectricTestRunner.class)
public class GameFreeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        // Paper's books (settings included) outlive a test in this JVM
        Paper.book("game_free_config").destroy();
        // Marks the user as new, so "+" opens the tutorial before the editor.
        GameConfigUtil.IS_FIRST_GAME_FREE.value(true);
    }

    /** "+" opens the tutorial the first time, then the editor; the saved work is listed and continued. */
    @Test
    public void freeTabOpensTutorialThenEditorAndListsTheSavedWork() throws Exception {
        // Starts from the manifest's launcher intent, as a device would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup().windowFocusChanged(true);
        ActivityController<IndexActivity> home =
                Robolectric.buildActivity(IndexActivity.class, LaunchApp.waitForNextActivity(app, 6000)).setup();
        home.windowFocusChanged(true);
        // Switches to the free tab, whose list freeList lays out so that its rows exist.
        home.get().findViewById(R.id.iv_free).performClick();
        RecyclerView list = freeList(home.get());
        // Row 0 is "+"; because the user is new it opens the tutorial.
        list.getChildAt(0).performClick();
        Intent course = LaunchApp.waitForNextActivity(app, 1000);
        assertEquals(CourseGameFreeActivity.class.getName(), course.getComponent().getClassName());
        // Finishing the tutorial starts the editor, which openEditor checks.
        Robolectric.buildActivity(CourseGameFreeActivity.class, course).setup().get().findViewById(R.id.tv_finish).performClick();
        GameFreeActivity editor = openEditor(LaunchApp.waitForNextActivity(app, 1000));
        // The work's code, used below to check that continuing reopens this same work.
        String code = editor.getIntent().getStringExtra("code");
        GameFreeConfigInfo config = ((GameFreeView) editor.findViewById(R.id.gameFreeView)).getConfig();

        // the bundled texture group (imported at start) is offered; a chosen texture and colour go to the next circle
        RecyclerView textures = editor.findViewById(R.id.textureChooseView);
        // A RecyclerView creates its child rows only after it is measured and laid out, so every
        // list is laid out before a child is clicked.
        layout(textures, 1080, 400);
        RecyclerView items = (RecyclerView) textures.getChildAt(0);
        layout(items, 1000, 200);
        // The texture group imported at start offers two textures; the second has id 2.
        assertEquals(2, items.getAdapter().getItemCount());
        items.getChildAt(1).performClick();
        RecyclerView colors = editor.findViewById(R.id.colorListView);
        layout(colors, 1080, 200);
        // Colour row 3; the assertion below compares the circle's colour with entry 3 of the
        // config's colour list.
        colors.getChildAt(3).performClick();
        // Taps the centre of the 1080×1920 window, which adds a circle there.
        tap(editor.findViewById(R.id.gameFreeView), 540, 960);
        GameFreeCircleInfo circle = config.values().get(0).values().get(0);
        assertEquals(config.colorList().get(3).intValue(), circle.color);
        assertEquals(2, circle.textureId);

        editor.onBackPressed();
        // Back saves and closes the editor; waitUntil allows for the save to finish off the main
        // thread.
        waitUntil(editor::isFinishing);
        // Focus is lost and regained, as when the user returns to the home screen.
        home.windowFocusChanged(false).windowFocusChanged(true);
        // Laid out again so that a row exists for the new item: "+" plus the saved work makes 2.
        layout(list, 1080, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        // "+" now opens the editor directly, with no tutorial.
        list.getChildAt(0).performClick();
        assertEquals(GameFreeActivity.class.getName(), LaunchApp.waitForNextActivity(app, 1000).getComponent().getClassName());
        list.getChildAt(1).performClick();
        // The saved work asks first; Continue reopens it under the same code.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_continue).performClick();
        assertEquals(code, LaunchApp.waitForNextActivity(app, 1000).getStringExtra("code"));
    }

    /** Circles are counted down, undone, a long-pressed circle dragged onto another is flagged; Done saves and shares. */
    @Test
    public void editorCountsUndoesFlagsOverlapsAndDoneOpensShare() throws Exception {
        GameFreeActivity editor = openEditor(new Intent(app, GameFreeActivity.class).putExtra("code", "free-1"));
        GameFreeView view = editor.findViewById(R.id.gameFreeView);
        TextView remain = editor.findViewById(R.id.tvNumRemain);
        tap(view, 540, 960);
        tap(view, 840, 960);
        // The counter shows 1000 less the number of circles: 998 after two taps, and 999 after one
        // undo.
        assertEquals("998", remain.getText().toString());
        editor.findViewById(R.id.iv_tools_back).performClick();
        assertEquals(1, view.getConfig().getCircleNum());
        assertEquals("999", remain.getText().toString());

        // Puts a second circle back at x 840.
        tap(view, 840, 960);
        long t = SystemClock.uptimeMillis();
        // A press held for 800 ms, long enough to count as a long press, picks up the circle at
        // 840.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 840, 960, 0));
        idle(800);
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 25 px each carry it from x 840 to x 590, 50 px from the circle at 540,
            // so the two overlap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 + 20 * i, MotionEvent.ACTION_MOVE, 840 - 25 * i, 960, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 590, 960, 0));
        assertTrue(view.getTargetCircleInfo().isError);
        // A tap away from both circles shows the error tip and adds no circle, since the saved
        // work below still has 2.
        tap(view, 100, 300);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gameFreeCircleErrorTipView).getVisibility());

        editor.findViewById(R.id.iv_done).performClick();
        // Done saves the picture and the config before it starts the share screen, so the wait is
        // up to 3000 ms.
        Intent share = LaunchApp.waitForNextActivity(app, 3000);
        assertEquals(GameFreeShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("free-1", share.getStringExtra("code"));
        assertTrue(new File(share.getStringExtra("imagePath")).isFile());
        // The config is stored in Paper under the work's code.
        GameFreeConfigInfo saved = Paper.book("game_free_config").read("free-1");
        assertEquals(2, saved.getCircleNum());
    }

    /** Back before the editor has its window, so before its work is loaded, still closes it. */
    @Test
    public void backBeforeTheWorkIsLoadedClosesTheEditor() throws Exception {
        // Without layout or window focus the editor has not loaded its work.
        GameFreeActivity editor = Robolectric.buildActivity(GameFreeActivity.class,
                new Intent(app, GameFreeActivity.class).putExtra("code", "free-2")).setup().get();
        editor.onBackPressed();
        waitUntil(editor::isFinishing);
    }

    /** A gallery picture goes through UCropActivity into the background; the edit panel sets its alpha and deletes it. */
    @Test
    public void galleryPictureIsCroppedIntoTheBackgroundThenEditedAndDeleted() throws Exception {
        GameFreeActivity editor = openEditor(new Intent(app, GameFreeActivity.class).putExtra("code", "free-2"));
        GameFreeConfigInfo config = ((GameFreeView) editor.findViewById(R.id.gameFreeView)).getConfig();
        // With no background set, the picture tool starts a gallery pick for a result.
        editor.findViewById(R.id.iv_tools_pic).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 300×200 red PNG in the cache serves as the gallery's answer.
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked image is then handed to UCrop with its request code.
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Set up with the editor's crop intent, UCropActivity crops and finishes by itself; its
        // result code and intent are passed back to the editor.
        waitUntil(cropper::isFinishing);
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String bgPath = config.bgImagePath;
        // The cropped picture is stored under the work's code as a .jpg file.
        assertTrue(bgPath.endsWith("free-2.jpg") && new File(bgPath).isFile());

        // Once a background exists, the same tool opens the edit panel instead of the gallery.
        editor.findViewById(R.id.iv_tools_pic).performClick();
        GameFreeBgEditView panel = editor.findViewById(R.id.gameFreeBgEditView);
        assertTrue(panel.isShow);
        SeekBar alpha = panel.findViewById(R.id.seekBarBgAlpha);
        // Calls the listener directly as if the user had dragged the bar to 200; the value goes
        // straight into the config's alpha.
        shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 200, true);
        assertEquals(200, config.bgImageAlpha);
        // Deleting clears the path, removes the file and hides the panel.
        panel.findViewById(R.id.ivBgDel).performClick();
        assertNull(config.bgImagePath);
        assertFalse(new File(bgPath).exists());
        assertFalse(panel.isShow);
    }

    private GameFreeActivity openEditor(Intent intent) throws Exception {
        assertEquals(GameFreeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GameFreeActivity> controller = Robolectric.buildActivity(GameFreeActivity.class, intent).setup();
        // The decor view gets the test's fixed 1080×1920 size, so tap coordinates such as 540, 960
        // fall at the centre of the editor.
        layout(controller.get().getWindow().getDecorView(), 1080, 1920);
        // Window focus is what starts the work loading; a null config means it is still loading.
        controller.windowFocusChanged(true);
        GameFreeView view = controller.get().findViewById(R.id.gameFreeView);
        waitUntil(() -> view.getConfig() != null);
        // Lets work posted after loading finish before the test starts touching the view.
        idle(300);
        return controller.get();
    }

    private static RecyclerView freeList(IndexActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // The free tab is the first IndexGameFreeFragment among the home screen's fragments;
            // the AssertionError below is thrown when there is none.
            if (fragment instanceof IndexGameFreeFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                layout(list, 1080, 1600);
                return list;
            }
        }
        throw new AssertionError("no free tab");
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force this size whatever the view's layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void tap(View view, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and come 50 ms apart at the same point, a short press;
        // 300 ms of idling follows so the view can act on it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    private static void idle(long millis) throws InterruptedException {
        // Rounds up to whole 50 ms steps: 300 ms takes 6 steps, and 30 ms takes one.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The sleep keeps real time in step with the looper's clock for work on other threads.
            Thread.sleep(50);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of idle(50), about 5000 ms, before the final assertion reports a
        // condition that never came true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
