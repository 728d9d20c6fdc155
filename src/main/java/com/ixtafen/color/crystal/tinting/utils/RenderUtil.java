/*
 * Tints bitmaps and adds effects by drawing a source bitmap onto a fresh ARGB_8888 bitmap. The
 * source can go through a color-matrix filter (createImageNew), through per-pixel arithmetic and
 * then a circular mask (getRGBImage with createRGBImage), or on top of a radial-gradient shadow
 * (drawShadow). The static paint and matrices are shared across calls and reset at the start of
 * each createImageNew call.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.tjbaobao.framework.utils.ImageUtil;

public class RenderUtil {

    /**
     * Turns on antialiasing and bitmap filtering for every canvas these methods create.
     */
    private static final PaintFlagsDrawFilter paintFlagsDrawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    private static ColorMatrix colorMatrix = new ColorMatrix();
    private static ColorMatrix saturationMatrix = new ColorMatrix();
    private static ColorMatrix duibiMatrix = new ColorMatrix();
    private static ColorMatrix allMatrix=new ColorMatrix();

    public static Bitmap createImageNew(Bitmap bitmap,int color) {
        if(!ImageUtil.isOk(bitmap)){
            return null;
        }
        // Each row is R, G, B, A, offset. Red out is R + (tint red/255)·G, and green and blue work
        // the same way, so the source green channel carries the tint. For example, tint
        // (255,128,0) maps a pixel with (R,G) = (40,100) to red 140, green about 90 and blue 40.
        // Output alpha is taken from the source blue channel.
        float[] array={1,Color.red(color)/255f,0,0,0,
                1,Color.green(color)/255f,0,0,0,
                1,Color.blue(color)/255f,0,0,0,
                0,0,1,0,0};
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(resultBitmap);
        canvas.setDrawFilter(paintFlagsDrawFilter);


        //色彩渐变
        colorMatrix.reset();
        colorMatrix.set(array);

        //饱和度
        saturationMatrix.reset();
        setSaturation(saturationMatrix,1.2f);


        //对比度
        duibiMatrix.reset();
        duibiMatrix.set(new float[] {
                1, 0, 0, 0, -20,
                0, 1, 0, 0, -20,
                0, 0, 1, 0, -20,
                0, 0, 0, 1, 0 });

        // postConcat applies the tint matrix first and the 1.2 saturation boost after it.
        allMatrix.reset();
        allMatrix.postConcat(colorMatrix);
        allMatrix.postConcat(saturationMatrix);

        paint.setAntiAlias(true);
        paint.setColorFilter(new ColorMatrixColorFilter(allMatrix));
        if(ImageUtil.isOk(bitmap)){
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return resultBitmap;
        }
        return null;
    }

    /**
     * Each channel becomes tint channel + c²/255 plus an offset, then is clamped to 0..255, and
     * alpha is kept. The offset is -200 when the tint's weighted brightness is at least 20,
     * otherwise -150. For example, tint (100,50,0) has brightness 59, so the offset is -200, and a
     * red of 200 gives (int)(100+156.9) - 200 = 56. Fully transparent and pure white pixels are
     * copied unchanged.
     */
    private static Bitmap createRGBImage(Bitmap bitmap,int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        int a, r, g, b,newR,newG,newB;
        int index = 0;
        int alp=(int)(Color.red(color)*0.299+Color.green(color)*0.587+Color.blue(color)*0.114);
        alp=alp>=20?-200:-150;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = bitmap.getPixel(col, row);
                a = Color.alpha(pixel);
                r = Color.red(pixel);
                g = Color.green(pixel);
                b = Color.blue(pixel);
                if(a!=0&&!(r==255&&g==255&&b==255)) {
                    newR = (int) (Color.red(color) + (r *(r/255f) )) + alp;
                    newG = (int) (Color.green(color) + (g *(g/255f) )) + alp;
                    newB = (int) (Color.blue(color) + (b *(b/255f) )) + alp;
                    newR = newR > 255 ? 255 : (newR < 0 ? 0 : newR);
                    newG = newG > 255 ? 255 : (newG < 0 ? 0 : newG);
                    newB = newB > 255 ? 255 : (newB < 0 ? 0 : newB);
                    pixels[index] = Color.argb(a, newR, newG, newB);
                }else {
                    pixels[index] = pixel;
                }
                index++;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }



    /**
     * 绘制图标阴影
     *
     * @param resource         图标资源
     * @param shadowRadius      阴影半径
     */
    public static Bitmap drawShadow(final Bitmap resource,float shadowRadius) {
        int width=resource.getWidth();
        int height=resource.getHeight();
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The output is 16 px larger on both axes. The gradient centre uses half the padded width
        // for both x and y, and the radius is capped at that value.
        float center=(width+16)/2f;
        if(shadowRadius>center){
            shadowRadius=center;
        }
        // The shadow is black at alpha 100 out to 90% of the radius, then fades to transparent at
        // the edge.
        int[] color_s = { Color.argb(100, 0, 0, 0), Color.argb(0, 255, 255, 255) };
        float[] location_s = { 0.9F, 1F };
        mPaint.setShader(new RadialGradient(center, center, shadowRadius, color_s, location_s, Shader.TileMode.MIRROR));
        Bitmap mRenderBitmap=Bitmap.createBitmap(width + 16, height + 16, Bitmap.Config.ARGB_8888);
        Canvas mCanvas=new Canvas(mRenderBitmap);
        mCanvas.setDrawFilter(paintFlagsDrawFilter);
        mCanvas.drawCircle(mRenderBitmap.getWidth() / 2, mRenderBitmap.getHeight() /2, shadowRadius, mPaint);
        // The icon is drawn 8 px in from the left, which centres it across the padding, and flush
        // with the top, so the shadow shows at the sides and bottom.
        mCanvas.drawBitmap(resource, 8, 0, null);
        return mRenderBitmap;
    }

    public static Bitmap getRGBImage(Bitmap bitmap,int avgColor) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(resultBitmap);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        Paint paint = new Paint();
        // Multiplying by white and adding 0 leaves colors unchanged. The filter is removed again
        // before the mask pass.
        paint.setColorFilter(new LightingColorFilter(Color.argb(255, 255, 255, 255), 0));
        Bitmap black =createRGBImage(bitmap,avgColor);
        canvas.drawBitmap(black,0,0,paint);

        // DST_IN keeps the pixels already drawn only where the opaque circle lands, and clears
        // everything outside a circle whose radius equals the width, centred on the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColorFilter(null);

        canvas.drawCircle(resultBitmap.getWidth()/2,resultBitmap.getHeight()/2,resultBitmap.getWidth(),paint);
        ImageUtil.recycled(black);
        return resultBitmap;
    }



    /**
     * Each diagonal entry is s + (1-s)·weight and each off-diagonal entry is (1-s)·weight. For s =
     * 1.2 the red row is 1.0974, -0.143, -0.0144. Rows hold 5 floats, hence indices 0-2, 5-7 and
     * 10-12.
     */
    private static void setSaturation(ColorMatrix cm, float saturation) {
        cm.reset();
        float[] mat = cm.getArray();
        float rWeight = 0.513f;
        float gWeight = 0.715f;
        float bWeight = 0.072f;
        float rt = (1 - saturation) * rWeight;
        float gt = (1 - saturation) * gWeight;
        float bt = (1 - saturation) * bWeight;

        mat[0] = rt + saturation;
        mat[1] = gt;
        mat[2] = bt;
        mat[5] = rt;
        mat[6] = gt + saturation;
        mat[7] = bt;
        mat[10] = rt;
        mat[11] = gt;
        mat[12] = bt + saturation;

    }
}
