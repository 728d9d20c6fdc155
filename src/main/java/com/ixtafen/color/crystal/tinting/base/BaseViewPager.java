/*
 * A ViewPager whose constructors both end in the two-argument one. That constructor registers a
 * page change listener whose three callbacks have empty bodies. Scroll updates go on to the
 * framework's onPageScrolled.
 */
package com.ixtafen.color.crystal.tinting.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    public BaseViewPager(@NonNull Context context) {
        // Passing null attributes sends code-built pagers through the same constructor, and
        // therefore the same listener registration, as inflated ones.
        this(context,null);
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        getChildCount();
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
