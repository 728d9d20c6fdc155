/*
 * Shows the app name and version on a toolbar screen and turns a feedback tap into a mail draft
 * through IndexActivity.feedback, with a toast when that call reports failure. ButterKnife binding
 * in onInitView is what connects the feedback text to onFeedbackClick.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.BuildConfig;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

/**
 * About screen from the drawer: app name, version, and a feedback link that opens a mail app.
 */
public class AboutActivity extends AppActivity {

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        isShowInADResume = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.about_activity_layout);
        // Binding here wires the @OnClick handler below; without it, taps on the feedback text do
        // nothing.
        ButterKnife.bind(this);
        FontManager.changeFonts(this, AppConstantUtil.typeface);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed just above, so it is non-null here.
        getSupportActionBar().setTitle(R.string.about_activity_title);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_activity_version, BuildConfig.VERSION_NAME));
    }

    @Override
    protected void onLoadData() {

    }

    @OnClick(R.id.tv_feedback)
    void onFeedbackClick() {
        String subject = getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME;
        // The subject is the app name, a space and the version name; a false return from feedback
        // shows the no-mail toast instead.
        if (!IndexActivity.feedback(this, getString(R.string.about_activity_feedback_mail), subject, "")) {
            Tools.showToast(getString(R.string.about_activity_no_mail));
        }
    }
}
