/*
 * A BaseLinearLayout that holds ImageChooseView children, added one at a time or from a list.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tjbaobao.framework.ui.base.BaseLinearLayout;

import java.util.List;

public class ImageChooseGroup extends BaseLinearLayout {
    public ImageChooseGroup(Context context) {
        super(context);
    }

    public ImageChooseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageChooseGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChooseView(ImageChooseView chooseView){
        addView(chooseView);
    }

    /**
     * Appends each view in list order after any existing children; nothing is removed first.
     */
    public void setChooseView(List<ImageChooseView> list){
        for(ImageChooseView chooseView:list){
            addChooseView(chooseView);
        }
    }
}
