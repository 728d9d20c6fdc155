// Replacement for the com.tjbaobao.framework class OnProgressBarListener, written from the app's callers.
package com.tjbaobao.framework.listener;

/** Touch and progress events of a BaseProgressView. */
public interface OnProgressBarListener {

    void onStartTrackingTouch();

    void onStopTrackingTouch();

    void onProgressChanged(float progress);
}
