/*
 * An image view that, while selected, draws a badge bitmap over its bottom-right corner. The badge
 * comes from setBitmapSelect and is skipped when unset or not usable.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tjbaobao.framework.utils.ImageUtil;

public class ImageChooseView extends BaseImageView {

    private Bitmap bitmapSelect;
    private float sizeSelect;
    private Rect rectSelect=new Rect();
    private RectF rectFSelect=new RectF();

    public ImageChooseView(Context context) {
        super(context);
    }

    public ImageChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is a square one third of the width, and the whole bitmap is stretched into it.
        // Example: a 90x90 view gives sizeSelect 30 and the target rectangle (60,60)-(90,90).
        // sizeSelect is recomputed on each selected draw, so a value given to setSizeSelect is
        // replaced.
        if(isSelected()){
            if(ImageUtil.isOk(bitmapSelect)) {
                int w=getWidth();
                int h=getHeight();
                sizeSelect=getWidth()/3f;
                rectSelect.set(0,0,bitmapSelect.getWidth(),bitmapSelect.getHeight());
                rectFSelect.set(w-sizeSelect,h-sizeSelect,w,h);
                canvas.drawBitmap(bitmapSelect, rectSelect, rectFSelect, null);
            }
        }
    }

    public Bitmap getBitmapSelect() {
        return bitmapSelect;
    }

    public void setBitmapSelect(Bitmap bitmapSelect) {
        this.bitmapSelect = bitmapSelect;
    }

    public float getSizeSelect() {
        return sizeSelect;
    }

    public void setSizeSelect(float sizeSelect) {
        this.sizeSelect = sizeSelect;
    }
}
