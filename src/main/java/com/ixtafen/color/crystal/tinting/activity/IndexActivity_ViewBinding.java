/*
 * Binds IndexActivity's views and click handlers from a root view in ButterKnife's generated
 * style. The constructor finds each required view by ID, casts it where a concrete type is needed,
 * assigns it to the activity's field, and attaches a DebouncingOnClickListener that forwards the
 * tap to an activity method. Every clickable view is also held in this object's own fields, so
 * unbind can detach its listener. unbind nulls the activity's fields and these references, and a
 * second call throws.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.BaseViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the activity and its clickable views from construction until unbind.
 */
public class IndexActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private IndexActivity target;

  /**
   * Kept only so unbind can remove listeners; the menu icon and the rl* rows without activity
   * fields are referenced nowhere else here.
   */
  private View ivHomeView;
  private View ivWorkView;
  private View ivFreeView;
  private View rlSubscribeView;
  private View switchAnimView;
  private View tvAdminView;
  private View floatingButtonView;
  private View ivMenuView;
  private View rlRateView;
  private View rlFeedbackView;
  private View rlAboutView;
  private View rlCourseView;
  private View rlClauseView;
  private View rlPrivacyView;
  private View rlAnimView;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view has another class; the quoted
    // text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    // Bound as a plain View, with no cast.
    target.tv_progress = Utils.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    View view;
    // Found first as a View and cast separately, because the same view is both a typed field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onTagClick'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    // The debouncing listener ignores a tap that arrives right after another debounced tap, so
    // quick double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onTagClick can tell home, work and free apart.
        target.onTagClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_work, "field 'ivWork' and method 'onTagClick'");
    target.ivWork = Utils.castView(view, R.id.iv_work, "field 'ivWork'", ImageView.class);
    ivWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_free, "field 'ivFree' and method 'onTagClick'");
    target.ivFree = Utils.castView(view, R.id.iv_free, "field 'ivFree'", ImageView.class);
    ivFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlTitle = Utils.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    view = Utils.findRequiredView(source, R.id.rlSubscribe, "field 'rlSubscribe' and method 'onMenuMoveClick'");
    // Stored uncast, and it shares onMenuMoveClick with the menu rows bound below.
    target.rlSubscribe = view;
    rlSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    // Both the switch and the rlAnim row call onSwitchAnimClick with no argument, so the handler
    // cannot tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.switch_anim, "field 'switchAnim' and method 'onSwitchAnimClick'");
    target.switchAnim = Utils.castView(view, R.id.switch_anim, "field 'switchAnim'", Switch.class);
    switchAnimView = view;
    // The Switch reacts through a click listener rather than a checked-change listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchAnimClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_admin, "field 'tvAdmin' and method 'onAdminClick'");
    target.tvAdmin = Utils.castView(view, R.id.tv_admin, "field 'tvAdmin'", TextView.class);
    tvAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdminClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingButton, "field 'floatingButton' and method 'setFloatingButtonClick'");
    target.floatingButton = Utils.castView(view, R.id.floatingButton, "field 'floatingButton'", FloatingActionButton.class);
    floatingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFloatingButtonClick();
      }
    });
    target. lottieViewGift = Utils.findRequiredViewAsType(source, R.id.lottieViewGift, "field 'lottieViewGift'", LottieAnimationView.class);
    // The menu icon has no activity field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onMenuClick'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    // Every menu row passes itself to onMenuMoveClick, which can tell them apart by the view.
    view = Utils.findRequiredView(source, R.id.rlRate, "method 'onMenuMoveClick'");
    rlRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'onMenuMoveClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAbout, "method 'onMenuMoveClick'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCourse, "method 'onMenuMoveClick'");
    rlCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClause, "method 'onMenuMoveClick'");
    rlClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivacy, "method 'onMenuMoveClick'");
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAnim, "method 'onSwitchAnimClick'");
    rlAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchAnimClick();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call fails at the check above instead of
    // running again.
    this.target = null;

    // Nulling the activity's fields drops its references to the views and makes any later use of
    // them fail with a null reference.
    target.viewPager = null;
    target.tv_progress = null;
    target.ivHome = null;
    target.ivWork = null;
    target.ivFree = null;
    target.drawerLayout = null;
    target.rlTitle = null;
    target.rlSubscribe = null;
    target.tv_title = null;
    target.iv_logo = null;
    target.switchAnim = null;
    target.tvAdmin = null;
    target.floatingButton = null;
    target.lottieViewGift = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
    ivWorkView.setOnClickListener(null);
    ivWorkView = null;
    ivFreeView.setOnClickListener(null);
    ivFreeView = null;
    rlSubscribeView.setOnClickListener(null);
    rlSubscribeView = null;
    switchAnimView.setOnClickListener(null);
    switchAnimView = null;
    tvAdminView.setOnClickListener(null);
    tvAdminView = null;
    floatingButtonView.setOnClickListener(null);
    floatingButtonView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    rlRateView.setOnClickListener(null);
    rlRateView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlCourseView.setOnClickListener(null);
    rlCourseView = null;
    rlClauseView.setOnClickListener(null);
    rlClauseView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    rlAnimView.setOnClickListener(null);
    rlAnimView = null;
  }
}
