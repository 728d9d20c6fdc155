package com.ixtafen.color.crystal.tinting.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * PagerAdapter over a list whose pages are views: subclasses build and add the page view in
 * instantiateItem and return it; by default destroyItem removes it again.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected List<T> infoList;

    public BasePagerAdapter(List<T> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
