/*
 * Subscription screen that queries subscription prices to fill three plan labels, starts a
 * purchase for the tapped plan, and restores earlier orders from the reset button. The product
 * codes "weekly", "monthly" and "yearly" connect the price query, the purchase request and the
 * analytics branches, and any other code falls through every switch unchanged. A successful
 * purchase or a restore that finds orders sets GameConfigUtil.IS_SUBSCRIBE to true, sets RESULT_OK
 * and finishes. A restore that finds no orders stores false and shows a tip dialog.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.dialog.AppTipDialog;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.facebook.appevents.AppEventsLogger;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SubscribeActivity extends AppActivity {
    @BindView(R.id.tv_trial_money)
    TextView tvTrialMoney;
    @BindView(R.id.tv_monthly_money)
    TextView tvMonthlyMoney;
    @BindView(R.id.tv_yearly_money)
    TextView tvYearlyMoney;
    @BindView(R.id.tvReset)
    TextView tvReset;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvWeekTitle)
    TextView tvWeekTitle;

    /**
     * Makes the logo resize in onWindowFocusChanged happen only on the first focus gain, because
     * later focus changes would resize it again.
     */
    private boolean isFirstStart = true;

    /**
     * The three log methods each send a named event plus a purchase whose USD amount is a literal,
     * independent of the price the store query returned; PurchaseCallback picks one by product
     * code.
     */
    public void logWeekSubscriptionEvent()
    {
        //创建一个FaceBookEventLogger
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        //添加一次购买的次数
        logger.logEvent("WeekSubscription");
        //添加购买的金额3.49
        logger.logPurchase(BigDecimal.valueOf(3.49), Currency.getInstance("USD"));
    }

    public void logMonthSubscriptionEvent()
    {
        //创建一个FaceBookEventLogger
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        //添加一次购买的次数
        logger.logEvent("MonthSubscription");
        //添加购买的金额7.99
        logger.logPurchase(BigDecimal.valueOf(7.99), Currency.getInstance("USD"));
    }

    public void logYearSubscriptionEvent()
    {
        //创建一个FaceBookEventLogger
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        //添加一次购买的次数
        logger.logEvent("YearSubscription");
        //添加购买的金额39.99
        logger.logPurchase(BigDecimal.valueOf(39.99), Currency.getInstance("USD"));
    }

    /**
     * Nothing is loaded here, because prices are requested in onInitView once the views are bound.
     */
    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onInitView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // the window.
        setContentView(R.layout.subscribe_activity_layout);
        ButterKnife.bind(this);
        FontManager.changeFonts(this, AppConstantUtil.typeface);
        Tools.setOnclickBackground(tvReset, false);
        isShowInADResume = false;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick());

        // The query is asynchronous, and its callback writes the labels. On failure, or for a code
        // that is not listed, the labels keep their text from the layout.
        IxtafenBilling.queryProduct("subs", (result, productList) -> {
            if (result.isSuccess) {
                for (ProductInfo productInfo : productList) {
                    switch (productInfo.getCode()) {
                        case "monthly":
                            // The price comes first, then the plan name, for example "$7.99/Month"
                            // when getPrice returns "$7.99" and the string resource is "Month".
                            tvMonthlyMoney.setText(String.format(Locale.getDefault(), "%s/%s", productInfo.getPrice(), getStringById(R.string.subscribe_activity_bt_monthly)));
                            break;
                        case "yearly":
                            tvYearlyMoney.setText(String.format(Locale.getDefault(), "%s/%s", productInfo.getPrice(), getStringById(R.string.subscribe_activity_bt_yearly)));
                            break;
                        case "weekly":
                            // A positive micros amount means the weekly plan has a price, so the
                            // trial label is hidden and the week title shows the price at size 16.
                            // Zero or below shows the trial label instead.
                            if (productInfo.getPriceAmountMicros() > 0){
                                tvTrialMoney.setVisibility(View.GONE);
                                tvWeekTitle.setTextSize(16);
                                tvWeekTitle.setText(String.format(Locale.getDefault(), "%s/%s", productInfo.getPrice(), getStringById(R.string.subscribe_activity_bt_week)));
                            } else {
                                tvTrialMoney.setVisibility(View.VISIBLE);
                                // The tip string is formatted with the fixed text "US$3.49", not
                                // with the queried price.
                                tvTrialMoney.setText(String.format(Locale.getDefault(), getStringById(R.string.subscribe_activity_tip_weeked_0_99), "US$3.49"));
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so a tip dialog built in onResetClick is destroyed when the screen
        // leaves the foreground.
        AppTipDialog.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each tap starts a purchase with a new PurchaseCallback; the codes passed here match the
     * codes checked in the query and the callback.
     */
    @OnClick({R.id.ll_trial, R.id.ll_monthly, R.id.ll_yearly})
    public void onPurchaseClick(View view) {
        switch (view.getId()) {
            case R.id.ll_trial:
                IxtafenBilling.purchase(this, "weekly", new PurchaseCallback());
                break;
            case R.id.ll_monthly:
                IxtafenBilling.purchase(this, "monthly", new PurchaseCallback());
                break;
            case R.id.ll_yearly:
                IxtafenBilling.purchase(this, "yearly", new PurchaseCallback());
                break;
        }
    }

    @OnClick(R.id.tvReset)
    void onResetClick() {
        // The order query answers asynchronously, so its handler is posted with runOnUiThread
        // before it touches views, dialogs or finish.
        IxtafenBilling.queryOrderAsync("subs", (result, purchaseList) -> runOnUiThread(() -> {
            if (result.isSuccess) {
                int size = purchaseList.size();
                // Any order count above zero counts as subscribed. Unlike PurchaseCallback, this
                // path does not check isValid.
                if (size > 0){
                    GameConfigUtil.IS_SUBSCRIBE.value(true);
                    setResult(RESULT_OK);
                    finish();
                }else if (size == 0){
                    GameConfigUtil.IS_SUBSCRIBE.value(false);
                    AppTipDialog.build(getActivity(), getStringById(R.string.tip_subscribe_fail), getStringById(R.string.app_ok_big)).show();
                }
            } else {
                // A failed query shows the network tip and leaves IS_SUBSCRIBE as it was.
                AppTipDialog.build(getActivity(), getStringById(R.string.tip_subscribe_network), getStringById(R.string.app_ok_big)).show();
            }
        }));
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The logo's layout params are read only once the window has focus, and only the first
        // time.
        if(hasFocus && isFirstStart) {
            isFirstStart = false;
            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ivLogo.getLayoutParams();
            if(linearParams!=null) {
                // The cast truncates, so a screen 1920 pixels tall gives a logo height of 384.
                linearParams.height = (int) (DeviceUtil.getScreenHeight()*0.2f);
                ivLogo.setLayoutParams(linearParams);
            }
        }
    }

    /**
     * Handles a purchase result. On success it sends analytics for every product of every valid
     * purchase, then stores the subscribed flag and finishes whenever isSuccess holds, however
     * many purchases were valid. On failure it does nothing, and the screen stays open.
     */
    private class PurchaseCallback implements EasyCallBack<List<PurchaseInfo>> {
        @Override
        public void callback(@NonNull BillingEasyResult result, @NonNull List<PurchaseInfo> list) {
            if (result.isSuccess) {
                for (PurchaseInfo purchaseInfo : list) {
                    if (purchaseInfo.isValid()) {
                        for (ProductConfig config : purchaseInfo.getProductList()) {
                            // A new map for each product tags the count event with its code under
                            // the key "suk", with the value 1.
                            Map<String, String> map = new HashMap<>();
                            map.put("suk", config.getCode());
                            MobclickAgent.onEventValue(getActivity(), getStringById(R.string.umeng_SUB_COUNT), map, 1);
                            // 订阅事件打点
                            AdjustEvent event = null;
                            switch (config.getCode()) {
                                case "monthly":
                                    event = new AdjustEvent("ADJUST_MONTHLY_EVENT_TOKEN");
                                    logMonthSubscriptionEvent();
                                    break;
                                case "yearly":
                                    event = new AdjustEvent("ADJUST_YEARLY_EVENT_TOKEN");
                                    logYearSubscriptionEvent();
                                    break;
                                case "weekly":
                                    event = new AdjustEvent("ADJUST_WEEKLY_EVENT_TOKEN");
                                    logWeekSubscriptionEvent();
                                    break;
                            }
                            // event stays null for an unlisted code, so only the three known plans
                            // reach trackEvent.
                            if (event != null) {
                                Adjust.trackEvent(event);
                            }
                        }
                    }
                }

                GameConfigUtil.IS_SUBSCRIBE.value(true);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
