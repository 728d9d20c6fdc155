package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.activity.LauncherActivity;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.LayerInfo;
import com.ixtafen.color.crystal.tinting.ui.GameView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user would: start it, wait for the game screen, click, tap circles. */
final class Play {

    private Play() {
    }

    /** Launcher (splash import), then the home screen with its lists loaded. */
    static ActivityController<IndexActivity> startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup().windowFocusChanged(true);
        Intent index = LaunchApp.waitForNextActivity(app, 6000);
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class, index).setup();
        home.windowFocusChanged(true);
        LaunchApp.waitForNextActivity(app, 2000);
        return home;
    }

    /** Waits until the picture is loaded (the palette is filled). */
    static GameActivity loaded(GameActivity game) throws Exception {
        RecyclerView palette = game.findViewById(R.id.colorChooseView);
        for (int t = 0; t < 100 && palette.getChildCount() == 0; t++) {
            LaunchApp.waitForNextActivity(game.getApplication(), 50);
        }
        assertTrue(palette.getChildCount() > 0);
        return game;
    }

    /** A click, then 600 ms for what it posts (and past the app's double-click guards). */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The circles of every layer, as the view holds them (scaled to its box). */
    static List<CircleInfo> circles(GameView view) throws Exception {
        List<CircleInfo> all = new ArrayList<>();
        for (LayerInfo layer : ((GameConfigInfo) field(view, "gameConfigInfo")).values()) {
            all.addAll(layer.values());
        }
        all.sort((a, b) -> a.layerPosition != b.layerPosition ? a.layerPosition - b.layerPosition : a.id - b.id);
        return all;
    }

    /** The first circle of the colour group on the layer. */
    static CircleInfo circle(GameView view, int layer, int group) throws Exception {
        for (CircleInfo c : circles(view)) {
            if (c.layerPosition == layer && c.groupId == group) {
                return c;
            }
        }
        return null;
    }

    /** A tap at the circle's centre on screen: GameView draws design x at (x + translationX) * scaleHome. */
    static void tap(GameView view, CircleInfo c) throws Exception {
        float scale = (Float) field(view, "scaleHome");
        tapAt(view, (c.x + (Float) field(view, "translationX")) * scale, (c.y + (Float) field(view, "translationY")) * scale);
    }

    static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
