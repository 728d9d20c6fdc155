/*
 * Plays a whole session as a new user. It opens the free picture from the home recommend strip
 * through the tutorial, then paints, undoes and redoes, and picks a texture and a background. It
 * leaves the picture, reopens it from My works and finishes it, then duplicates and deletes a
 * copy. The Play helpers drive the taps and clicks, and LaunchApp.waitForNextActivity serves as a
 * timed wait for work on other threads. Saved state is read back from the Paper books and
 * TbGameConfigDAO.
 */
package com.ixtafen.color.crystal.tinting;

import static com.ixtafen.color.crystal.tinting.Play.circle;
import static com.ixtafen.color.crystal.tinting.Play.circles;
import static com.ixtafen.color.crystal.tinting.Play.click;
import static com.ixtafen.color.crystal.tinting.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.activity.CourseActivity;
import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexFragment;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.dialog.GameWinDialog;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.YesNoDialog;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;

import java.io.File;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A new user colours the free picture from the home tab, leaves it, and finishes it from My works. */
@RunWith(RobolectricTestRunner.class)
public class ColourPictureTest {

    @Test
    public void newUserColoursTheFreePictureLeavesItAndFinishesItFromMyWorks() throws Exception {
        ActivityController<IndexActivity> home = Play.startHome();
        GameActivity game = openFreePicture(home);
        String code = game.getIntent().getStringExtra("code");
        GameView gameView = game.findViewById(R.id.gameView);
        RecyclerView palette = game.findViewById(R.id.colorChooseView);
        // Red takes paint under the first palette colour, while blue takes paint only after the
        // second palette entry is chosen.
        CircleInfo red = circle(gameView, 0, 0), blue = circle(gameView, 0, 1);
        // colour "1" is chosen first: a circle numbered 2 takes no paint, one numbered 1 does
        tap(gameView, blue);
        assertFalse(blue.isTinting);
        tap(gameView, red);
        assertTrue(red.isTinting);
        // the first fill is saved at once, on the IO thread
        for (int t = 0; t < 40 && TbGameConfigDAO.getGameConfigByCode(code) == null; t++) {
            LaunchApp.waitForNextActivity(game.getApplication(), 50);
        }
        assertNotNull(TbGameConfigDAO.getGameConfigByCode(code));
        click(palette.getChildAt(1));
        tap(gameView, blue);
        // A correct fill sets tintingColor to the circle's own colour.
        assertEquals(blue.color, blue.tintingColor);
        // Undo removes only the latest fill, blue's, and redo puts it back.
        click(game.findViewById(R.id.iv_tools_back));
        assertFalse(blue.isTinting);
        click(game.findViewById(R.id.iv_tools_redo));
        assertTrue(blue.isTinting);
        // a texture from the texture panel paints the next circles; a background from its panel
        click(game.findViewById(R.id.ivTextureView));
        // Picking the second texture stores BG_TYPE 2, which later fills carry as their bgType.
        click(((RecyclerView) game.findViewById(R.id.imageGroupPaper).findViewById(R.id.recyclerView)).getChildAt(1));
        assertEquals(2, (int) GameConfigUtil.BG_TYPE.<Integer>value());
        click(game.findViewById(R.id.iv_tools_bg));
        // The background panel's first child is a list, and its third entry is chosen here. The
        // resulting colour is kept to check that reopening restores it.
        click(((RecyclerView) ((ViewGroup) game.findViewById(R.id.gameBgChooseView)).getChildAt(0)).getChildAt(2));
        int background = gameView.getColorBg();

        // Back saves: the work, its entry for My works, its row and its thumbnail
        leave(game);
        // Only red and blue were painted, so the saved work holds exactly two painted circles.
        GameConfigInfo saved = Paper.book("config").read(code);
        assertEquals(2, saved.values().get(0).values().stream().filter(c -> c.isTinting).count());
        assertNotNull(Paper.book("index_config").read(code));
        TbGameConfigObj row = TbGameConfigDAO.getGameConfigByCode(code);
        // The state is 0 while the picture is unfinished and becomes 1 after the win, which is
        // checked further down.
        assertEquals(0.5f, row.gameProgress, 0.001f);
        assertEquals(0, row.state);
        assertTrue(new File(row.indexPath).exists());

        // My works shows it; its dialog continues it where it was left
        click(home.get().findViewById(R.id.iv_work));
        RecyclerView works = worksList(home);
        assertEquals(1, works.getAdapter().getItemCount());
        click(openWork(works).findViewById(R.id.bt_continue));
        // Continue starts GameActivity with the same code, so the saved work is loaded again.
        Intent next = shadowOf(home.get().getApplication()).getNextStartedActivity();
        assertEquals(code, next.getStringExtra("code"));
        game = Play.loaded(Robolectric.buildActivity(GameActivity.class, next).setup().get());
        gameView = game.findViewById(R.id.gameView);
        palette = game.findViewById(R.id.colorChooseView);
        assertEquals(background, gameView.getColorBg());
        CircleInfo last = null;
        // For each colour group in turn, this selects its palette entry and fills every circle
        // still unpainted. last ends up as the final circle tapped.
        for (int group = 0; group < 2; group++) {
            click(palette.getChildAt(group));
            for (CircleInfo c : circles(gameView)) {
                if (c.groupId == group && !c.isTinting) {
                    tap(gameView, last = c);
                }
            }
        }
        // The texture chosen in the first session still applies after reopening, since the final
        // fill carries bgType 2.
        assertEquals(2, last.bgType);
        for (int group = 0; group < 2; group++) {
            // each finished colour shows its tick in the palette
            assertEquals(View.VISIBLE, palette.getChildAt(group).findViewById(R.id.iv_done).getVisibility());
        }
        // the last circle ends the game: the win dialog plays its animation and closes
        LaunchApp.waitForNextActivity(game.getApplication(), 2000);
        // The wait of 2000 above lets the win animation reach its end and the dialog close itself.
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof GameWinDialog);
        assertEquals(1f, ((LottieAnimationView) win.findViewById(R.id.lottieView)).getProgress(), 0f);
        assertFalse(win.isShowing());
        // Finishing one game raises the play counter to exactly 1.
        assertEquals(1, (int) GameConfigUtil.GAME_PLAY_COUNT.<Integer>value());
        leave(game);
        assertEquals(1, TbGameConfigDAO.getGameConfigByCode(code).state);

