/*
 * Draws a mark bitmap flush with the bottom-right corner, either into a bitmap in place or onto a
 * canvas, with anti-aliasing and bitmap filtering on the bitmap path.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.tjbaobao.framework.utils.ImageUtil;

public class AddWatermarkUtil {

    private static PaintFlagsDrawFilter paintFlagsDrawFilter =new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);


    /**
     * Draws into the passed bitmap itself, so Android requires it to be mutable, and returns that
     * same object. If either bitmap is not usable, it is returned untouched.
     */
    public static Bitmap addWatermark(Bitmap bitmap, Bitmap markBitmap){
        if(ImageUtil.isOk(bitmap)&&ImageUtil.isOk(markBitmap)){
            Canvas canvas= new Canvas(bitmap);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            canvas.drawBitmap(markBitmap, bitmap.getWidth()-markBitmap.getWidth()+0, bitmap.getHeight()-markBitmap.getHeight()+0, null);
        }
        return bitmap;
    }

    /**
     * Unlike addWatermark, this does no usability check on markBitmap and has no draw filter of
     * its own; the caller's canvas settings apply.
     */
    public static void drawWatermark(Canvas canvas, Bitmap markBitmap){
        canvas.drawBitmap(markBitmap, canvas.getWidth()-markBitmap.getWidth()+0, canvas.getHeight()-markBitmap.getHeight()+0, null);
    }

}
