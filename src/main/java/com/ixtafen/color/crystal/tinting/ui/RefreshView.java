/*
 * A refresh indicator for SmoothRefreshLayout: a looping Lottie animation and a hidden completion
 * text, both centered in a 64 dp RelativeLayout. onRefreshPrepare makes the animation visible and
 * starts it. onRefreshComplete stops and hides it and shrinks the view to 30 dp, and onReset hides
 * the animation and the text. The layout height is the state these callbacks share: complete
 * shrinks it, and prepare restores 64 dp on the next refresh.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.utils.Tools;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class RefreshView extends RelativeLayout implements IRefreshView {
	
	private LottieAnimationView animationView;
	private TextView tvComplete;
	@StringRes
	private int textCompleteRes = R.string.sr_load_complete;
	@ColorInt
	private int textCompleteColor = Tools.getResColor(R.color.app_black);
	private int customHeight = Tools.dpToPx(64);
	
	public RefreshView(Context context) {
		this(context, null);
	}
	
	public RefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void cancelAnimation() {
		animationView.cancelAnimation();
		animationView.setVisibility(INVISIBLE);
	}
	
	private void hideTextComplete() {
		tvComplete.setVisibility(INVISIBLE);
	}
	
	private void initView() {
		// The animation box is a centered square, 70% of the 64 dp height.
		LayoutParams lp = new LayoutParams((int)(customHeight * 0.7), (int)(customHeight * 0.7));
		lp.addRule(CENTER_IN_PARENT);
		animationView = new LottieAnimationView(getContext());
		// Loads synchronously from the assets folder. If loading returns null, the view is left
		// without a composition.
		LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), "anim/loding.json");
		if (composition != null) {
			animationView.setComposition(composition);
		}
		animationView.setRepeatCount(ValueAnimator.INFINITE);
		animationView.setTranslationY(Tools.dpToPx(4));
		addView(animationView, lp);

		LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvParams.addRule(CENTER_IN_PARENT);
		tvComplete = new TextView(getContext());
		tvComplete.setText(textCompleteRes);
		tvComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvComplete.setTextColor(textCompleteColor);
		tvComplete.setVisibility(INVISIBLE);
		addView(tvComplete, tvParams);

	}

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
		return customHeight;
	}

	@Override
	public void onRefreshPrepare( SmoothRefreshLayout layout) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Layout params are null until the view is attached to a parent. The height is reset and a
		// layout requested only when it differs.
		if (params != null && params.height != customHeight) {
			params.height = customHeight;
			requestLayout();
		}
		animationView.setVisibility(VISIBLE);
		animationView.playAnimation();
	}

	@Override
	public void onRefreshBegin( SmoothRefreshLayout layout, IIndicator indicator) {

	}

	@Override
	public void onRefreshComplete( SmoothRefreshLayout layout, boolean rebounded) {
		// cancelAnimation also makes the animation view invisible.
		cancelAnimation();
		showTextComplete();
		// Sets the layout params height directly. onRefreshPrepare restores customHeight.
		getLayoutParams().height = Tools.dpToPx(30);
		requestLayout();
	}
	
	@Override
	public void onReset( SmoothRefreshLayout layout) {
		// Hides both children, leaving an empty view until the next prepare.
		cancelAnimation();
		hideTextComplete();
	}

	@Override
	public void onPureScrollPositionChanged( SmoothRefreshLayout layout, byte status, IIndicator indicator) {

	}

	@Override
	public void onRefreshPositionChanged( SmoothRefreshLayout layout, byte status, IIndicator indicator) {

	}

	@Override
	public void onFingerUp( SmoothRefreshLayout layout, IIndicator indicator) {

	}

	private void showTextComplete() {

	}

	@Override
	public int getType() {
		// The type is 0, while RefreshFootView reports 1.
		return 0;
	}
}
