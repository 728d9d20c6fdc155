/*
 * Hosts a banner ad inside a RelativeLayout that sizes and places itself and, for orientation
 * codes 3 and 5, rotates itself onto a screen edge. layoutBanner works out the pixel size from
 * AdConfig and AdSize, writes it into FrameLayout parameters and caches the height for
 * getBannerHeight. applyFitTransform scales and shifts the view to fit a given box. A refresh task
 * is posted on a Handler bound to the attaching thread's looper: attaching or gaining focus posts
 * refreshTask once, and detaching or losing focus removes it and drops the handler. refresh posts
 * AdShowRunnable to the shared main handler, and canShowBanner returns true only when the
 * permission, limit and network checks all pass.
 */
package com.ew.sdk.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ew.sdk.common.AdPermissionChecker;
import com.ew.sdk.util.ViewTransformer;
import com.ew.sdk.ads.AdLimiter;
import com.ew.sdk.ads.AdNetworkChecker;
import com.ew.sdk.ads.core.BannerAd;
import com.ew.sdk.ads.common.AdLayoutConfig;
import com.ew.sdk.ads.common.AdSize;
import com.ew.sdk.ads.model.AdConfig;
import com.ew.sdk.ads.model.AdModel;
import com.ew.sdk.plugin.MainThreadHelper;

public class AdView extends RelativeLayout {

    AdModel adModel;

    BannerAd banner;

    /**
     * Non-null from startRefresh until stopRefresh, and startRefresh and stopRefresh use it as
     * their on/off flag, so attach and focus events that arrive together still post refreshTask
     * only once.
     */
    Handler handler;

    /**
     * Height in pixels from the last layoutBanner call; it stays 0 until layoutBanner has run.
     */
    private int bannerHeight;

    int refreshInterval = 5000;

