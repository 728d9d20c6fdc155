/*
 * Drives the coloring app's activities under Robolectric along the paths a player takes to locked
 * pictures and paid items, then checks the dialogs, toasts, results, saved config and tb_image
 * rows that follow. Each test reaches the home screen through home(). It finds list cells with
 * cell() or picture(), clicks them, and builds the next screen from the intent the last one
 * started, using opened() or play(). Shared state is static: IxtafenBilling.store, the
 * GameConfigUtil values and the placeholders list, all reset by unpaid() after every test. Every
 * click and wait goes through idle(), which advances the main looper 50 ms at a time and sleeps
 * briefly so background threads keep pace.
 */
package com.ixtafen.color.crystal.tinting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.PaidStore;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.dialog.AppTipDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubOkDialog;
import com.ixtafen.color.crystal.tinting.dialog.TipBuyDialog;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.SvgToTJUtil;
import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.nativead.NativeAdWrapAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Locks and purchases from the start: billing answers unpaid and ads no ad, unless a test installs a PaidStore. */
@RunWith(RobolectricTestRunner.class)
public class LocksAndPurchasesTest {
    /**
     * Empty .tj files that picture() itself created because none existed at the tb_image path;
     * unpaid() deletes them after each test.
     */
    private static final List<File> placeholders = new ArrayList<>();

    /**
     * Runs after every test because the store, the config values and the placeholder list are
     * static and would otherwise carry over: paidSubscriptionOpensLockedPictures leaves
     * IS_SUBSCRIBE true, and tipPacksAnswerUnpaidAndItsVideoNoVideo leaves a tip count of 40.
     */
    @After
    public void unpaid() {
        IxtafenBilling.store = new IxtafenBilling.Store();
        GameConfigUtil.IS_SUBSCRIBE.value(false);
        GameConfigUtil.GAME_TIP_NUM.value(3);
        for (File file : placeholders) {
            file.delete();
        }
        // Emptied so that files already deleted are not handled again by the next test's teardown.
        placeholders.clear();
    }

    /**
     * Unpaid path: the topic's picture opens the subscribe screen, the monthly buy leaves it open,
     * the restore shows the failure tip, and neither the flag nor the picture row changes.
     */
    @Test
    public void subscriberOnlyPictureOpensSubscribeWhichAnswersUnpaid() {
        IndexActivity index = home().get();
        // home tab -> topic strip -> the topic's subscriber-only picture
        click(cell(index.viewPager, o -> o instanceof TbImageGroupObj));
        IndexThemeActivity theme = opened(IndexThemeActivity.class);
        click(picture(theme.recyclerView, "pic_vip.tj"));
        // The theme screen asks for its result with request code 2001; the drawer row further down
        // uses IndexActivity.SUBSCRIBE_REQUEST_CODE.
        SubscribeActivity subscribe = opened(theme, SubscribeActivity.class, 2001);
        // no products come back, so the layout's own texts stay
        assertEquals(subscribe.getString(R.string.subscribe_activity_monthly), subscribe.tvMonthlyMoney.getText().toString());
        click(subscribe.findViewById(R.id.ll_monthly));
        // An unanswered purchase keeps the screen open, whereas the paid yearly click in
        // paidSubscriptionOpensLockedPictures finishes it.
        assertFalse(subscribe.isFinishing());
        click(subscribe.tvReset);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AppTipDialog && tip.isShowing());
        assertEquals(subscribe.getString(R.string.tip_subscribe_fail), ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(GameConfigUtil.IS_SUBSCRIBE.value());
        // tb_image still gives the picture type 1 after the failed restore.
        assertEquals(1, TbImageDAO.getImageByName("pic_vip.tj").type);
        // the drawer's subscribe row opens the same screen
        click(index.rlSubscribe);
        opened(index, SubscribeActivity.class, IndexActivity.SUBSCRIBE_REQUEST_CODE);
    }

