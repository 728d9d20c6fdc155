/*
 * Base activity for the app's screens. It forwards lifecycle callbacks to IxtafenSdk and
 * MobclickAgent analytics, checks the running package name on create and hides the navigation bar.
 * Two static flags are shared by every subclass instance: finish sets one, the start methods set
 * the other, and onResume clears both.
 */
package com.ixtafen.color.crystal.tinting.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.safedk.android.utils.Logger;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.tjbase.TJActivity;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.umeng.analytics.MobclickAgent;

public abstract class AppActivity extends TJActivity {

    private static boolean isFinishActivity=true;
    private static boolean isStartActivity=true;
    protected boolean isShowInADResume = true;
    protected boolean isInitSDK = true;

    protected boolean isHome=false;

    /**
     * Ends the process with status -1 when the package name is present and differs from the
     * expected one. A null name passes.
     */
    static private void genuineAdvantage(){
        String packageName = BaseApplication.getContext().getPackageName();
        if (packageName != null) {
            if (!packageName.equals("com.colors.by.number.no.diamond")){
                System.exit(-1);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        isFinishActivity =true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With isInitSDK false, a subclass skips the SDK's create, pause and destroy calls.
        // onResume ignores that flag and checks the subscription setting instead.
        if (isInitSDK) {
            IxtafenSdk.onCreate(this);
        }

        genuineAdvantage();
        // Hiding the navigation bar on create affects only the current decor view. The system can
        // show the bar again after user interaction.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onInitValues(Bundle savedInstanceState) {

    }

    @Override
    protected void onInitTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isInitSDK) {
            IxtafenSdk.onDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isInitSDK){
            IxtafenSdk.onPause(this);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isStartActivity && !isFinishActivity){
        }

        // The cast expects IS_SUBSCRIBE to hold a Boolean. Subscribed users skip the SDK's resume
        // call.
        if(!(Boolean) GameConfigUtil.IS_SUBSCRIBE.value()){
            IxtafenSdk.onResume(this);
        }

        MobclickAgent.onResume(this);
        isFinishActivity=isStartActivity=false;
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        isStartActivity=true;
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;ILandroid/os/Bundle;)V");
        // A null intent is dropped quietly instead of reaching the framework, but isStartActivity
        // has already been set.
        if(intent==null){
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
        isStartActivity=true;
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent==null){
            return;
        }
        super.startActivity(intent);
    }
}
