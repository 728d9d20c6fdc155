// Stand-in for the ew SDK's BridgeManager: exposes the registered JsModule classes to a WebView as one
// JavaScript object per bridge name. A page calls NAME.call("handler", "msg"); the static handler
// handler(activity, msg) of a registered module runs and its result comes back as a string (or null).
package com.ew.sdk.common.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ew.sdk.common.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeManager {

    private static final BridgeManager INSTANCE = new BridgeManager();

    private final Map<String, List<Class<? extends JsModule>>> bridges = new ConcurrentHashMap<>();
    private String current;

    public static BridgeManager getInstance() {
        return INSTANCE;
    }

    /** Forgets every bridge and module. */
    public synchronized void reset() {
        bridges.clear();
    }

    /** Selects (and creates) the bridge that the next register calls add to. */
    public synchronized BridgeManager bridge(String name) {
        current = name;
        if (!bridges.containsKey(name)) {
            bridges.put(name, new CopyOnWriteArrayList<Class<? extends JsModule>>());
        }
        return this;
    }

    public synchronized BridgeManager register(Class<? extends JsModule> module) {
        List<Class<? extends JsModule>> modules = current == null ? null : bridges.get(current);
        if (modules != null && !modules.contains(module)) {
            modules.add(module);
        }
        return this;
    }

    public boolean has(String name) {
        return bridges.containsKey(name);
    }

    /** Adds every bridge known now to the WebView; the modules are looked up at call time. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void attach(Activity activity, WebView webView) {
        for (String name : bridges.keySet()) {
            webView.addJavascriptInterface(new Bridge(activity, name), name);
        }
    }

    public static class Bridge {
        private final Activity activity;
        private final String name;

        Bridge(Activity activity, String name) {
            this.activity = activity;
            this.name = name;
        }

        @JavascriptInterface
        public String call(String handler, String msg) {
            List<Class<? extends JsModule>> modules = INSTANCE.bridges.get(name);
            if (modules != null) {
                for (Class<? extends JsModule> module : modules) {
                    for (Method method : module.getMethods()) {
                        Class<?>[] types = method.getParameterTypes();
                        // Handlers declared for a WebActivity are skipped when the page lives in another activity.
                        if (method.getName().equals(handler) && Modifier.isStatic(method.getModifiers())
                                && types.length == 2 && types[0].isInstance(activity) && types[1] == String.class) {
                            try {
                                Object result = method.invoke(null, activity, msg);
                                return result == null ? null : String.valueOf(result);
                            } catch (Exception e) {
                                Logger.error(e);
                                return null;
                            }
                        }
                    }
                }
            }
            Logger.error(name + " has no handler " + handler);
            return null;
        }
    }
}
