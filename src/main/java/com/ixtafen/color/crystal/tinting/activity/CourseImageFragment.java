/*
 * Shows one tutorial image taken from the "imageResId" argument. Each time the fragment is
 * unhidden, it resizes the image view to a 600:748 box centred in its parent.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseTitleBar;

public class CourseImageFragment extends TJFragmentV4 {
    @BindView(R.id.imageView)
    ImageView imageView;
    private int resId;

    @Override
    protected void onInitTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.course_image_fragment_layout, null);
    }

    @Override
    protected void onInitValue(Bundle bundle) {
        // Without arguments, resId stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            resId = arguments.getInt("imageResId");
        }
    }

    @Override
    protected void onInitView(View rootView) {
        ButterKnife.bind(this, rootView);
        imageView.setImageResource(resId);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fits 80% of the current width at 600:748 and falls back to the full height when the
        // result is too tall. For 1000x1000, width is 800 and height is 800*748/600 = 997, which
        // fits. For 1000x900, 997 exceeds 900, so width becomes 900*600/748 = 721 and height stays
        // 900. Integer division truncates, and a view not yet laid out gives 0x0.
        if(!hidden){
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // 图片比例 600:748
            float wRatio = 0.8f;
            width = (int) (width * wRatio);
            int tempHeight = width * 748 / 600;
            if(tempHeight > height){
                width = height * 600 / 748;
            }else{
                height = tempHeight;
            }
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
            p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(p);
        }
    }
}