        // duplicate, then delete the copy
        click(openWork(works).findViewById(R.id.iv_new));
        assertEquals(2, works.getAdapter().getItemCount());
        assertEquals(2, TbGameConfigDAO.getGameConfigs().size());
        // Deleting the first item and confirming in YesNoDialog removes the copy, so the one row
        // left keeps the original code.
        click(openWork(works).findViewById(R.id.iv_del));
        Dialog yesNo = ShadowDialog.getLatestDialog();
        assertTrue(yesNo instanceof YesNoDialog);
        click(yesNo.findViewById(R.id.bt_continue));
        assertEquals(1, works.getAdapter().getItemCount());
        assertEquals(code, TbGameConfigDAO.getGameConfigs().get(0).code);
    }

    /** Taps the free picture of the home tab's recommend strip; the first time the tutorial comes first. */
    private static GameActivity openFreePicture(ActivityController<IndexActivity> home) throws Exception {
        // The free cell is the one whose iv_free_type badge is not visible, and if several match,
        // the last one is kept.
        RecyclerView recommends = home.get().findViewById(R.id.recyclerViewReco);
        View free = null;
        for (int i = 0; i < recommends.getChildCount(); i++) {
            View cell = recommends.getChildAt(i);
            if (cell.findViewById(R.id.iv_free_type).getVisibility() != View.VISIBLE) {
                free = cell;
            }
        }
        click(free);
        // A new user's first picture goes to CourseActivity first, and finishing the tutorial
        // starts GameActivity with imageCode pic_free.tj.
        Intent course = shadowOf(home.get().getApplication()).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        CourseActivity tutorial = Robolectric.buildActivity(CourseActivity.class, course).setup().get();
        click(tutorial.findViewById(R.id.tv_finish));
        Intent play = shadowOf(home.get().getApplication()).getNextStartedActivity();
        assertEquals("pic_free.tj", play.getStringExtra("imageCode"));
        return Play.loaded(Robolectric.buildActivity(GameActivity.class, play).setup().get());
    }

    /**
     * Back starts saving before the activity finishes, so this makes up to 50 waits of 100 until
     * isFinishing is true.
     */
    private static void leave(GameActivity game) throws Exception {
        game.onBackPressed();
        for (int i = 0; i < 50 && !game.isFinishing(); i++) {
            LaunchApp.waitForNextActivity(game.getApplication(), 100);
        }
        assertTrue(game.isFinishing());
    }

    /**
     * Returns the list inside the home activity's IndexFragment, which holds My works, or null
     * when no such fragment is attached.
     */
    private static RecyclerView worksList(ActivityController<IndexActivity> home) {
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Clicks the first work and requires the newest dialog to be a showing IndexBeginDialog, whose
     * buttons the callers then use.
     */
    private static IndexBeginDialog openWork(RecyclerView works) {
        click(works.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IndexBeginDialog && dialog.isShowing());
        return (IndexBeginDialog) dialog;
    }
}
