/*
 * Boots the app through its launcher against a ResServer on a local free port. It watches the home
 * tab's topic strip, grid and recommend strip, reading the fragment's private lists by reflection
 * and the RecyclerViews' shown cells. The tests cover a successful update, pull-to-refresh through
 * success, no update and failure, the later fetch of a new picture file, a server that is down,
 * and a config whose picture has a null theme. The server address travels in the res.server.url
 * system property, which is set once the server has a port and cleared after every test. waitFor
 * advances the main looper in 50 ms steps and sleeps for real between them, so work on other
 * threads can progress.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexHomeNewFragment;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.adapter.RecommendAdapter;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.ui.RefreshView;
import com.ixtafen.color.crystal.tinting.utils.GameResUpdateUtil;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.ixtafen.resserver.ResServer;
import com.tjbaobao.framework.utils.Tools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The online update, from the app's start, against the stand-in resource server on 127.0.0.1
 * (src/test/resources/res-server: one new topic "Dots" with pic_dots.tj, and pic_flower.tj on home).
 */
@RunWith(RobolectricTestRunner.class)
public class ResServerUpdateTest {
    /**
     * JUnit builds a new instance for every test method, so this field always holds the current
     * test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ResServer server;

    @After
    public void stopServer() {
        // server stays null when a test fails before starting one.
        if (server != null) {
            server.stop();
        }
        // Clearing the property keeps a later test from reaching this test's stopped port.
        System.clearProperty("res.server.url");
    }

    /** The stand-in on a free port, and the app's setting pointing at it. */
    private void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server, and url() is what the app gets pointed
        // at.
        server = ResServer.start(LaunchApp.RES_SERVER, 0);
        System.setProperty("res.server.url", server.url());
    }

    @Test
    public void startAddsTheNewTopicAndPicturesToHome() throws Exception {
        startServer();
        IndexActivity index = startApp();
        IndexHomeNewFragment home = homeFragment(index);
        // the topic in the top strip, and the picture's cell (grid or recommend strip) with its thumbnail
        assertTrue(waitFor(() -> topicNames(home).contains("Dots") && thumbnailShown(index, home, "pic_flower.tj"), 10000));
        // The new topic's own picture must also be stored, although only the flower's cell is
        // looked for on screen.
        assertNotNull(TbImageDAO.getImageByName("pic_dots.tj"));
        // shadowOf(app) records every broadcast sent, and this one must have gone out during the
        // update.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "INDEX_UPDATE_ACTION".equals(i.getAction())));
    }

    @Test
    public void pullingHomeDownRunsTheCheckAndEndsTheRefreshOnEachOutcome() throws Exception {
        startServer();
        // The property now points at a port nothing listens on, so the check made at launch fails.
        server.stop(); // nothing answers at the start
        IndexHomeNewFragment home = homeFragment(startApp());
        // The bundled picture shows regardless, and the missing flower proves the first check
        // fetched nothing.
        assertTrue(waitFor(() -> homeNames(home).contains("pic_free.tj"), 10000));
        assertFalse(homeNames(home).contains("pic_flower.tj"));
        // A restarted server may take a different port; startServer points the property at it
        // again.
        startServer();
        // The three pulls walk the outcomes in order: new content, then nothing new since it was
        // just fetched, then a dead server. Each pull must still end its refresh.
        assertTrue("success", pullDown(home));
        assertTrue(waitFor(() -> homeNames(home).contains("pic_flower.tj") && topicNames(home).contains("Dots"), 5000));
        assertTrue("no update", pullDown(home));
        server.stop();
        assertTrue("fail", pullDown(home));
    }

    @Test
    public void aNewPicturesFileIsFetchedBeforeItOpens() throws Exception {
        startServer();
        IndexActivity index = startApp();
        IndexHomeNewFragment home = homeFragment(index);
        // the update adds the row only; the list fetches the file once the picture's cell is shown
        File file = new File(app.getFilesDir(), "gameRes/pic_flower.tj");
        // A one-element array lets the lambda hand out the cell it found.
        View[] cell = new View[1];
        assertTrue(waitFor(() -> (cell[0] = shownCell(index, home, "pic_flower.tj")) != null, 10000));
        // The file appears only after its cell has been shown, which the wait above ensures.
        assertTrue(waitFor(file::exists, 5000));
        cell[0].performClick();
        Intent next = LaunchApp.waitForNextActivity(app, 2000);
        // The opened screen must receive the file that was just fetched into gameRes.
        assertEquals(file.getPath(), next.getStringExtra("path"));
        // CourseActivity comes first on the first game; its end opens GameActivity with the same extras
        Activity game = Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class).putExtras(next)).setup().get();
        GameView gameView = game.findViewById(R.id.gameView);
        // The screen is laid out at 1080×1920 before each check, and exactly one layer must be
        // loaded with no error.
        assertTrue(waitFor(() -> {
            layout(game);
            return gameView.getLayerNum() == 1 && !gameView.isError();
        }, 5000));
    }

    @Test
    public void withTheServerStoppedTheUpdateFailsAndTheAppGoesOn() throws Exception {
        startServer();
        server.stop();
        IndexActivity index = startApp();
        IndexHomeNewFragment home = homeFragment(index);
        // An array, because the anonymous callback can only write through a final reference.
        boolean[] failed = new boolean[1];
        // This is a direct check besides the one the launch triggers, and only fail is recorded.
        GameResUpdateUtil.checkUpdate(new GameResUpdateUtil.CallBack() {
            public void fail() { failed[0] = true; }
            public void noUpdate() { }
            public void success(int updateNum) { }
        });
        assertTrue(waitFor(() -> failed[0] && homeNames(home).contains("pic_free.tj"), 10000));
        // The failed check must not leave a partial row behind.
        assertNull(TbImageDAO.getImageByName("pic_flower.tj"));
        // The home screen stays open after the failure.
        assertFalse(index.isFinishing());
    }

    /** An update with a picture whose topic is null is undone whole, and the database takes the next write. */
    @Test
    public void aPictureWithANullTopicUndoesTheUpdateAndTheDatabaseStaysWritable() throws Exception {
        // The server's folder is copied to a temporary directory so the edit below leaves the test
        // resources untouched.
        File folder = Files.createTempDirectory("res-server").toFile();
        try (Stream<Path> files = Files.walk(LaunchApp.RES_SERVER.toPath())) {
            // Files.walk lists a directory before its contents. The root maps to the existing temp
            // folder and is skipped; Files.copy on a subdirectory creates it empty, so its files
            // have a parent to land in.
            for (Path from : (Iterable<Path>) files::iterator) {
                // relativize yields the path inside the server folder, e.g. config/x.config, and
                // the root yields an empty path that resolves to folder itself.
                Path to = folder.toPath().resolve(LaunchApp.RES_SERVER.toPath().relativize(from).toString());
                if (!Files.isDirectory(to)) {
                    Files.copy(from, to);
                }
            }
        }
        Path config = folder.toPath().resolve("config/diamond_res_online_v3.config");
        // The replacement is textual and needs this exact spacing; if nothing matches, the config
        // stays valid and the wait below times out.
        Files.writeString(config, Files.readString(config).replace("\"theme\": \"Dots\"", "\"theme\": null"));
        server = ResServer.start(folder, 0);
        System.setProperty("res.server.url", server.url());
        // Starting at -1 separates "not called yet" from success(0).
        int[] added = {-1};
        GameResUpdateUtil.checkUpdate(new GameResUpdateUtil.CallBack() {
            public void fail() { }
            public void noUpdate() { }
            public void success(int updateNum) { added[0] = updateNum; }
        });
        // success reporting 0 means the whole update was undone, not just the bad picture.
        assertTrue(waitFor(() -> added[0] == 0, 10000));
        assertNull(TbImageDAO.getImageByName("pic_flower.tj"));
        TbImageObj next = new TbImageObj();
        next.name = next.code = "pic_next.tj";
        // The insert runs on its own thread with a 2-second limit, so a database left locked shows
        // up as a timeout rather than a hung test; a positive result is required.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> TbImageDAO.addImage(next)).get(2, TimeUnit.SECONDS) > 0);
    }

    /** The app from its launcher: the splash, then the home screen it opens. */
    private IndexActivity startApp() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, intent).setup().windowFocusChanged(true);
        // The splash gets 8000 ms here, more than in the other suites.
        Intent next = LaunchApp.waitForNextActivity(app, 8000);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IndexActivity.class, next).setup().get();
    }

    /** Drags the home list down past its header and lets go: true once the refresh it started has ended. */
    private static boolean pullDown(IndexHomeNewFragment home) throws InterruptedException {
        ViewGroup layout = home.getView().findViewById(R.id.refreshLayout);
        RefreshView header = null;
        // If there are several RefreshView children, the last one found is used.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RefreshView) {
                header = (RefreshView) layout.getChildAt(i);
            }
        }
        // Every event shares one timestamp, so the gesture has no time span of its own.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Eighteen moves from y 150 to 1000, ending 900 px below the press, far enough to pass the
        // header.
        for (int y = 150; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // A final copy, because the lambda cannot capture header, which is reassigned in the loop.
        RefreshView h = header;
        // the header refreshes at its full height, and the end of the refresh sets it to 30dp
        return h.getLayoutParams().height == h.getCustomHeight() && waitFor(() -> h.getLayoutParams().height == Tools.dpToPx(30) && h.getTranslationY() == 0, 5000);
    }

    /** Runs the main looper in step with real time until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round advances the main looper 50 ms, checks, then sleeps 50 ms; e.g. 10000 ms
        // allows 200 rounds. It returns true at the first success.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080×1920 screen whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Throws rather than returning null, so callers can use the result directly.
     */
    private static IndexHomeNewFragment homeFragment(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexHomeNewFragment) {
                return (IndexHomeNewFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Names of the pictures in the home grid and the recommend strip. */
    private static List<String> homeNames(IndexHomeNewFragment home) {
        List<String> names = new ArrayList<>();
        // The loop walks a copy of the fragment's list; rows without imageInfo are not pictures
        // and are skipped.
        for (IndexHomeInfo info : new ArrayList<IndexHomeInfo>(field(home, "homeInfoList"))) {
            if (info.imageInfo != null) {
                names.add(info.imageInfo.name);
            }
        }
        for (IndexImageInfo info : new ArrayList<IndexImageInfo>(field(home, "recommendList"))) {
            names.add(info.name);
        }
        return names;
    }

    private static List<String> topicNames(IndexHomeNewFragment home) {
        List<String> names = new ArrayList<>();
        for (TbImageGroupObj group : new ArrayList<TbImageGroupObj>(field(home, "imageGroupList"))) {
            names.add(group.name);
        }
        return names;
    }

    private static boolean thumbnailShown(Activity index, IndexHomeNewFragment home, String name) {
        // A cell counts as showing a thumbnail only when its ImageView holds a BitmapDrawable with
        // a bitmap; any other drawable counts as not shown.
        View cell = shownCell(index, home, name);
        Drawable image = cell == null ? null : ((ImageView) cell.findViewById(R.id.iv_image)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
    }

    /** The shown cell of a picture, in the home grid or the recommend strip, or null. */
    private static View shownCell(Activity index, IndexHomeNewFragment home, String name) {
        // Laying out first makes the lists create cells for their visible rows.
        layout(index);
        List<RecyclerView> lists = new ArrayList<>();
        collect(home.getView(), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                // An adapter position; in the ad-wrapped grid it also counts ad slots.
                int position = list.getChildAdapterPosition(cell);
                IndexImageInfo info = null;
                if (list.getAdapter() instanceof RecommendAdapter) {
                    // The recommend strip's positions index recommendList directly.
                    info = ResServerUpdateTest.<IndexImageInfo>field(home, "recommendList").get(position);
                }
                // Ad slots are skipped, and the other positions are mapped back to their row in
                // homeInfoList.
                if (list.getAdapter() instanceof NativeAdWrapAdapter && !((NativeAdWrapAdapter<?, ?>) list.getAdapter()).isAd(position)) {
                    int row = ((NativeAdWrapAdapter<?, ?>) list.getAdapter()).toChildAdapterPosition(position);
                    info = ResServerUpdateTest.<IndexHomeInfo>field(home, "homeInfoList").get(row).imageInfo;
                }
                if (info != null && name.equals(info.name)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, so lists come out in view-tree order, outer before inner.
     */
    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /**
     * A wrong name or an inaccessible field becomes an AssertionError, so the test fails with the
     * cause attached.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (List<T>) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
