/*
 * Receives the outcome of the resource update check started by a pull-to-refresh. Each outcome
 * (fail, no update, or success, whose count is ignored) hands a task holding this callback to the
 * UI thread through RxJavaUtil.runOnUI. Each private finish method completes the fragment's
 * refreshLayout through refreshListener. The static call* methods let code outside this class
 * reach those private methods.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.GameResUpdateUtil;
import com.tjbaobao.framework.utils.RxJavaUtil;

class CheckUpdateCallback implements GameResUpdateUtil.CallBack {

    /**
     * Kept only to reach the fragment whose refresh is completed.
     */
    final RefreshListener refreshListener;

    CheckUpdateCallback(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void fail() {
        RxJavaUtil.runOnUI(new HomeNewFragmentTaskA(this));
    }

    private void finishRefreshOnFail() {
        refreshListener.fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void noUpdate() {
        RxJavaUtil.runOnUI(new HomeNewFragmentTaskB(this));
    }

    private void finishRefreshOnNoUpdate() {
        refreshListener.fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void success(int updateNum) {
        RxJavaUtil.runOnUI(new HomeNewFragmentTaskC(this));
    }

    private void finishRefreshOnSuccess() {
        refreshListener.fragment.refreshLayout.refreshComplete();
    }

    public static void callFinishRefreshOnNoUpdate(CheckUpdateCallback callback) {
        callback.finishRefreshOnNoUpdate();
    }

    public static void callFinishRefreshOnFail(CheckUpdateCallback callback) {
        callback.finishRefreshOnFail();
    }

    public static void callFinishRefreshOnSuccess(CheckUpdateCallback callback) {
        callback.finishRefreshOnSuccess();
    }
}
