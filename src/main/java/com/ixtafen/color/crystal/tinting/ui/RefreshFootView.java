/*
 * A RelativeLayout that meets SmoothRefreshLayout's IRefreshView contract without drawing or
 * reacting to anything. It hands itself back as the view, reports fixed type and style codes and a
 * custom height of 0, and leaves every refresh callback empty.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class RefreshFootView extends RelativeLayout implements IRefreshView {
	public RefreshFootView(Context context) {
		this(context,null);
	}

	public RefreshFootView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RefreshFootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	//实现接口的方法
	@Override
	public int getStyle() {
		return 5;
	}

	@Override
	@NonNull
	public View getView() {
		return this;
	}

	@Override
	public int getCustomHeight() {
		// The height is 0, unlike RefreshView's 64 dp.
		return 0;
	}

	@Override
	public void onRefreshPrepare( SmoothRefreshLayout layout) {

	}

	@Override
	public void onRefreshBegin( SmoothRefreshLayout layout, IIndicator indicator) {

	}

	@Override
	public void onRefreshComplete( SmoothRefreshLayout layout, boolean rebounded) {

	}

	@Override
	public void onReset( SmoothRefreshLayout layout) {

	}

	@Override
	public void onPureScrollPositionChanged( SmoothRefreshLayout layout,
	byte status, IIndicator indicator) {

	}

	@Override
	public void onRefreshPositionChanged( SmoothRefreshLayout layout,
	byte status, IIndicator indicator) {

	}

	@Override
	public void onFingerUp( SmoothRefreshLayout layout, IIndicator indicator) {

	}

	@Override
	public int getType() {
		// The type is 1, while RefreshView reports 0. Style 5 matches RefreshView.
		return 1;
	}
}
