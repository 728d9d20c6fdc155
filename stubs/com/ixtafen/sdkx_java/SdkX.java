// Stand-in for the maker's SdkX Java entry (com.ixtafen.sdkx_java.SdkX): answers with the defaults of
// com.ixtafen.sdkx.SdkXComponent (launch flow reports success); terms and privacy open the app's own TermActivity,
// which shows the bundled terms page.
package com.ixtafen.sdkx_java;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.color.crystal.tinting.activity.TermActivity;
import com.ixtafen.sdkx.LaunchAction;
import com.ixtafen.sdkx.SdkXComponent;

import java.util.List;

import kotlin.Unit;

public final class SdkX {

    /** Every member is SdkXComponent's default, except the terms and privacy pages. */
    private static final SdkXComponent COMPONENT = new SdkXComponent() {
        @Override
        public void showTerms(Activity activity) {
            activity.startActivity(new Intent(activity, TermActivity.class));
        }

        @Override
        public void showPrivatePolicy(Activity activity) {
            activity.startActivity(new Intent(activity, TermActivity.class));
        }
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
