/*
 * Supplies the top banner pager with a new TopBannerView for each page. The view is filled from
 * the image group at that position, added to the container, and returned as the page's key object.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.base.BasePagerAdapter;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.ui.TopBannerView;

import java.util.List;

public class ViewPagerTopAdapter extends BasePagerAdapter<TbImageGroupObj> {

    public ViewPagerTopAdapter(List<TbImageGroupObj> infoList) {
        super(infoList);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TopBannerView view = new TopBannerView(container.getContext());
        view.initData(infoList.get(position));
        container.addView(view);
        return view;
    }
}
