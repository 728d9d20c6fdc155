package com.ixtafen.color.crystal.tinting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.ixtafen.resserver.ResServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a unit test (no *Test name, so surefire skips it): "starts the app" the way a launcher
 * does, follows every activity the app starts and writes one PNG per activity shown.
 * Run by {@link StartApp} (mvn -q -Pstart). With -Dres.server=true the app's resource server is the stand-in
 * {@link ResServer} on this machine, serving {@link #RES_SERVER} (the app's setting res.server.url points at it).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    static final File OUT = new File(System.getProperty("start.out", "target/start"));
    static final int MAX_SCREENS = Integer.getInteger("start.maxScreens", 10);
    static final File RES_SERVER = new File("src/test/resources/res-server");

    @Test
    public void launch() throws Exception {
        ResServer server = null;
        if (Boolean.getBoolean("res.server")) {
            server = ResServer.start(RES_SERVER, 0);
            System.setProperty("res.server.url", server.url());
            System.out.println("[start] resource server stand-in at " + server.url() + " serving " + RES_SERVER);
        }
        try {
            launchAndFollow();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void launchAndFollow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        OUT.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).setup();
            // the window gains focus once shown, as on a device
            controller.windowFocusChanged(true);
            Activity activity = controller.get();
            // let posted work and background loads settle, with the clock following real time
            intent = waitForNextActivity(app, 1000);
            File png = new File(OUT, String.format("%02d-%s.png", n, cls.getSimpleName()));
            screenshot(activity, png);
            System.out.println("[start] shown " + cls.getName() + " -> " + png);
            // splash timers etc.: then follow the next activity
            if (intent == null) {
                intent = waitForNextActivity(app, 6000);
            }
            if (intent != null && intent.getComponent() == null) {
                intent = null; // implicit intent (browser, share...) - nothing of ours to show
            }
        }
    }

    /** Runs the main looper in 50 ms steps, in step with real time, until an activity is started. */
    static Intent waitForNextActivity(Application app, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
