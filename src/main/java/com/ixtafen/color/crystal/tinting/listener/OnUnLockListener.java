/*
 * Callbacks for a theme's unlock and video events, plus a theme-less onSub event.
 */
package com.ixtafen.color.crystal.tinting.listener;

/**
 * 解锁监听器
 */
public interface OnUnLockListener {

    void onUnlock(String theme);

    void onVideo(String theme);

    void onSub();
}
