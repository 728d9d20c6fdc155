/*
 * Connects SubscribeActivity's six annotated views and its four click targets to a view tree, and
 * later undoes that connection. tvReset is both a field and the onResetClick target. The three
 * plan rows call onPurchaseClick with the clicked view, which lets that method switch on its id.
 * unbind works once, and a second call throws.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;
  /**
   * These views are held only so unbind can remove their listeners.
   */
  private View resetView;
  private View trialView;
  private View monthlyView;
  private View yearlyView;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
        // Uses the decor view, so setContentView must already have run, as it does in onInitView
        // before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has another type, so the layout must contain
        // all six views.
        target.tvTrialMoney = Utils.findRequiredViewAsType(source, R.id.tv_trial_money, "field 'tvTrialMoney'", TextView.class);
        target.tvMonthlyMoney = Utils.findRequiredViewAsType(source, R.id.tv_monthly_money, "field 'tvMonthlyMoney'", TextView.class);
        target.tvYearlyMoney = Utils.findRequiredViewAsType(source, R.id.tv_yearly_money, "field 'tvYearlyMoney'", TextView.class);
        // tvReset is looked up once and used both as the typed field and as the click source.
        view = Utils.findRequiredView(source, R.id.tvReset, "field 'tvReset' and method 'onResetClick'");
        target.tvReset = Utils.castView(view, R.id.tvReset, "field 'tvReset'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.tvWeekTitle = Utils.findRequiredViewAsType(source, R.id.tvWeekTitle, "field 'tvWeekTitle'", TextView.class);
        // The plan rows have no fields, only click bindings. All three pass the clicked view, so
        // onPurchaseClick can tell them apart by id.
        view = Utils.findRequiredView(source, R.id.ll_trial, "method 'onPurchaseClick'");
        trialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPurchaseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_monthly, "method 'onPurchaseClick'");
        monthlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPurchaseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yearly, "method 'onPurchaseClick'");
        yearlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPurchaseClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeActivity target = this.target;
        // Clearing target on the first call makes any repeated unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTrialMoney = null;
        target.tvMonthlyMoney = null;
        target.tvYearlyMoney = null;
        target.tvReset = null;
        target.ivLogo = null;
        target.tvWeekTitle = null;

        // Removing the listeners drops the anonymous classes that capture the activity.
        resetView.setOnClickListener(null);
        resetView = null;
        trialView.setOnClickListener(null);
        trialView = null;
        monthlyView.setOnClickListener(null);
        monthlyView = null;
        yearlyView.setOnClickListener(null);
        yearlyView = null;
    }
}
