// Stand-in for the maker's SdkX Java entry (com.ixtafen.sdkx_java.SdkX): answers with the defaults of
// com.ixtafen.sdkx.SdkXComponent (launch flow reports success, terms and privacy pages show nothing).
package com.ixtafen.sdkx_java;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.sdkx.LaunchAction;
import com.ixtafen.sdkx.SdkXComponent;

import java.util.List;

import kotlin.Unit;

public final class SdkX {

    /** No channel overrides anything: every member is SdkXComponent's default. */
    private static final SdkXComponent COMPONENT = new SdkXComponent() {
    };

    private SdkX() {
    }

    public interface LaunchCallback {
        void onResult(LaunchAction action, boolean result);
    }

    public static void launchFlow(AppCompatActivity activity, List<LaunchAction> actions, LaunchCallback callback) {
        COMPONENT.launchFlow(activity, actions, (action, result) -> {
            callback.onResult(action, result);
            return Unit.INSTANCE;
        });
    }

    public static void showTerms(Activity activity) {
        COMPONENT.showTerms(activity);
    }

    public static void showPrivatePolicy(Activity activity) {
        COMPONENT.showPrivatePolicy(activity);
    }
}
