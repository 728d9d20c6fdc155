// Replacement for the com.tjbaobao.framework class BaseImageView, written from the app's callers.
package com.tjbaobao.framework.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tjbaobao.framework.listener.OnImgRecycledListener;
import com.tjbaobao.framework.utils.LogUtil;

/** ImageView that, instead of crashing on a recycled bitmap, tells its listener so the image can be loaded again. */
public class BaseImageView extends AppCompatImageView {

    private OnImgRecycledListener onImgRecycledListener;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImgRecycledListener(OnImgRecycledListener listener) {
        onImgRecycledListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            if (onImgRecycledListener != null) {
                onImgRecycledListener.onRecycled(this);
            }
        }
    }
}
