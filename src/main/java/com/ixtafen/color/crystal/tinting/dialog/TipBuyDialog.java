/*
 * Sells hint packs and a rewarded-video bonus inside a dialog. Each show refreshes the video row's
 * look and asks billing for prices. It writes each price into the row whose index matches that
 * SKU's position in IndexActivity.inAppSKUS, and the same index picks the hint count from TIP_NUMS
 * on purchase. Billing and ad callbacks are posted to the main-thread handler. destroy() sets
 * isDestroy, drops the listener and clears that handler, so results arriving later are not
 * delivered.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.OnAdVideoCallback;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

/**
 * Offered when no hints are left: buys the consumables IndexActivity.inAppSKUS (+20/+40/+80 hints)
 * or watches a rewarded video for VIDEO_TIP_NUM hints. Results go to OnBuyListener on the UI
 * thread; nothing is reported after destroy().
 */
public class TipBuyDialog extends BaseDialog {
    /**
     * Index-aligned with IndexActivity.inAppSKUS, ROW_IDS and PRICE_IDS: row i buys SKU i and
     * grants TIP_NUMS[i].
     */
    private static final int[] TIP_NUMS = {20, 40, 80};
    private static final int VIDEO_TIP_NUM = 2;
    private static final int[] ROW_IDS = {R.id.ll_tip_1, R.id.ll_tip_2, R.id.ll_tip_3};
    private static final int[] PRICE_IDS = {R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3};

    private final Activity activity;
    private OnBuyListener onBuyListener;
    private View llVideo;
    private boolean isDestroy = false;

    public TipBuyDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog_tip_buy_layout);
        // Assigned after super(...), which has already run onInitView, so activity is null inside
        // onInitView; it is read only later, in onBuyClick.
        this.activity = activity;
    }

    @Override
    public void onInitView(View baseView) {
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) baseView, AppConstantUtil.typeface);
        for (int i = 0; i < ROW_IDS.length; i++) {
            // Copied to a final local so each lambda keeps its own row index.
            final int index = i;
            baseView.findViewById(ROW_IDS[i]).setOnClickListener(v -> onBuyClick(index));
        }
        llVideo = baseView.findViewById(R.id.ll_video);
        llVideo.setOnClickListener(v -> onVideoClick());
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Half transparency marks that no video is ready now; the row stays clickable, and
        // onVideoClick handles the miss.
        llVideo.setAlpha(IxtafenAd.hasVideo(context) ? 1f : 0.5f);
        IxtafenBilling.queryProduct("inapp-consumable", (result, productList) -> handler.post(() -> {
            // A failed query or a destroyed dialog leaves the price texts as laid out.
            if (isDestroy || !result.isSuccess || productList == null) {
                return;
            }
            for (ProductInfo productInfo : productList) {
                int index = IndexActivity.inAppSKUS.indexOf(productInfo.getCode());
                // SKUs not in the list (-1) or beyond the three price fields are skipped.
                if (index >= 0 && index < PRICE_IDS.length) {
                    TextView tvPrice = baseView.findViewById(PRICE_IDS[index]);
                    tvPrice.setText(productInfo.getPrice());
                }
            }
        }));
    }

    private void onBuyClick(int index) {
        if (Tools.cantOnclik()) {
            return;
        }
        String sku = IndexActivity.inAppSKUS.get(index);
        IxtafenBilling.purchase(activity, sku, new EasyCallBack<List<PurchaseInfo>>() {
            @Override
            public void callback(@NonNull BillingEasyResult result, @NonNull List<PurchaseInfo> list) {
                if (!result.isSuccess) {
                    return;
                }
                // Sums hints over all valid purchases; for example, valid purchases of the first
                // and third SKUs give 20 + 80 = 100.
                int number = 0;
                for (PurchaseInfo purchaseInfo : list) {
                    if (purchaseInfo.isValid()) {
                        for (ProductConfig config : purchaseInfo.getProductList()) {
                            int i = IndexActivity.inAppSKUS.indexOf(config.getCode());
                            if (i >= 0 && i < TIP_NUMS.length) {
                                number += TIP_NUMS[i];
                            }
                        }
                    }
                }
                // Nothing is reported when no valid known SKU was bought, so the dialog stays
                // open.
                if (number > 0) {
                    final int total = number;
                    handler.post(() -> {
                        // dismiss runs whenever this post executes; only the listener call is
                        // skipped once the dialog is destroyed.
                        dismiss();
                        if (!isDestroy && onBuyListener != null) {
                            onBuyListener.onBuy(total);
                        }
                    });
                }
            }
        });
    }

    private void onVideoClick() {
        if (Tools.cantOnclik()) {
            return;
        }
        boolean isShow = IxtafenAd.showVideo(context, new SceneInfo(), new OnAdVideoCallback<AdInfo>() {
            @Override
            public void onCallback(AdInfo adInfo, boolean isComplete) {
                // Only a completed view grants VIDEO_TIP_NUM hints; skipped videos report nothing.
                if (isComplete) {
                    handler.post(() -> {
                        if (!isDestroy && onBuyListener != null) {
                            onBuyListener.onVideo(VIDEO_TIP_NUM);
                        }
                    });
                }
            }
        });
        // showVideo's return tells whether an ad was shown; if not, the dialog stays up and shows
        // a toast.
        if (isShow) {
            dismiss();
        } else {
            Tools.showToast(getStringById(R.string.tip_buy_dialog_no_video));
        }
    }

    public void setOnBuyListener(OnBuyListener onBuyListener) {
        this.onBuyListener = onBuyListener;
    }

    /**
     * Drops the listener so late purchase or video results are ignored.
     */
    public void destroy() {
        isDestroy = true;
        onBuyListener = null;
        // Removes posted result callbacks that have not run yet, while the flag keeps later posts
        // from reaching a listener.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnBuyListener {
        void onBuy(int number);

        void onVideo(int number);
    }
}
