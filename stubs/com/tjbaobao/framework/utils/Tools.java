// Replacement for the com.tjbaobao.framework class Tools, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.tjbaobao.framework.base.BaseApplication;

import java.io.InputStream;

/** Small helpers that use the application context, so they also work in static initialisers. */
public class Tools {

    private static long lastClickTime;
    /** The application of the last accepted click: a new run of the app starts with no click. */
    private static Context lastClickApp;

    private static Context context() {
        return BaseApplication.getContext();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }

    public static String getResString(int resId) {
        return context().getString(resId);
    }

    public static int getResColor(int colorRes) {
        return context().getColor(colorRes);
    }

    /** Debounce: true when the previous accepted click, in this run of the app, was less than 500 ms ago. */
    public static synchronized boolean cantOnclik() {
        long now = SystemClock.uptimeMillis();
        if (lastClickApp == context() && now - lastClickTime < 500) {
            return true;
        }
        lastClickApp = context();
        lastClickTime = now;
        return false;
    }

    /** An asset's stream, or null when it is missing. */
    public static InputStream getAssetsInputSteam(String assetPath) {
        try {
            return context().getAssets().open(assetPath);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPad() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        Runnable show = () -> Toast.makeText(context(), msg, duration).show();
        if (isMainThread()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void printLog(String msg) {
        Log.d("Tools", String.valueOf(msg));
    }

    /** Press feedback: the theme's selectable-item ripple as the view's foreground (borderless if asked). */
    public static void setOnclickBackground(View view, boolean borderless) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        int attr = borderless ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground;
        if (view.getContext().getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            view.setForeground(view.getContext().getDrawable(value.resourceId));
        }
    }

    /** Opens the app's page in a store app; false when no app can show it. */
    public static boolean rate() {
        Context context = context();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
