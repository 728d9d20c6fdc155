package com.ixtafen.color.crystal.tinting.activity;

import androidx.appcompat.widget.Toolbar;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;

/**
 * Admin screen, opened from the drawer's admin entry (root mode only). It only confirms the admin
 * state; back returns to the drawer.
 */
public class RootActivity extends AppActivity {

    @Override
    protected void onInitView() {
        setContentView(R.layout.root_activity_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.root_activity_title);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void onLoadData() {

    }
}
