/*
 * Checks the three tutorial flows in Robolectric: the drawer's view-only tutorial, the pages
 * before the first game, and the one before the first free drawing. Before each test the raw
 * tutorial clips that look like MP4 files with an H.264 track are registered with
 * ShadowMediaPlayer, and every player the app creates is recorded. playing() hands each page's
 * TextureView a surface once, then finds the single playing player and maps it back to its raw id,
 * while dot() reads the indicator's colour at a page's place from a drawn bitmap.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtafen.color.crystal.tinting.activity.CourseActivity;
import com.ixtafen.color.crystal.tinting.activity.CourseGameFreeActivity;
import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.GameFreeActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexCourseActivity;
import com.ixtafen.color.crystal.tinting.ui.ScaleCircleNavigator;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The tutorials: from the drawer, before the first game and before the first free drawing. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer the app creates, collected by the create listener.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Maps media info back to its raw id, so a playing player names its clip.
     */
    private final Map<ShadowMediaPlayer.MediaInfo, Integer> videos = new HashMap<>();
    /**
     * TextureViews that already got a surface, so each gets one only once.
     */
    private final Set<TextureView> shown = new HashSet<>();

    /** The host's decoder: a raw video plays when it is an MP4 file with an H.264 track. */
    @Before
    public void decoder() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int[] raws = {R.raw.tutorial_fill, R.raw.tutorial_chang, R.raw.tutorial_group,
                R.raw.draw_draw, R.raw.draw_eraser, R.raw.draw_zoom};
        for (int raw : raws) {
            String file;
            try (InputStream in = app.getResources().openRawResource(raw)) {
                // ISO-8859-1 maps each byte to one char, so MP4 box names can be searched as text.
                file = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
            // An MP4 file has its ftyp box type at byte 4, after the four-byte size; moov, avc1
            // (the H.264 sample entry) and mdat must also be present.
            if (file.startsWith("ftyp", 4) && file.contains("moov") && file.contains("avc1") && file.contains("mdat")) {
                // 1000 ms long with no preparation delay; clips that fail the check get no info.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
                videos.put(info, raw);
                // The android.resource URI of the raw, the data source under which a player of
                // that resource finds its info.
                Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), info);
            }
        }
    }

    /** Gives each new page its surface, as the window does once it is shown; returns the one video that plays. */
    private int playing(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ViewGroup page = (ViewGroup) fragment.getView();
            // Takes the page's last child as its video view.
            TextureView texture = (TextureView) page.getChildAt(page.getChildCount() - 1);
            if (shown.add(texture)) {
                // The surface the window would give once the page is shown, 1080 by 1440.
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1440);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        int video = 0;
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                // A second playing player fails here; 0 is returned when none plays.
                assertEquals(0, video);
                video = videos.get(shadowOf(player).getMediaInfo());
            }
        }
        return video;
    }

    /** The indicator's dot colour at a page's place (the navigator draws the dots in a centred row). */
    private static int dot(Activity activity, int page, int pages) {
        ScaleCircleNavigator dots = (ScaleCircleNavigator) ((MagicIndicator) activity.findViewById(R.id.magicIndicator)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        // Dots sit 20 dp apart, converted to pixels by the screen density.
        float step = dots.getResources().getDisplayMetrics().density * 20;
        // Offset from the centre in steps: with 6 pages, page 0 sits at -2.5 steps and page 4 at
        // +1.5.
        float x = dots.getWidth() / 2f + (page - (pages - 1) / 2f) * step;
        // Sampled on the row's middle line.
        return bitmap.getPixel((int) x, dots.getHeight() / 2);
    }

    @Test
    public void drawerTutorialShowsSixViewOnlyPagesWithDotsAndOneVideoAtATime() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent intent = DrawerTest.click(index.findViewById(R.id.rlCourse));
        assertEquals(IndexCourseActivity.class.getName(), intent.getComponent().getClassName());
        IndexCourseActivity course = Robolectric.buildActivity(IndexCourseActivity.class, intent).setup().get();
        ViewPager pager = course.findViewById(R.id.viewPager);
        // Six pages, no next button, the first clip playing and the first dot in the current-page
        // colour.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, course.findViewById(R.id.tv_next).getVisibility());
        assertEquals(R.raw.tutorial_fill, playing(course));
        assertEquals(0xFF444444, dot(course, 0, 6));

        // Moving to page 4 plays its clip, moves the current colour to dot 4, greys dot 0 and
        // shows that page's tip.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.raw.draw_eraser, playing(course));
        assertEquals(0xFF444444, dot(course, 4, 6));
        assertEquals(0xFFCCCCCC, dot(course, 0, 6));
        assertEquals(app.getString(R.string.course_activity_game_free_tip_2),
                ((TextView) course.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void firstGameTutorialLeadsIntoTheGameWithItsPicture() {
        // The extras the tutorial must pass on to the game.
        Intent intent = new Intent(app, CourseActivity.class).putExtra("code", "work-1")
                .putExtra("path", "picture.tj").putExtra("imageCode", "picture");
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        assertEquals(R.raw.tutorial_fill, playing(course));
        View next = course.findViewById(R.id.tv_next);
        // Two next taps move through the second and third clips.
        for (int page = 1; page < 3; page++) {
            DrawerTest.click(next);
            assertEquals(page == 1 ? R.raw.tutorial_chang : R.raw.tutorial_group, playing(course));
        }
        // The third tap opens the game with the same three extras and finishes the tutorial.
        Intent game = DrawerTest.click(next);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("work-1", game.getStringExtra("code"));
        assertEquals("picture.tj", game.getStringExtra("path"));
        assertEquals("picture", game.getStringExtra("imageCode"));
        assertTrue(course.isFinishing());
    }

    @Test
    public void firstFreeDrawingGoesThroughItsTutorialOnce() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Opens the free tab; its list is the recycler on pager page 1.
        DrawerTest.click(index.findViewById(R.id.iv_free));
        RecyclerView free = ((ViewPager) index.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.recyclerView);
        // The first free drawing goes through the tutorial first.
        Intent intent = DrawerTest.click(free.getChildAt(0));
        assertEquals(CourseGameFreeActivity.class.getName(), intent.getComponent().getClassName());
        CourseGameFreeActivity course = Robolectric.buildActivity(CourseGameFreeActivity.class, intent).setup().get();
        assertEquals(R.raw.draw_draw, playing(course));
        // Finishing opens the editor with the same code and clears the first-free flag, so the
        // next tap goes straight to the editor.
        Intent editor = DrawerTest.click(course.findViewById(R.id.tv_finish));
        assertEquals(GameFreeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(intent.getStringExtra("code"), editor.getStringExtra("code"));
        assertFalse(GameConfigUtil.IS_FIRST_GAME_FREE.value());
        Intent second = DrawerTest.click(free.getChildAt(0));
        assertEquals(GameFreeActivity.class.getName(), second.getComponent().getClassName());
        // Sets the flag back to true, as it was for a first free drawing.
        GameConfigUtil.IS_FIRST_GAME_FREE.value(true);
    }
}
