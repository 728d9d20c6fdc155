/*
 * Starts the app from its launcher intent and checks that the splash hands over to the home
 * screen. It then reads the bundled picture list straight from the assets. For each entry it looks
 * up the imported database row and opens the game screen on that row's file. The loop checks that
 * every bundled name was registered, and that each stored file loads without error and fills the
 * palette.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.model.ExtrasInfo;
import com.ixtafen.color.crystal.tinting.model.GameResConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.GameColorChooseView;
import com.ixtafen.color.crystal.tinting.ui.GameView;

import java.io.InputStreamReader;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: the splash imports the bundled pictures, then the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherImportTest {

    @Test
    public void splashImportsEveryBundledPictureAndTheGameReadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the manifest's launcher entry to LauncherActivity, so the run starts where the
        // installed app starts.
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup().windowFocusChanged(true);
        // Allows up to 6000 ms for the splash to finish and start the next screen; the returned
        // intent names that screen.
        Intent next = LaunchApp.waitForNextActivity(app, 6000);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());

        // The expected list is parsed here with Gson, apart from the app's import, so it does not
        // come from the code under test.
        GameResConfigInfo bundled = new Gson().fromJson(
                new InputStreamReader(app.getAssets().open("diamond_res_local.config")), GameResConfigInfo.class);
        // An empty extras list would let the loop below pass without checking anything.
        assertFalse(bundled.extras.isEmpty());
        for (ExtrasInfo extra : bundled.extras) {
            // The entry's name is used as the image code; a null row means that entry was not
            // imported, and the assertion message names it.
            TbImageObj image = TbImageDAO.getImageByCode(extra.name);
            assertNotNull(extra.name, image);
            // The extras carry a random work code, the stored file path and the image code.
            Intent play = new Intent(app, GameActivity.class).putExtra("code", UUID.randomUUID().toString())
                    .putExtra("path", image.path).putExtra("imageCode", image.code);
            GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
            GameColorChooseView palette = game.findViewById(R.id.colorChooseView);
            // Loading finishes asynchronously, so this polls up to 100 times; the returned intent
            // is ignored.
            for (int t = 0; t < 100 && palette.getAdapter().getItemCount() == 0; t++) {
                LaunchApp.waitForNextActivity(app, 50);
            }
            GameView gameView = game.findViewById(R.id.gameView);
            // Both checks carry the picture name, so a failure points at the bundled entry that
            // broke.
            assertFalse(extra.name, gameView.isError());
            assertTrue(extra.name, palette.getAdapter().getItemCount() > 0);
        }
    }
}
