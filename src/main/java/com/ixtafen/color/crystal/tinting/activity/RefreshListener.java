/*
 * Each pull-to-refresh starts GameResUpdateUtil.checkUpdate with a CheckUpdateCallback, which
 * reaches the fragment through this listener to complete the refresh.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.GameResUpdateUtil;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

class RefreshListener extends RefreshingListenerAdapter {

    final IndexHomeNewFragment fragment;

    RefreshListener(IndexHomeNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshing() {
        GameResUpdateUtil.checkUpdate(new CheckUpdateCallback(this));
    }
}
