/*
 * Shows a one-off preview of a tinted texture at the size the player is choosing. setSize stores
 * the size, texture, colour and scale, sets the isDraw flag and requests a redraw. onDraw draws
 * the 316×316 texture scaled into a centred square over a translucent white fill, then clears the
 * flag. Any later redraw without a new setSize paints nothing, and clean relies on that to empty
 * the view. onInitView decodes the shadow background bitmap that destroy later recycles.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.AnyThread;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

/**
 * 游戏内系数显示
 */
public class GameFreeSizePreView extends BaseUI {

    private static final float minWidth=DeviceUtil.getScreenWidth()*0.4f;
    private static final float MIN_MARGIN =Tools.dpToPx(40);
    private static final float MAX_MARGIN =Tools.dpToPx(60);
    private static final int BG_COLOR =Color.parseColor("#88FFFFFF");

    private Paint paintHome;
    private NinePatch ninePatch;
    private Bitmap bitmapBg;
    private RectF rectF;
    private Rect rect;

    private float scale;
    private int size;
    private int textureId;
    private int color;

    /**
     * One-shot flag: setSize sets it and every onDraw clears it. The preview appears for one draw
     * pass and disappears on the next invalidate.
     */
    private boolean isDraw=false;

    public GameFreeSizePreView(Context context) {
        super(context);
    }

    public GameFreeSizePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeSizePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The invalidate runs onDraw with the flag off, so nothing is drawn and the view is left
     * showing no preview.
     */
    public void clean(){
        isDraw=false;
        invalidate();
    }

    /**
     * Clears the flag so a pending onDraw draws nothing, then recycles the bitmap decoded in
     * onInitView.
     */
    public void destroy(){
        isDraw=false;
        ImageUtil.recycled(bitmapBg);
    }

    /**
     * Only stores the scale and does not redraw. setSize overwrites this value on the next call
     * anyway.
     */
    @AnyThread
    public void init(float scale){
        this.scale=scale;
    }

    public void setSize(int size,int textureId,int color,float scale){
        isDraw=true;

        this.size=size;
        this.textureId=textureId;
        this.color=color;
        this.scale=scale;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(isDraw){
            canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
            // Asks for the texture tinted with the stored colour at 316×316. If the bitmap is not
            // usable, nothing is drawn this pass, but the flag is still cleared below.
            Bitmap bitmap=GameResTextureUtil.getBitmap(textureId,color,316,316);
            if(ImageUtil.isOk(bitmap)){
                // paintSize is half the edge of the drawn square. For example, scale 1 and size 50
                // give 50 × 1.1052631 ≈ 55.26, so the square is about 110.5 px wide, and left is
                // (viewWidth − 110.5) / 2.
                float paintSize = scale*size*AppConstantUtil.TEXTURE_SCALE;
                float left = (viewWidth-paintSize*2)/2;
                float top = (viewHeight-paintSize*2)/2;
                rectF.set(left,top,left+paintSize*2,top+paintSize*2);
                rect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
                canvas.drawColor(BG_COLOR);
                canvas.drawBitmap(bitmap, rect,rectF,null);
            }
            // Cleared whether or not the bitmap loaded, so a failed load is not retried until
            // setSize is called again.
            isDraw=false;
        }
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        paintHome = new Paint();
        paintHome.setAntiAlias(true);
        bitmapBg=BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_shadow);
        // Builds the nine-patch from the stretch chunk embedded in the bg_shadow drawable.
        ninePatch=new NinePatch(bitmapBg,bitmapBg.getNinePatchChunk(),null);
        rectF=new RectF();
        rect=new Rect();
    }
}