    /**
     * Read only by layoutBanner, so a change takes effect at the next layout; it defaults to 0.
     */
    private int bannerGravity;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children of this layout sit at the bottom, centered horizontally.
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 设置banner位置
     *
     * @param bannerGravity 详见 {@link Gravity }
     */
    public void setBannerGravity(int bannerGravity) {
        this.bannerGravity = bannerGravity;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * 缩放到适合屏幕大小
     */
    public void applyFitTransform(int width, int height) {
        ViewGroup.LayoutParams rawLayoutParams = getLayoutParams();
        int rawHeight = rawLayoutParams.height;
        int rawWidth = rawLayoutParams.width;

        // Compares aspect ratios to find the axis that limits the fit. Example: a 640x100 layout
        // fitted into a 320x100 box gives rawScale 6.4 and newScale 3.2, so the width branch sets
        // scale to 0.5. diffX is then 320 and diffY is 0, giving translations of -160 and 0.
        // Layout params must already be set, because getLayoutParams() is dereferenced here.
        float rawScale = 1.0f * rawWidth / rawHeight;
        float newScale = 1.0f * width / height;
        float scale;
        if (rawScale < newScale) {
            scale = 1.0f * height / rawHeight;
        } else {
            scale = 1.0f * width / rawWidth;
        }
        int diffX = rawWidth - width;
        int diffY = rawHeight - height;
        // The half differences use integer division, so an odd difference rounds toward zero
        // before it is passed on.
        ViewTransformer.setTranslationX(this, -diffX / 2);
        ViewTransformer.setTranslationY(this, -diffY / 2);
        ViewTransformer.setScaleX(this, scale);
        ViewTransformer.setScaleY(this, scale);
        // Rotation is passed as 0 here, while layoutBanner passes 90 or -90 for orientation 3 or
        // 5.
        ViewTransformer.setRotation(this, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    private void stopRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }

    private void startRefresh() {
        if (handler == null) {
            // Binds to the calling thread's looper; the attach and focus callbacks that call this
            // method run on the UI thread.
            handler = new Handler(Looper.myLooper());
            handler.post(refreshTask);
        }
    }

    /**
     * One instance is created per view and shared by every start and stop, so removeCallbacks can
     * find the instance that was posted.
     */
    private Runnable refreshTask = new AdRefreshRunnable(this);

    public BannerAd getBanner() {
        return banner;
    }

    /**
     * 布局横幅广告位置
     */
    final void layoutBanner(View bannerView) {

        int bannerWidth;
        int bannerHeight;

        // Size type 0 uses a fixed 320x50 scaled by AdSize.density; for example, density 2.0 gives
        // 640x100 pixels. Other size types span the screen and take the height the banner view
        // reports when it is measured without constraints.
        if (AdConfig.getInstance().bannerSizeType == 0) {
            bannerWidth = (int) (320 * AdSize.density);
            bannerHeight = (int) (50 * AdSize.density);
        } else {
            // Orientation 0 uses the screen width in pixels, and every other orientation uses the
            // screen height in pixels.
            bannerWidth = AdLayoutConfig.orientation == 0 ? AdSize.getWidthPixels() : AdSize.getHeightPixels();
            int widthUnspecified = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // The same UNSPECIFIED spec is passed for both width and height.
            bannerView.measure(widthUnspecified, widthUnspecified);
            bannerHeight = bannerView.getMeasuredHeight();
        }
        // The cast requires a FrameLayout parent or no params yet; any other parameter type throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        }
        params.width = bannerWidth;
        params.height = bannerHeight;

        this.setLayoutParams(params);
        this.bannerHeight = bannerHeight;
        // Only orientation 0 applies bannerGravity through layout gravity. Other orientations
        // center horizontally, and for 3 and 5 the view is moved by translation instead.
        if (AdLayoutConfig.orientation == 0) {
            params.gravity = bannerGravity | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            if (AdLayoutConfig.orientation == 3) {

                if (bannerGravity == Gravity.BOTTOM) {

                    // Moves the banner's center to mid-screen, then rotates it and shifts it
                    // sideways to an edge. Example: on a 1080x1920 screen with height 100,
                    // translationY is 910, and translationX is -490 here or +490 in the TOP
                    // branch. Gravity values other than exactly BOTTOM or TOP apply no transform.
                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - this.bannerHeight / 2);
                    ViewTransformer.setRotation(this, 90);
                    ViewTransformer.setTranslationX(this, -(AdSize.getWidthPixels() / 2 - this.bannerHeight / 2));

                } else if (bannerGravity == Gravity.TOP) {

                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - this.bannerHeight / 2);
                    ViewTransformer.setRotation(this, 90);
                    ViewTransformer.setTranslationX(this, AdSize.getWidthPixels() / 2 - this.bannerHeight / 2);
                }
            } else if (AdLayoutConfig.orientation == 5) {

                // Uses the same offsets as orientation 3, but with rotation -90 and the sign of
                // translationX swapped.
                if (bannerGravity == Gravity.BOTTOM) {

                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - this.bannerHeight / 2);
                    ViewTransformer.setRotation(this, -90);
                    ViewTransformer.setTranslationX(this, AdSize.getWidthPixels() / 2 - this.bannerHeight / 2);

                } else if (bannerGravity == Gravity.TOP) {

                    ViewTransformer.setTranslationY(this, AdSize.getHeightPixels() / 2 - this.bannerHeight / 2);
                    ViewTransformer.setRotation(this, -90);
                    ViewTransformer.setTranslationX(this, -(AdSize.getWidthPixels() / 2 - this.bannerHeight / 2));
                }
            }
        }

    }

    public void refresh() {
        MainThreadHelper.mainHandler.post(new AdShowRunnable(this));
    }

    /**
     * 判断显示权限
     *
     * @return true ：可以显示
     */
    final boolean canShowBanner() {
        // The checks run in this order, and the first one that fails returns false without
        // evaluating the rest.
        if (AdPermissionChecker.isDenied("banner", null, null)) {
            return false;
        } else if (AdLimiter.isLimited("banner", null)) {
            return false;
        } else if (!AdNetworkChecker.isReady()) {
            return false;
        }
        return true;
    }
}
