/*
 * Connects CourseGameFreeActivity's bound fields to views in a source view tree and sends taps on
 * tv_finish and tv_next to onFinishClick and onNextClick through debouncing listeners; unbind
 * undoes both.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class CourseGameFreeActivity_ViewBinding implements Unbinder {
  private CourseGameFreeActivity target;

  private View finishView;

  private View nextView;

  @UiThread
  public CourseGameFreeActivity_ViewBinding(CourseGameFreeActivity target) {
    // Searches the whole activity window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseGameFreeActivity_ViewBinding(final CourseGameFreeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // One lookup serves both the field and the click handler. It throws, naming both, when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    // Kept so unbind can detach the listener after the activity's field is cleared.
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rlBox = Utils.findRequiredView(source, R.id.rl_box, "field 'rlBox'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGameFreeActivity target = this.target;
    // A second unbind throws, because target is nulled first and any later call sees the cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvFinish = null;
    target.tvNext = null;
    target.tvTip = null;
    target.rlBox = null;

    // Removing the listeners stops these views from reaching the activity.
    finishView.setOnClickListener(null);
    finishView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
