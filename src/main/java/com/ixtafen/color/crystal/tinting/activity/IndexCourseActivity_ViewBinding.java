/*
 * Links IndexCourseActivity to its layout. It looks up each view by id, assigns it to the
 * activity's fields, and attaches debounced click listeners that call onFinishClick and
 * onNextClick. unbind undoes all of this once, clearing the fields and detaching the listeners.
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

public class IndexCourseActivity_ViewBinding implements Unbinder {
  private IndexCourseActivity target;

  private View tvFinishView;
  private View tvNextView;

  @UiThread
  public IndexCourseActivity_ViewBinding(IndexCourseActivity target) {
    // Uses the window's decor view as the root to search for the views, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexCourseActivity_ViewBinding(final IndexCourseActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent or has the wrong type, and the quoted text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onFinishClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    // The view is kept so unbind can remove its listener after the field is nulled.
    tvFinishView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // posted, so a double tap does not run onFinishClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNextClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rlBox = Utils.findRequiredView(source, R.id.rl_box, "field 'rlBox'");
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexCourseActivity target = this.target;
    // A second call throws instead of silently doing nothing. target is cleared before the fields
    // so this check catches repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvFinish = null;
    target.tvNext = null;
    target.tvTip = null;
    target.rlBox = null;
    target.tvTag = null;

    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
