/*
 * Shows a terms page bundled with the app in a WebView under a toolbar whose navigation arrow
 * finishes the screen with RESULT_OK.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;

public class TermActivity extends AppActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        isShowInADResume=false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.private_cypolicy_activity_layout);
        ButterKnife.bind(this);
        webView.loadUrl("file:///android_asset/policy_html/termsofservice.html");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, so this line has to follow it.
        getSupportActionBar().setTitle(R.string.index_menu_left_privacy);

        toolbar.setNavigationOnClickListener(view -> onBackClick());
    }

    void onBackClick() {
        finish(RESULT_OK);
    }

}
