/*
 * Image view that draws through the platform image view but catches any exception thrown while
 * drawing, logs its message and, if a listener is set, reports this view through onRecycled. A
 * failed draw therefore ends that frame quietly instead of propagating out of onDraw.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.listener.OnImgRecycledListener;
import com.tjbaobao.framework.utils.LogUtil;

public class BaseImageView extends androidx.appcompat.widget.AppCompatImageView {
    private OnImgRecycledListener onImgRecycledListener;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener runs inside onDraw on the UI thread, and it is called again on every frame
        // whose drawing fails, not only the first.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            if (onImgRecycledListener != null) {
                onImgRecycledListener.onRecycled(this);
            }
        }
    }

    public void setOnImgRecycledListener(OnImgRecycledListener onImgRecycledListener) {
        this.onImgRecycledListener = onImgRecycledListener;
    }
}
