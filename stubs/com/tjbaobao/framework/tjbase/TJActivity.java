// Replacement for the com.tjbaobao.framework class TJActivity, written from the app's callers.
package com.tjbaobao.framework.tjbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.BaseHandler;

import java.io.Serializable;

/**
 * Base activity. onCreate runs, after super.onCreate: onInitValues, onInitTitleBar(null), onInitView (which sets
 * the content view itself) and onLoadData. Messages sent to handler reach onHandleMessage on the main thread.
 */
public abstract class TJActivity extends AppCompatActivity {

    protected BaseHandler handler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg, msg.what, msg.obj);
        }
    };
    private boolean twoClickExit = false;
    private String twoClickExitTip;
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitValues(savedInstanceState);
        onInitTitleBar(null);
        onInitView();
        onLoadData();
    }

    protected void onInitValues(Bundle savedInstanceState) {
    }

    protected void onInitTitleBar(BaseTitleBar titleBar) {
    }

    protected abstract void onInitView();

    protected abstract void onLoadData();

    public void onHandleMessage(Message msg, int what, Object obj) {
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, String[] keys, Object... values) {
        startActivity(buildIntent(this, cls, keys, values));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }

    public void startActivityAndFinish(Class<?> cls, String[] keys, Object... values) {
        startActivity(cls, keys, values);
        finish();
    }

    public void finish(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /** Turns "press back twice to exit" on or off. */
    public void isOnclickTwoExit(boolean enable) {
        twoClickExit = enable;
    }

    /** Turns "press back twice to exit" on. */
    public void isOnclickTwoExit() {
        twoClickExit = true;
    }

    public void setOnclickTwoExitTip(String tip) {
        twoClickExitTip = tip;
    }

    @Override
    public void onBackPressed() {
        if (!twoClickExit) {
            super.onBackPressed();
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (lastBackTime != 0 && now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            Toast.makeText(this, twoClickExitTip != null ? twoClickExitTip : "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    /** An intent to cls with typed extras: keys[i] gets values[i]. */
    static Intent buildIntent(Context context, Class<?> cls, String[] keys, Object[] values) {
        Intent intent = new Intent(context, cls);
        if (keys == null || values == null) {
            return intent;
        }
        for (int i = 0; i < keys.length && i < values.length; i++) {
            String key = keys[i];
            Object value = values[i];
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (float) (Float) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) (Double) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                intent.putExtra(key, value.toString());
            }
        }
        return intent;
    }
}
