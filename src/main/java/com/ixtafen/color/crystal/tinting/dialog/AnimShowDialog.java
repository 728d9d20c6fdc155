/*
 * Shows a dialog that pages through looping Lottie animations, one page per AnimType, with a row
 * of circles tracking the current page. onInitView binds the views, builds one Info per animation
 * in position order, and passes the list to AnimPagerAdapter. It then sizes the circle navigator
 * to the same list and ties it to the ViewPager in both directions. AnimPagerAdapter creates and
 * plays a fresh animation view each time the pager asks for a page.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.BasePagerAdapter;
import com.ixtafen.color.crystal.tinting.ui.ScaleCircleNavigator;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AnimShowDialog extends BaseDialog {
    @BindView(R.id.viewPager) ViewPager viewPager;

    public AnimShowDialog(@NonNull Context context) {
        super(context, R.layout.dialog_anim_show_layout);
    }

    @Override
    public void onInitView(View view) {
        // The ButterKnife bind must run before viewPager is used below, or the field is still
        // null.
        ButterKnife.bind(this, view);
        if (ll_windows_index != null) {
            ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        }
        FontManager.changeFonts((ViewGroup) view, AppConstantUtil.typeface);

        List<Info> list = new ArrayList<>();
        // Looping over positions 0 to n-1 and looking each one up orders the pages by position
        // rather than by declaration order. A position with no matching constant is skipped. With
        // the four constants here holding positions 0 to 3, all four pages appear.
        for (int i = 0; i < AnimType.values().length; i++) {
            AnimType animType = AnimType.getEnumByPosition(i);
            if (animType == null) continue;
            Info info = new Info();
            info.animImagePath = animType.imagePath;
            info.animPath = animType.path;
            info.position = animType.position;
            info.title = animType.title;
            list.add(info);
        }
        viewPager.setAdapter(new AnimPagerAdapter(list));
        MagicIndicator indicator = findViewById(R.id.magicIndicator);
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(context);
        // The circle count is taken from the built list, so the number of dots matches the number
        // of pages even when a position was skipped.
        circleNavigator.setCircleCount(list.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.DKGRAY);
        // Tapping a dot moves the pager to that page, while ViewPagerHelper.bind below moves the
        // dot highlight when the user swipes.
        circleNavigator.setCircleClickListener(index -> viewPager.setCurrentItem(index));
        indicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * position sets the page order; path is the Lottie JSON asset and imagePath the asset folder
     * its images are loaded from; title is copied into Info.
     */
    private enum AnimType {
        CLICK(0, "anim/click.json", "anim/click", "点击"),
        MORE(1, "anim/more.json", "anim/more", "多选"),
        MOVE(2, "anim/move.json", "anim/move", "移动"),
        ZOOM(3, "anim/zoom.json", "anim/zoom", "放大");

        int position;
        String path;
        String imagePath;
        String title;

        AnimType(int position, String path, String imagePath, String title) {
            this.position = position;
            this.path = path;
            this.imagePath = imagePath;
            this.title = title;
        }

        /**
         * Linear scan over all constants; returns null when no constant has that position, which
         * onInitView skips.
         */
        public static AnimType getEnumByPosition(int position) {
            for (AnimType t : AnimType.values()) {
                if (t.position == position) {
                    return t;
                }
            }
            return null;
        }
    }

    private class AnimPagerAdapter extends BasePagerAdapter<Info> {
        public AnimPagerAdapter(List<Info> infoList) {
            super(infoList);
        }

        /**
         * Removes the same view that instantiateItem added and returned as the page object.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Info info = infoList.get(position);
            LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
            lottieAnimationView.setAnimation(info.animPath);
            lottieAnimationView.setImageAssetsFolder(info.animImagePath);
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
            container.addView(lottieAnimationView);
            return lottieAnimationView;
        }
    }

    /**
     * The fields are private, but the enclosing dialog can still set them because nested and outer
     * classes share private access.
     */
    public class Info{
        private int position;
        private String animPath;
        private String animImagePath;
        private String title;
        private boolean isSelect;
    }
}
