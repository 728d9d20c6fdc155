/*
 * Drives the app in Robolectric through its topic screens and through the release loop that lets
 * bundled pictures and topics come out over days. The screen tests start from an emptied database,
 * launch from the splash to the home, then tap rows and follow the intent each tap starts. The
 * loop tests skip the screens: newLoop clears the loop's stored dates and lists, hands
 * ResLoopHelper.prepare fixed lists and backdates the last release, and a Recorder collects what
 * loadData reports. Dates are stored in SharedPreferences as local yyyy-MM-dd days, so a test
 * moves time by rewriting the stored day rather than the clock.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexThemeActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexThemeListActivity;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.activity.SubscribeActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.SuperFansDialog;
import com.ixtafen.color.crystal.tinting.dialog.ThemeLockShareDialog;
import com.ixtafen.color.crystal.tinting.dialog.UnLockOkDialog;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.LoopUtil;
import com.ixtafen.color.crystal.tinting.utils.PaperUtil;
import com.ixtafen.color.crystal.tinting.utils.ResLoopHelper;
import com.tjbaobao.framework.database.TJDataBaseHelper;
import com.tjbaobao.framework.utils.ConstantUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Topics (topic strip, more strip, topic list, share-locked topic) and the release of pictures and topics over days. */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndReleaseTest {
    /**
     * Group code for the home-test pictures; no group the tests add has it.
     */
    private static final String NO_GROUP = "0000-0000-0000-0000";
    /**
     * SharedPreferences keys under which the loop keeps the day of the last picture release and of
     * the last topic release.
     */
    private static final String RES_DATE = "res_loop_load_data_res_date";
    private static final String THEME_DATE = "res_loop_load_data_theme_date";
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps the products below in long
     * arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * A year past class loading: a show time beyond it marks a picture not yet released, one below
     * it a released one.
     */
    private static final long LATER = System.currentTimeMillis() + 365 * DAY;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newUser() throws Exception {
        // Empty tables, as on a new install.
        for (String table : new String[]{"tb_image", "tb_image_group", "tb_game_config"}) {
            // Deletes every row, so each test sees only what the launch adds and what the test
            // adds itself.
            TJDataBaseHelper.create(app).getDatabase().delete(table, null, null);
        }
        // No stored recommend picks, not subscribed, updates not stopped; the helper's static stop
        // flag is reset too because the loop tests set it directly.
        GameConfigUtil.RECOMMEND.value(null);
        GameConfigUtil.IS_SUBSCRIBE.value(false);
        GameConfigUtil.APP_IS_STOP_UPDATE.value(false);
        ResLoopHelper.isStopUpdate = false;
    }

    // ---- topics ----

    @Test
    public void topicStripsAndTopicListOpenTheTopicAndItsPictures() throws Exception {
        for (int i = 1; i <= 6; i++) {
            addGroup("T" + i, 1600000000000L + i); // newer than "Shapes": T6..T2 on top, T1 and Shapes under "more"
        }
        // The launch runs first so the bundled pictures exist; the file of pic_free.tj is then
        // reused as the file of each topic picture.
        Intent start = launch();
        String file = TbImageDAO.getImageByCode("pic_free.tj").path;
        for (int i = 1; i <= 6; i++) {
            // One picture per topic, in the group code addGroup built from the topic's name.
            addImage("t" + i, "T" + i + "-code", 0, 0, file, null);
        }
        IndexActivity index = open(IndexActivity.class, start);
        RecyclerView home = index.findViewById(R.id.recyclerViewHome);
        RecyclerView top = index.findViewById(R.id.recyclerViewTop);
        // The five newest topics fill the top strip; home row 4 is the more strip with the two
        // left over.
        assertEquals(5, top.getAdapter().getItemCount());
        RecyclerView more = (RecyclerView) row(home, 4);
        assertEquals(2, more.getAdapter().getItemCount());

        // The first top row is the newest topic, T6, whose screen lists its single picture, and
        // that picture opens with code t6.
        Intent theme = tap(row(top, 0));
        assertEquals("T6", groupName(theme));
        RecyclerView pictures = list(open(IndexThemeActivity.class, theme), 1);
        assertEquals("t6", tap(row(pictures, 0)).getStringExtra("imageCode"));
        // More-strip row 1 is Shapes, older than every added topic, after T1.
        assertEquals("Shapes", groupName(tap(row(more, 1))));

        // Home row 3 opens the full topic list.
        Intent all = tap(row(home, 3));
        assertEquals(IndexThemeListActivity.class.getName(), all.getComponent().getClassName());
        // The list holds seven topics, the six added plus Shapes, newest first, so Shapes is row
        // 6.
        Intent shapes = tap(row(list(open(IndexThemeListActivity.class, all), 7), 6));
        assertEquals("Shapes", groupName(shapes));
        // the subscriber picture of "Shapes" asks for a subscription, as on the home tab
        Intent locked = tap(row(list(open(IndexThemeActivity.class, shapes), 1), 0));
        assertEquals(SubscribeActivity.class.getName(), locked.getComponent().getClassName());
    }

    @Test
    public void shareLockedTopicIsUnlockedAfterTheShare() throws Exception {
        // An empty file is enough as a path for the pictures to point to.
        File file = new File(app.getFilesDir(), "s.tj");
        assertTrue(file.createNewFile());
        // Two share-locked pictures in one topic; a single share is expected to unlock both.
        String code = addGroup("Friends", 1600000000000L);
        addImage("s1", code, 3, 0, file.getPath(), "share");
        addImage("s2", code, 3, 0, file.getPath(), "share");
        // The topic screen is built directly with the group code, without going through the home.
        ActivityController<IndexThemeActivity> screen = Robolectric.buildActivity(IndexThemeActivity.class,
                new Intent(app, IndexThemeActivity.class).putExtra("code", code)).setup();
        RecyclerView pictures = list(screen.get(), 2);

        // A locked picture starts no screen and shows the share dialog instead.
        assertNull(tap(row(pictures, 0)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ThemeLockShareDialog && ask.isShowing());
        // After cancelling, a pause and resume must show no new dialog: the latest one is still
        // the share dialog.
        tap(ask.findViewById(R.id.bt_cancel));
        screen.pause().resume();
        assertSame(ask, ShadowDialog.getLatestDialog());

        // The second picture brings back the same dialog instance.
        assertNull(tap(row(pictures, 1)));
        assertTrue(ask.isShowing());
        tap(ask.findViewById(R.id.bt_continue)); // shares; the stand-in posts nothing and lets the code go on
        assertFalse(ask.isShowing());
        screen.pause().resume(); // back from the share
        // Coming back from the share shows the unlock dialog; confirming it leaves both pictures
        // at state 1, after which the second one opens with its code.
        Dialog ok = ShadowDialog.getLatestDialog();
        assertTrue(ok instanceof UnLockOkDialog && ok.isShowing());
        tap(ok.findViewById(R.id.bt_continue));
        assertEquals(1, TbImageDAO.getImageByCode("s1").state);
        assertEquals(1, TbImageDAO.getImageByCode("s2").state);
        assertEquals("s2", tap(row(pictures, 1)).getStringExtra("imageCode"));
        // A later resume shows no further dialog.
        screen.pause().resume();
        assertSame(ok, ShadowDialog.getLatestDialog());
    }

    // ---- release of pictures and topics ----

    @Test
    public void homeReleasesPicturesOnFirstStartThenByDateAndCopiesWhenTheQueueRunsDry() throws Exception {
        // Twelve pictures with show times past LATER, so none is out yet.
        for (int i = 0; i < 12; i++) {
            addImage("h" + i, NO_GROUP, 1, LATER + i, "", null); // bundled but not yet released
        }
        GameConfigUtil.APP_IS_STOP_UPDATE.value(true); // the server's last answer: no more updates
        // 2 + 9: the two pictures the home shows while none of the twelve is out, plus nine of the
        // twelve released on first start.
        assertEquals(2 + 9, pictures(open(IndexActivity.class, launch())));
        // Two days later the remaining three come out, at most three per release, and no
        // SuperFansDialog shows yet.
        setDate(RES_DATE, 2);
        assertEquals(2 + 12, pictures(open(IndexActivity.class, launch())));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SuperFansDialog);

        // Two more days with the queue empty and updates stopped: the loop makes copies instead.
        setDate(RES_DATE, 2);
        open(IndexActivity.class, launch());
        List<Integer> copyTypes = new ArrayList<>();
        // Every picture is released by now and none keeps type 1; the copies are the codes ending
        // in _new.
        for (TbImageObj image : TbImageDAO.getImages()) {
            assertTrue(image.code, image.showAt < LATER);
            assertTrue(image.code, image.type != 1); // subscriber pictures are now video ones
            if (image.code.endsWith("_new")) {
                copyTypes.add(image.type);
            }
        }
        // Three copies, with types 0 and 2 among them, and only now the SuperFansDialog.
        assertEquals(3, copyTypes.size());
        assertTrue(copyTypes.contains(0) && copyTypes.contains(2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuperFansDialog);
    }

    @Test
    public void picturesComeOutEveryTwoDaysThreeAtATimeAtMostFiveTimesAndNineOnFirstStart() {
        // Pairs of days since the last release and pictures released; each full two days releases
        // three, capped at five releases: 9 days is 4 periods and 12 pictures, 10 days gives 15,
        // 30 stays at 15, and -1 (no date, a first start) gives nine.
        int[][] daysToReleased = {{0, 0}, {1, 0}, {2, 3}, {3, 3}, {9, 12}, {10, 15}, {30, 15}, {-1, 9}};
        for (int[] c : daysToReleased) {
            // 56 shown and 20 waiting, more than any case can release, so no copies are made.
            Recorder r = loop(56, 20, c[0]);
            assertEquals(c[0] + " days", c[1], r.changed.size());
            assertEquals(0, r.copies.size());
        }
        // more than 56 shown and no date yet: nothing now, days are counted from today
        assertEquals(0, loop(57, 20, -1).changed.size());
        assertEquals(day(0), prefs().getString(RES_DATE, null));
        Recorder first = loop(5, 0, -1);
        assertEquals(0, first.changed.size() + first.copies.size()); // nothing to copy on first start
    }

    @Test
    public void topicsComeOutEverySevenDaysOneAtATimeAtMostTwo() {
        // One topic each full seven days, at most two: 13 days is one period, 14 is two and 60
        // still two; with three shown, a first start releases two.
        int[][] daysToReleased = {{6, 0}, {7, 1}, {13, 1}, {14, 2}, {60, 2}, {-1, 2}};
        for (int[] c : daysToReleased) {
            assertEquals(c[0] + " days", c[1], loopTopics(3, c[0]));
        }
        // With four shown and no date nothing comes out, and today is stored as the topic release
        // day.
        assertEquals(0, loopTopics(4, -1));
        assertEquals(day(0), prefs().getString(THEME_DATE, null));
    }

    @Test
    public void dryQueueIsFilledWithCopiesOfUnusedPicturesAndTheStopAnswerComesOnce() {
        // Set on the helper itself so the loop copies once its queue is empty.
        ResLoopHelper.isStopUpdate = true;
        // Ten shown, one waiting, two days: three are due, the waiting one covers one, and two
        // copies fill the rest, the first of them free.
        Recorder r = loop(10, 1, 2);
        assertEquals(2, r.copies.size());
        assertEquals(ResLoopHelper.LockType.FREE, r.copies.get(0).getLockType());
        assertEquals(3, r.changed.size()); // the hidden one and the copies
        // The stop is reported on this first dry release.
        assertEquals(1, r.stops);

        // again two days later: three copies, never of a copy or of a picture already copied
        setDate(RES_DATE, 2);
        Recorder again = new Recorder();
        // Runs on the lists and date kept from the run above, with no newLoop in between.
        ResLoopHelper.loadData(app, again);
        // All three due are copies now, the third one video-locked.
        assertEquals(3, again.copies.size());
        assertEquals(ResLoopHelper.LockType.VIDEO, again.copies.get(2).getLockType());
        for (ResLoopHelper.Info copy : again.copies) {
            for (ResLoopHelper.Info before : r.copies) {
                assertFalse(copy.getCode().equals(before.getCode()));
            }
        }
        // onStopUpdate is not called a second time.
        assertEquals(0, again.stops);
    }

    @Test
    public void recommendStripKeepsItsPicksForAWeek() throws Exception {
        Intent start = launch();
        open(IndexActivity.class, start);
        GameConfigUtil.RECOMMEND.value("[\"pic_video.tj\"]");
        // A pick time one minute short of seven days ago keeps the single stored pick and leaves
        // the stored value unchanged.
        PaperUtil.write(LoopUtil.BOOK_NAME, "comment", System.currentTimeMillis() - 7 * DAY + 60000);
        assertEquals(1, recommended(open(IndexActivity.class, start)));
        assertEquals("[\"pic_video.tj\"]", GameConfigUtil.RECOMMEND.value());

        GameConfigUtil.RECOMMEND.value(null); // nothing stored: picked anew
        assertTrue(recommended(open(IndexActivity.class, start)) > 0);
        GameConfigUtil.RECOMMEND.value("[\"pic_video.tj\"]");
        // Exactly seven days old: the home picks again and stores five.
        PaperUtil.write(LoopUtil.BOOK_NAME, "comment", System.currentTimeMillis() - 7 * DAY);
        open(IndexActivity.class, start);
        assertEquals(5, new Gson().fromJson(GameConfigUtil.RECOMMEND.value(), List.class).size());
    }

    // ---- helpers ----

    /** Splash to home, as from the launcher icon; returns the home's intent. */
    private Intent launch() throws InterruptedException {
        // The package's launcher intent, so the splash starts as it does from the icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric's setup delivers no window focus, so it is given here.
        Robolectric.buildActivity(LauncherActivity.class, launch).setup().windowFocusChanged(true);
        // Waits for the screen the splash starts next, which must be the home.
        Intent next = LaunchApp.waitForNextActivity(app, 6000);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens a screen and waits for its background load (the home's lists, a topic's pictures). */
    private <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The home keeps its lists in recyclerViewHome; the other screens use recyclerView.
        RecyclerView list = activity.findViewById(cls == IndexActivity.class ? R.id.recyclerViewHome : R.id.recyclerView);
        // Any row means the background load has delivered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for exactly rows items, so the count also acts as an assertion once the wait ends.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each advancing the main looper's clock 50 ms and sleeping 50 ms of
        // real time so background threads can finish; about five seconds in all.
        for (int t = 0; t < 100 && !done.getAsBoolean(); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs what the final round posted, and the assertion fails the test on
        // time-out instead of going on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out; a position that is not laid out has no view
        // holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap after the app's double-tap guard; returns the screen it starts, if any. */
    private Intent tap(View view) {
        // Each tap advances the clock 600 ms first, so consecutive taps in one test are not
        // dropped as doubles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when the view has a click listener.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric removes the returned intent from its queue, so a later tap sees only its own
        // start, and null when nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Pictures the home shows: the grid (after its four header rows) and the recommend strip. */
    private static int pictures(IndexActivity index) {
        RecyclerView home = index.findViewById(R.id.recyclerViewHome);
        return home.getAdapter().getItemCount() - 4 + recommended(index);
    }

    private static int recommended(IndexActivity index) {
        return ((RecyclerView) index.findViewById(R.id.recyclerViewReco)).getAdapter().getItemCount();
    }

    private static String groupName(Intent theme) {
        assertEquals(IndexThemeActivity.class.getName(), theme.getComponent().getClassName());
        // Looks the topic up by the code extra the screen was started with.
        return TbImageGroupDAO.getImageGroup(theme.getStringExtra("code")).name;
    }

    private static String addGroup(String name, long updatedAt) {
        TbImageGroupObj g = new TbImageGroupObj();
        // The code is the name plus -code, which the tests rely on when they add pictures to a
        // topic.
        g.code = name + "-code";
        g.name = g.title = name;
        // A name table in JSON holding only English.
        g.nameLanguage = "{\"en\":\"" + name + "\"}";
        g.img = "";
        g.bgColor = g.btColor = "#FFE0B2";
        // updatedAt orders the topics on the home, newer first.
        g.createdAt = g.updatedAt = updatedAt;
        TbImageGroupDAO.addImageGroup(g);
        return g.code;
    }

    private static void addImage(String code, String group, int type, long showAt, String path, String lockType) {
        TbImageObj i = new TbImageObj();
        i.code = i.name = code;
        i.groupCode = group;
        i.type = type;
        // A show time past LATER keeps the picture off the home until the loop releases it.
        i.showAt = showAt;
        i.path = path;
        i.indexPath = "";
        i.lockType = lockType;
        i.version = 1;
        TbImageDAO.addImage(i);
    }

    // the release loop on its own: its stored lists, its stored dates (SharedPreferences) and the local date

    private SharedPreferences prefs() {
        // The loop's own SharedPreferences file, opened in private mode.
        return app.getSharedPreferences("res_loop_share", 0);
    }

    /** A date as the loop stores it: the local day, yyyy-MM-dd. */
    private static String day(int daysAgo) {
        // daysAgo * DAY is computed as a long; the day is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(new Date().getTime() - daysAgo * DAY));
    }

    /** The last release was `daysAgo` days ago. */
    private void setDate(String key, int daysAgo) {
        // commit rather than apply, so the write is done before the loop reads it.
        prefs().edit().putString(key, day(daysAgo)).commit();
    }

    /** A new install whose loop holds these pictures and topics, the last release of `key` `daysAgo` days ago (-1: none yet). */
    private void newLoop(List<ResLoopHelper.Info> pictures, List<ResLoopHelper.Info> topics, String key, int daysAgo) {
        // Clears both stored dates and deletes the stored picture and topic lists, so prepare
        // starts as on a new install.
        prefs().edit().clear().commit();
        for (String name : Arrays.asList("res_loop_list_res", "res_loop_list_theme")) {
            new File(ConstantUtil.getConfigFilesPath() + name + ".json").delete();
        }
        // prepare takes the given lists as the bundled ones; both online steps go on with null, so
        // no server list is added.
        ResLoopHelper.prepare(app, new ResLoopHelper.OnPrepareListener() {
            public List<ResLoopHelper.Info> onPreFirst() {
                return pictures;
            }

            public List<ResLoopHelper.Info> onPreFirstTheme() {
                return topics;
            }

            public void onPreOnLine(Function1<? super List<ResLoopHelper.Info>, Unit> next) {
                next.invoke(null);
            }

            public void onPreOnLineTheme(Function1<? super List<ResLoopHelper.Info>, Unit> next) {
                next.invoke(null);
            }
        });
        // -1 leaves no date, which the loop treats as a first start.
        if (daysAgo >= 0) {
            setDate(key, daysAgo);
        }
    }

    private Recorder loop(int shown, int hidden, int daysAgo) {
        // Pictures only; the topic list is empty.
        newLoop(infos(shown, hidden), new ArrayList<>(), RES_DATE, daysAgo);
        Recorder r = new Recorder();
        // The callers read r at once, so loadData is expected to report before it returns.
        ResLoopHelper.loadData(app, r);
        return r;
    }

    private int loopTopics(int shown, int daysAgo) {
        newLoop(new ArrayList<>(), infos(shown, 5), THEME_DATE, daysAgo);
        // Array holder so the lambda can add to it; it sums every list the loop reports.
        int[] released = {0};
        ResLoopHelper.loadDataTheme(app, list -> released[0] += list.size());
        return released[0];
    }

    /** `shown` released entries, then `hidden` waiting ones. */
    private static List<ResLoopHelper.Info> infos(int shown, int hidden) {
        List<ResLoopHelper.Info> list = new ArrayList<>();
        for (int i = 0; i < shown + hidden; i++) {
            ResLoopHelper.Info info = new ResLoopHelper.Info();
            // Indexes run on across both kinds, so hidden codes start at shown: infos(10, 1) ends
            // with hidden10.
            info.setCode(i < shown ? "shown" + i : "hidden" + i);
            info.setShowed(i < shown);
            // Shown entries get early show times and waiting ones times past LATER, spaced by
            // index.
            info.setShowTimeBase(i < shown ? 1000 + i : LATER - i);
            list.add(info);
        }
        return list;
    }

    /**
     * Collects every changed and copied entry and counts stop calls, across however many reports
     * loadData makes.
     */
    private static class Recorder implements ResLoopHelper.OnLoadDataListener {
        final List<ResLoopHelper.Info> changed = new ArrayList<>();
        final List<ResLoopHelper.Info> copies = new ArrayList<>();
        int stops;

        public void onChange(List<ResLoopHelper.Info> list) {
            changed.addAll(list);
        }

        public void onCopy(List<ResLoopHelper.Info> list) {
            copies.addAll(list);
        }

        public void onStopUpdate() {
            stops++;
        }
    }
}
