/*
 * Entry activity that, once its view is set up, just closes if Application.isRunActivity is set,
 * and otherwise opens LauncherActivity and closes itself.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.base.Application;

public class AppLinkActivity extends AppActivity {

    @Override
    protected void onInitView() {
        if (Application.isRunActivity) {
            finish();
        }else{
            startActivityAndFinish(LauncherActivity.class);
        }
    }

    @Override
    protected void onLoadData() {

    }
}
