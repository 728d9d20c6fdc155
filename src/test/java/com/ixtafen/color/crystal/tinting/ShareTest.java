/*
 * Drives the app from the launcher to a picture with one circle coloured, presses Done, and
 * exercises ShareActivity. Without a video encoder the video choice stays hidden. After
 * Robolectric's codec is registered, the test checks the preview, the saved PNG and its watermark,
 * the saved video and the send intent. A second test swaps in PaidStore so the subscription flag
 * is set and the saved picture has no mark. Its finally block restores the static store and flag,
 * which would otherwise carry over into later tests.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.activity.ShareActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.ui.GameColorChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.billing.IxtafenBilling;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

/** Share and export: Done on a coloured picture opens ShareActivity, which saves or sends it as a picture or a video. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A new instance for each test method, so this is the current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void doneOpensShareWhichReplaysAndSavesOrSendsPictureAndVideo() throws Exception {
        Intent intent = colourAndPressDone();
        // The same code names the saved gallery files, as code + ".png".
        String code = intent.getStringExtra("code");
        // No encoder on the host: the share dialog does not offer a video.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Dialog choice = openShareDialog(share, R.id.iv_share_local);
        // Polls up to 100 times while the video row is still visible, in case it is hidden late.
        for (int t = 0; t < 100 && choice.findViewById(R.id.ll_video).getVisibility() == View.VISIBLE; t++) {
            LaunchApp.waitForNextActivity(app, 50);
        }
        assertEquals(View.GONE, choice.findViewById(R.id.ll_video).getVisibility());
        choice.cancel();
        // This screen is closed before the encoder is registered, and the next one is built
        // afresh.
        share.findViewById(R.id.iv_back).performClick();

        // Robolectric's fake codec, given room for a frame, passes frames through as the encoder.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        // Built after addEncoder, so this instance finds an AVC encoder.
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        LaunchApp.waitForNextActivity(app, 500);
        // the preview shows the saved work (it draws nothing until it has it); "see" takes its background away
        View preview = share.findViewById(R.id.gamePlayView);
        // The top-left pixel of a drawn snapshot must be opaque while the background is on.
        assertNotEquals(Color.TRANSPARENT, snapshot(preview).getPixel(0, 0));
        share.findViewById(R.id.iv_see).performClick();
        assertEquals(Color.TRANSPARENT, snapshot(preview).getPixel(0, 0));
        // The pause separates the two "see" taps; the second puts the background back.
        LaunchApp.waitForNextActivity(app, 100);
        share.findViewById(R.id.iv_see).performClick();

        // save here, picture: a 1080 px PNG in the gallery, watermarked (not subscribed)
        choice = openShareDialog(share, R.id.iv_share_local);
        // With the encoder present, the video row now shows.
        assertEquals(View.VISIBLE, choice.findViewById(R.id.ll_video).getVisibility());
        choice.findViewById(R.id.ll_pic).performClick();
        // The saved PNG is found by display name among finished gallery items.
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(
                galleryItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, code + ".png")));
        assertEquals(1080, saved.getWidth());
        Bitmap mark = BitmapFactory.decodeResource(app.getResources(), R.drawable.watermark);
        // x and y are the centre of the watermark bitmap.
        int x = mark.getWidth() / 2, y = mark.getHeight() / 2;
        Bitmap expected = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
        // The expected pixel is the mark drawn over the background colour sampled at the
        // bottom-left, which lies outside the mark.
        expected.eraseColor(saved.getPixel(0, 1079)); // the background, under the mark
        new Canvas(expected).drawBitmap(mark, 0, 0, null);
        // The mark sits flush in the bottom-right corner; e.g. a 200×100 mark gives centre (100,
        // 50), so the sampled pixel is (980, 1030).
        int inCorner = saved.getPixel(1080 - mark.getWidth() + x, 1080 - mark.getHeight() + y);
        // The corner must differ from the plain background, which shows the mark is there; near()
        // then allows small blending differences.
        assertNotEquals(saved.getPixel(0, 1079), inCorner);
        assertTrue(Integer.toHexString(inCorner), near(expected.getPixel(x, y), inCorner));
        // Dismisses the dialog left open after the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_continue).performClick();

        // save here, video: progress to done, then the video is in the gallery
        openShareDialog(share, R.id.iv_share_local).findViewById(R.id.ll_video).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The video takes longer than the picture, so this allows up to 200 polls until Continue
        // shows.
        for (int t = 0; t < 200 && progress.findViewById(R.id.bt_continue).getVisibility() != View.VISIBLE; t++) {
            LaunchApp.waitForNextActivity(app, 50);
        }
        assertEquals(View.VISIBLE, progress.findViewById(R.id.bt_continue).getVisibility());
        try (Cursor videos = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.SIZE}, null, null, null)) {
            // The first video row must exist and have a non-zero size.
            assertTrue(videos.moveToFirst());
            assertTrue(videos.getLong(0) > 0);
        }
        progress.findViewById(R.id.bt_continue).performClick();

        // more: the share sheet gets the picture through the FileProvider
        openShareDialog(share, R.id.iv_share_more).findViewById(R.id.ll_pic).performClick();
        // The intent started is the chooser, and the actual send is wrapped in EXTRA_INTENT.
        Intent chooser = LaunchApp.waitForNextActivity(app, 500);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be the app's own provider string, and the stream must decode to a
        // 1080 px picture.
        assertEquals(app.getString(R.string.authorities), stream.getAuthority());
        assertEquals(1080, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void aSubscriberSavesThePictureWithoutWatermark() throws Exception {
        // store is static, so this swap affects the home screen built below.
        IxtafenBilling.store = new PaidStore();
        try {
            Intent intent = colourAndPressDone();
            // the home screen's subscription sync finds the subscription
            Robolectric.buildActivity(IndexActivity.class).setup();
            LaunchApp.waitForNextActivity(app, 500);
            // The sync has run within the wait above and set the flag.
            assertTrue(GameConfigUtil.IS_SUBSCRIBE.value());
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            openShareDialog(share, R.id.iv_share_local).findViewById(R.id.ll_pic).performClick();
            Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(
                    galleryItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getStringExtra("code") + ".png")));
            Bitmap mark = BitmapFactory.decodeResource(app.getResources(), R.drawable.watermark);
            // At the mark's centre the pixel equals the background, so nothing was drawn there.
            assertEquals(saved.getPixel(0, 1079),
                    saved.getPixel(1080 - mark.getWidth() / 2, 1080 - mark.getHeight() / 2));
        } finally {
            // Restored even on failure, so later tests see the plain store and no subscription.
            IxtafenBilling.store = new IxtafenBilling.Store();
            GameConfigUtil.IS_SUBSCRIBE.value(false);
        }
    }

    /** From the start: the splash imports the pictures; one circle of the free picture is coloured, then Done. */
    private Intent colourAndPressDone() throws Exception {
        // The launcher is built without an intent, which is enough for the splash import.
        Robolectric.buildActivity(LauncherActivity.class).setup().windowFocusChanged(true);
        LaunchApp.waitForNextActivity(app, 6000);
        // pic_free.tj is one of the bundled pictures, available once the import is done.
        TbImageObj image = TbImageDAO.getImageByCode("pic_free.tj");
        Intent play = new Intent(app, GameActivity.class).putExtra("code", UUID.randomUUID().toString())
                .putExtra("path", image.path).putExtra("imageCode", image.code);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        GameColorChooseView palette = game.findViewById(R.id.colorChooseView);
        for (int t = 0; t < 100 && palette.getAdapter().getItemCount() == 0; t++) {
            LaunchApp.waitForNextActivity(app, 50);
        }
        // a tap on the top-left circle of the picture, as it is first shown, colours it
        GameView gameView = game.findViewById(R.id.gameView);
        long now = SystemClock.uptimeMillis();
        // One third of the width and height; e.g. a 900×900 view gives (300, 300).
        float x = gameView.getWidth() / 3f, y = gameView.getHeight() / 3f;
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // checkChange is true only if the tap changed the work; otherwise Done would have nothing
        // to share.
        assertTrue(gameView.checkChange());
        LaunchApp.waitForNextActivity(app, 500);
        game.findViewById(R.id.iv_done).performClick();
        // Done leads to ShareActivity, whose intent is handed back for the tests to build.
        Intent share = LaunchApp.waitForNextActivity(app, 5000);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    private Dialog openShareDialog(ShareActivity share, int button) throws Exception {
        // taps in the same frame, or within 500 ms of the last in a dialog, are ignored
        LaunchApp.waitForNextActivity(app, 100);
        share.findViewById(button).performClick();
        LaunchApp.waitForNextActivity(app, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Bitmap snapshot(View view) {
        // The bitmap takes the view's size, so the view must already be laid out with a non-zero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Uri galleryItem(Uri collection, String name) {
        // IS_PENDING=0 limits the match to items whose writing has finished.
        try (Cursor cursor = app.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.IS_PENDING + "=0",
                new String[]{name}, null)) {
            assertTrue(name, cursor.moveToFirst());
            // The row's _ID appended to the collection gives the item's content URI.
            return Uri.withAppendedPath(collection, cursor.getString(0));
        }
    }

    /**
     * Near when each channel differs by under 12; e.g. 0x808080 and 0x8A8080 differ by 10 in red
     * and pass.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }
}
