/*
 * Connects a CourseActivity to its layout. It looks up the pager, the two text buttons, the tip
 * text and rlBox in the given root, assigns them to the activity's fields and attaches debounced
 * listeners that call onFinishClick and onNextClick. The two clickable views are also kept here,
 * so unbind can detach their listeners after clearing the activity's fields.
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

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  private View viewFinish;

  private View viewNext;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set;
    // CourseActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click listener, so the description names both for
    // the missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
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
    CourseActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvFinish = null;
    target.tvNext = null;
    target.tvTip = null;
    target.rlBox = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