    /**
     * Video-locked picture: the SubDialog waits for a video that never loads, and an ad closed on
     * resume unlocks nothing and starts no screen.
     */
    @Test
    public void videoPictureOpensSubDialogWhereNoVideoComes() {
        ActivityController<IndexActivity> controller = home();
        IndexActivity index = controller.get();
        click(picture(index.viewPager, "pic_video.tj"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubDialog && dialog.isShowing());
        // Lets a little over a second of posted dialog work run before the waiting text and the
        // dimmed button are read.
        idle(1100);
        TextView watch = dialog.findViewById(R.id.tv_watch_a_video);
        assertEquals(index.getString(R.string.sub_dialog_waite_video), watch.getText().toString());
        View ad = dialog.findViewById(R.id.bt_continue_ad);
        // The continue-ad button sits at alpha 0.5 while no video is ready; the click below leaves
        // the dialog showing.
        assertEquals(0.5f, ad.getAlpha(), 0f);
        click(ad);
        assertTrue(dialog.isShowing());
        // the host's resume reports the ad closed: nothing was earned
        controller.pause().resume();
        idle(100);
        assertEquals(0, TbImageDAO.getImageByName("pic_video.tj").state);
        assertNull(shadowOf(index).getNextStartedActivity());
        dialog.dismiss();
    }

    /**
     * Starts with IS_SUBSCRIBE set, and the default store answers unpaid, so the sync run by
     * setup's resume must clear the flag; the 100 ms idle gives it time to finish.
     */
    @Test
    public void resumeSyncClearsASubscriptionTheStoreDoesNotHold() {
        GameConfigUtil.IS_SUBSCRIBE.value(true);
        Robolectric.buildActivity(IndexActivity.class).setup();
        idle(100);
        assertFalse(GameConfigUtil.IS_SUBSCRIBE.value());
    }

    /**
     * A tip count of 0 makes the tip tool open TipBuyDialog instead of using a tip.
     */
    @Test
    public void tipPacksAnswerUnpaidAndItsVideoNoVideo() {
        GameConfigUtil.GAME_TIP_NUM.value(0);
        GameActivity game = play(home().get(), "pic_free.tj");
        click(game.findViewById(R.id.iv_tools_tip));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipBuyDialog && dialog.isShowing());
        // Unpaid pack: the dialog stays open and the count stays 0; the video option, with no ad,
        // only shows the no-video toast.
        click(dialog.findViewById(R.id.ll_tip_1));
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.ll_video));
        assertEquals(game.getString(R.string.tip_buy_dialog_no_video), ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) GameConfigUtil.GAME_TIP_NUM.value());
        // paid: the pack is credited
        IxtafenBilling.store = new PaidStore();
        click(dialog.findViewById(R.id.ll_tip_2));
        // The count starts at 0, so 40 is exactly what the second pack credits; a paid buy also
        // closes the dialog.
        assertEquals(40, (int) GameConfigUtil.GAME_TIP_NUM.value());
        assertFalse(dialog.isShowing());
    }

    /**
     * With no ads, the native-ad wrapper adds no rows and the game screen's ad holder stays empty.
     */
    @Test
    public void adsAreSkippedWhenThereIsNone() {
        IndexActivity index = home().get();
        RecyclerView list = index.findViewById(R.id.recyclerViewHome);
        assertTrue(list.getAdapter() instanceof NativeAdWrapAdapter);
        // items() follows the wrapper's adapter field to the inner infoList, so equal sizes mean
        // the wrapper inserted no ad rows.
        assertEquals(items(list.getAdapter()).size(), list.getAdapter().getItemCount());
        GameActivity game = play(index, "pic_free.tj");
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.ll_ad)).getChildCount());
    }

    /**
     * Paid path: the flag is set on resume, a yearly buy finishes with RESULT_OK, the host shows
     * SubOkDialog, and the subscriber-only picture opens straight into the course.
     */
    @Test
    public void paidSubscriptionOpensLockedPictures() {
        // Installed before home() so the resume sync during setup already finds the subscription.
        IxtafenBilling.store = new PaidStore();
        IndexActivity index = home().get();
        // the store holds the configured subscription: the resume sync sets the flag
        assertTrue(GameConfigUtil.IS_SUBSCRIBE.value());
        click(index.rlSubscribe);
        SubscribeActivity subscribe = opened(index, SubscribeActivity.class, IndexActivity.SUBSCRIBE_REQUEST_CODE);
        click(subscribe.findViewById(R.id.ll_yearly));
        assertTrue(subscribe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(subscribe).getResultCode());
        // Robolectric does not hand the finished screen's result back by itself; receiveResult
        // delivers RESULT_OK to the index screen's pending request for the subscribe intent.
        shadowOf(index).receiveResult(new Intent(index, SubscribeActivity.class), Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubOkDialog);
        click(cell(index.viewPager, o -> o instanceof TbImageGroupObj));
        IndexThemeActivity theme = opened(IndexThemeActivity.class);
        click(picture(theme.recyclerView, "pic_vip.tj"));
        Intent game = shadowOf(theme).getNextStartedActivity();
        // Instead of a subscribe screen, the picture now starts CourseActivity with the picture's
        // name as imageCode.
        assertTrue(game.getComponent().getClassName().endsWith("CourseActivity"));
        assertEquals("pic_vip.tj", game.getStringExtra("imageCode"));
    }

    // ---- helpers ----

    /** Launcher -> splash -> IndexActivity with its home list loaded. */
    static ActivityController<IndexActivity> home() {
        // Window focus is given because the launcher moves on from there; the started intent is
        // then waited for, up to 15 s.
        Robolectric.buildActivity(LauncherActivity.class).setup().windowFocusChanged(true);
        // One-slot array so the lambda can keep the intent it polled: getNextStartedActivity
        // removes the intent from the queue, so the first non-null read must be kept.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, next[0]).setup().windowFocusChanged(true);
        // The home list fills after setup, so this waits until at least one picture cell is laid
        // out.
        waitUntil(() -> cell(index.get().viewPager, o -> o instanceof IndexImageInfo) != null);
        return index;
    }

    /** Builds the activity that from started last, for a result with this request code. */
    static <T extends Activity> T opened(Activity from, Class<T> cls, int requestCode) {
        // The from screen's for-result queue is read, so both the target class and the request
        // code can be asserted before the screen is built from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(cls, started.intent).setup().windowFocusChanged(true).get();
    }

    /** Builds the activity started last. */
    static <T extends Activity> T opened(Class<T> cls) {
        // Reads the application's queue of started intents, for screens started without a request
        // code.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().windowFocusChanged(true).get();
    }

    /**
     * The cell of a bundled picture. Its .tj file may not be bundled yet; the lock is decided from
     * tb_image before the file is read, so an empty file stands in when it is missing.
     */
    static View picture(View list, String name) {
        // createNewFile returns true only when no file was there, so only files made here are
        // recorded for deletion and existing ones are left untouched.
        File tj = new File(TbImageDAO.getImageByName(name).path);
        try {
            if (tj.createNewFile()) {
                placeholders.add(tj);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        View[] found = {null};
        // Polls until the named picture's cell is bound and laid out, since a row's data may
        // arrive after the list is shown.
        waitUntil(() -> (found[0] = cell(list, o -> o instanceof IndexImageInfo && name.equals(((IndexImageInfo) o).name))) != null);
        return found[0];
    }

    /** Opens a picture from home as a player would, in the game screen (past the first game's course). */
    static GameActivity play(IndexActivity index, String name) {
        // A missing .tj is built from src/test/resources/bundled-svg: for pic_free.tj,
        // pic_free.svg is copied beside the target, converted by utilRes, moved to pic_free.tj,
        // and the SVG is deleted; this file is not recorded in placeholders.
        File tj = new File(TbImageDAO.getImageByName(name).path);
        if (!tj.exists()) {
            // not bundled yet: made with the program's own writer from the test's SVG
            try {
                File svg = new File(tj.getParentFile(), name.replace(".tj", ".svg"));
                // Files.copy throws if the SVG is already in place, which surfaces below as a
                // RuntimeException.
                Files.copy(new File("src/test/resources/bundled-svg/" + svg.getName()).toPath(), svg.toPath());
                Files.move(new File(new SvgToTJUtil().utilRes(svg.getPath())).toPath(), tj.toPath());
                svg.delete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        click(picture(index.viewPager, name));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is redirected to GameActivity, so the first-game course screen the
        // click may start is skipped.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started.setClass(index, GameActivity.class)).setup().windowFocusChanged(true).get();
        // Gives the game screen a second of posted loading before the caller reads its views.
        idle(1000);
        return game;
    }

    /** Lets the clock pass (posted work, click debounce) in step with real time for background threads. */
    static void idle(long ms) {
        // Works in 50 ms steps, rounded up: 1100 ms is 22 steps, 600 is 12, and 30 is still 1;
        // each step sleeps 10 ms of real time, so 1100 ms of looper time costs about 220 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The looper's clock is paused, so this real sleep is what gives background
                // threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15 s of real time; each failed check advances the looper 50 ms before
        // trying again, and running past the deadline fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    static void click(View view) {
        // 600 ms before the click clears the click debounce; performClick must return true,
        // meaning a listener handled it, and the 200 ms after lets the work it posts run.
        assertNotNull(view);
        idle(600);
        assertTrue(view.performClick());
        idle(200);
    }

    /**
     * Tests a list item; for home rows the item tested is the row's imageInfo when it has one.
     */
    interface Match {
        boolean test(Object item);
    }

    /** The shown list cell, in any RecyclerView under root, whose item matches; home rows stand for their picture. */
    static View cell(View root, Match match) {
        // Lays out the whole window at 1080 by 1920 first, because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
        return find(root, match);
    }

    private static View find(View root, Match match) {
        // Depth first: a RecyclerView's own items are tried before its children, so a list nested
        // in a row, such as the topic strip, is still searched; the first match wins.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) root;
            List<?> items = items(rv.getAdapter());
            // A null list, from an adapter with neither known field, skips straight to searching
            // the children.
            for (int i = 0; items != null && i < items.size(); i++) {
                Object item = items.get(i);
                // A home row with an imageInfo is tested as that picture; any other item is tested
                // as itself.
                if (item instanceof IndexHomeInfo && ((IndexHomeInfo) item).imageInfo != null) {
                    item = ((IndexHomeInfo) item).imageInfo;
                }
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                // Only items that have a bound holder can match, so a row scrolled off the 1920 px
                // window is not found.
                if (holder != null && match.test(item)) {
                    return holder.itemView;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An adapter's items (the framework adapter's infoList; a pass-through ad wrapper's inner adapter's). */
    private static List<?> items(Object adapter) {
        try {
            // Walks from the adapter's class up through its superclasses and takes the first field
            // named infoList or adapter; a List is returned, and anything else is treated as an
            // inner adapter and searched in turn. Null means no such field exists.
            for (Class<?> c = adapter.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("infoList") || f.getName().equals("adapter")) {
                        f.setAccessible(true);
                        Object v = f.get(adapter);
                        return v instanceof List ? (List<?>) v : items(v);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return null;
    }
}
