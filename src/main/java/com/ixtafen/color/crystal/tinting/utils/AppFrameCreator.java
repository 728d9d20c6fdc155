/*
 * Renders a board described by a BaseConfigInfo into video frames, drawing one circle per content
 * index through the frame hooks it overrides from BaseFrameCreator. The two static factories load
 * a saved config by code from Paper storage, wrap it and, when animation is on, prepare a
 * GameAnimUtil. The constructor reorders each layer so that smaller overlapping circles get higher
 * positions. getVideoSize fits the board into the maximum video size and stores the pixel scale
 * that every draw method reads, so it must run before drawing. onInitValue must likewise create
 * the paints before any circle is drawn.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.Size;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import io.paperdb.Paper;

import java.util.Collections;
import java.util.List;

/**
 * 应用公用帧创建者
 */
public class AppFrameCreator extends BaseFrameCreator {
    /**
     * Board being rendered; the constructor reorders its per-layer circle lists in place.
     */
    private BaseConfigInfo gameConfigInfo;
    /**
     * Created only when IS_SHOW_ANIM is on; every use checks for null, so a null value just turns
     * the animation layer off.
     */
    private GameAnimUtil gameAnimUtil;
    private final static int marginWatermark = 0;
    private String code;
    private Paint paintCircleStroke;
    private Paint paintCircleFill;
    /**
     * White unless the config's bgType is 0, when the config's own color is used; it fills the
     * frame head, the layer-0 underlay and the animation background.
     */
    private int bgColor = Color.WHITE;
    /**
     * Pixels per board unit, assigned only in getVideoSize; it stays 0 until then.
     */
    private float scale;
    /**
     * Recycled by destroy; onDrawWatermark decodes it again when it is no longer usable.
     */
    private Bitmap bitmapWatermark = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.watermark);
    /**
     * Created lazily by drawCircleFill and reused for every textured circle.
     */
    private Matrix matrixShow = null;


    public AppFrameCreator(BaseConfigInfo gameConfigInfo) {
        this.gameConfigInfo = gameConfigInfo;
        // A null config marks the creator as failed, and getVideoSize then returns null.
        isError = gameConfigInfo == null;
        if (!isError) {
            if (GameConfigUtil.IS_SHOW_ANIM.value()) {
                gameAnimUtil = new GameAnimUtil();
            }
            if (this.gameConfigInfo.bgType == 0) {
                bgColor = gameConfigInfo.bgColor;
            }
            // This must run before the per-layer sort, because it rewrites the position values
            // that the ascending sort then orders by.
            sort(gameConfigInfo);
            for (int i = 0; i < gameConfigInfo.layerNum; i++) {
                Collections.sort(gameConfigInfo.getLayerCircleInfo(i), (o1, o2) -> Integer.compare(o1.position, o2.position));
            }
        }
        code = gameConfigInfo.code;
    }

    /**
     * 检测两圆是否相交
     */
    private boolean checkIntersect(@NonNull BaseCircleInfo baseCircleInfo1, @NonNull BaseCircleInfo baseCircleInfo2) {
        // True when the center distance is below the larger radius, meaning one center lies inside
        // the bigger circle; centers 3 apart with radii 5 and 2 give 3 < 5, true.
        float dis = (float) Equation.getDistanceBy2Dot(baseCircleInfo1.x, baseCircleInfo1.y, baseCircleInfo2.x, baseCircleInfo2.y);
        float maxR = Math.max(baseCircleInfo1.r, baseCircleInfo2.r);
        return dis < maxR;
    }

    /**
     * Draws the circle's texture bitmap scaled into a square of side 2*cr centred on the circle;
     * layer-0 circles first get a bgColor disc underneath.
     */
    private void drawCircleFill(Canvas canvas, BaseCircleInfo circleInfo, float scale) {
        if (matrixShow == null) {
            matrixShow = new Matrix();
        }
        float cx = circleInfo.x * scale;
        float cy = circleInfo.y * scale;
        // Texture radius is the pixel radius plus 1.5, times TEXTURE_SCALE; the underlay uses the
        // padded radius without that factor.
        float cr = (circleInfo.r * scale + 1.5f) * AppConstantUtil.TEXTURE_SCALE;
        if (circleInfo.layerId == 0) {
            paintCircleFill.setColor(bgColor);
            canvas.drawCircle(cx, cy, circleInfo.r * scale + 1.5f, paintCircleFill);
        }
        // If the 128x128 bitmap for this texture id and color is not usable, only the underlay (if
        // any) is drawn.
        Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfo.textureId, circleInfo.color, 128f, 128f);
        if (ImageUtil.isOk(bitmap)) {
            float scaleX = (cr * 2) / bitmap.getWidth();
            float scaleY = (cr * 2) / bitmap.getHeight();
            // Taking the smaller factor keeps the bitmap's aspect ratio inside the square; cr 32
            // with a 128x128 bitmap gives 64/128 = 0.5.
            float scaleF = Math.min(scaleX, scaleY);
            matrixShow.setTranslate(cx - cr, cy - cr);
            // Scaling about the translated top-left corner (cx-cr, cy-cr) keeps that corner fixed,
            // so the scaled bitmap starts exactly there.
            matrixShow.postScale(scaleF, scaleF, cx - cr, cy - cr);
            canvas.drawBitmap(bitmap, matrixShow, null);
        }
    }

    /**
     * 绘制圆边框
     */
    private void drawCircleStroke(Canvas canvas, BaseCircleInfo circleInfo, float scale) {
        // White disc, then a 1 px black outline at the exact pixel radius; it overwrites the
        // shared fill color, which drawCircleFill sets again before its own use.
        float cx = circleInfo.x * scale;
        float cy = circleInfo.y * scale;
        float cr = circleInfo.r * scale;
        paintCircleFill.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, cr, paintCircleFill);
        canvas.drawCircle(cx, cy, cr, paintCircleStroke);
    }

    /**
     * 绘制全部圆边框
     */
    private void drawCircleStrokeAll(Canvas canvas) {
        // Only layer 0 is outlined; circles flagged isError are skipped, but hidden ones are still
        // outlined.
        List<BaseCircleInfo> baseCircleInfoList = gameConfigInfo.getLayerCircleInfo(0);
        for (BaseCircleInfo circleInfo : baseCircleInfoList) {
            if (!circleInfo.isError) {
                drawCircleStroke(canvas, circleInfo, scale);
            }
        }
    }

    /**
     * Reads the game_free_config book and falls back to the config book, reporting each failure to
     * analytics; returns null when neither read yields a config.
     */
    @Nullable
    public static AppFrameCreator getGameFreeInstance(String code) {
        GameFreeConfigInfo gameConfigInfo;
        try {
            gameConfigInfo = Paper.book("game_free_config").read(code);
        } catch (Exception e) {
            MobclickAgent.reportError(BaseApplication.getContext(), "AppFrameCreator-第一次" + LogUtil.getStackTrace(e));
            try {
                gameConfigInfo = Paper.book("config").read(code);

            } catch (Exception e1) {
                MobclickAgent.reportError(BaseApplication.getContext(), "AppFrameCreator-第二次" + LogUtil.getStackTrace(e1));
                gameConfigInfo = null;
            }
        }
        if (gameConfigInfo == null) {
            return null;
        }
        AppFrameCreator frameCreator = new AppFrameCreator(new BaseConfigInfo(gameConfigInfo));
        return frameCreator.initGameAnimUtil(gameConfigInfo);
    }

    /**
     * Same flow as getGameFreeInstance, but both attempts read the config book, so the second is a
     * plain retry.
     */
    @Nullable
    public static AppFrameCreator getGameInstance(String code) {
        GameConfigInfo gameConfigInfo;
        try {
            gameConfigInfo = Paper.book("config").read(code);
        } catch (Exception e) {
            MobclickAgent.reportError(BaseApplication.getContext(), "AppFrameCreator-第一次" + LogUtil.getStackTrace(e));
            try {
                gameConfigInfo = Paper.book("config").read(code);
            } catch (Exception e1) {
                MobclickAgent.reportError(BaseApplication.getContext(), "AppFrameCreator-第二次" + LogUtil.getStackTrace(e1));
                gameConfigInfo = null;
            }
        }
        if (gameConfigInfo == null) {
            return null;
        }
        AppFrameCreator frameCreator = new AppFrameCreator(new BaseConfigInfo(gameConfigInfo));
        return frameCreator.initGameAnimUtil(gameConfigInfo);
    }

    /**
     * Acts only when animation is on: it sets the background before init, then hides every item,
     * so onDrawContent can reveal them one index at a time.
     */
    private AppFrameCreator initGameAnimUtil(GameConfigInfo gameConfigInfo) {
        if (gameAnimUtil != null) {
            gameAnimUtil.setColorBg(bgColor);
            gameAnimUtil.init(gameConfigInfo);
            gameAnimUtil.setAllHide();
        }
        return this;
    }

    private AppFrameCreator initGameAnimUtil(GameFreeConfigInfo gameConfigInfo) {
        if (gameAnimUtil != null) {
            gameAnimUtil.setColorBg(bgColor);
            gameAnimUtil.init(gameConfigInfo);
            gameAnimUtil.setAllHide();
        }
        return this;
    }

    /**
     * Compares every visible circle in a layer with every visible one, itself included, which
     * changes nothing because its radius is equal. When they overlap, the smaller circle is moved
     * one position above a larger one that was ahead of it. Example: A r=2 pos=1 and B r=5 pos=4
     * overlapping, so A becomes 5. Positions only grow, and earlier updates feed later
     * comparisons.
     */
    private void sort(BaseConfigInfo gameConfigInfo) {
        for (int i = 0; i < gameConfigInfo.layerNum; i++) {
            List<BaseCircleInfo> baseCircleInfoList = gameConfigInfo.getLayerCircleInfo(i);
            for (BaseCircleInfo circleInfo : baseCircleInfoList) {
                if(!circleInfo.isShow){
                    continue;
                }
                for (BaseCircleInfo baseCircleInfo1 : gameConfigInfo.getLayerCircleInfo(i)) {
                    if(!baseCircleInfo1.isShow){
                        continue;
                    }
                    if (checkIntersect(circleInfo, baseCircleInfo1)) {
                        if (circleInfo.r < baseCircleInfo1.r && circleInfo.position < baseCircleInfo1.position) {
                            circleInfo.position = baseCircleInfo1.position + 1;
                        } else if (circleInfo.r > baseCircleInfo1.r && circleInfo.position > baseCircleInfo1.position) {
                            baseCircleInfo1.position = circleInfo.position + 1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the base cleanup; a later onDrawWatermark decodes the watermark again.
        ImageUtil.recycled(bitmapWatermark);
    }

    @Override
    protected int getBgColor() {
        if (gameConfigInfo.bgType == 0) {
            return gameConfigInfo.bgColor;
        }
        return super.getBgColor();
    }

    @Override
    protected int getFrameContentCount() {
        // One content frame per circle, hidden and failed ones included; onDrawContent returns
        // false for those.
        return gameConfigInfo.getCircleNum();
    }

    public BaseConfigInfo getGameConfigInfo() {
        return gameConfigInfo;
    }

    @Override
    protected int getSpeed() {
        // Integer part of visible circles / 120, at least 3: 600 circles give 5, and 200 give 1,
        // which is raised to 3.
        int count = (int) (gameConfigInfo.getShowCircleNum() / 120f);
        return count < 3 ? 3 : count;
    }

    @Override
    protected String getVideoOutPath() {
        return AppConstantUtil.getShareVideoPath() + code + ".mp4";
    }

    @Override
    protected Size getVideoSize() {
        // Fits the board into MAX_WIDTH x MAX_HEIGHT with its aspect ratio kept: the longer side
        // takes its maximum, and if the other side then overshoots, it is capped and the first is
        // recomputed. A 400x200 board gives width MAX_WIDTH and height MAX_WIDTH/2.
        if (!isError) {
            float boxWidth = gameConfigInfo.boxWidth;
            float boxHeight = gameConfigInfo.boxHeight;
            int videoWidth;
            int videoHeight;
            if (boxWidth > boxHeight) {
                videoWidth = BaseFrameCreator.MAX_WIDTH;
                videoHeight = (int) (videoWidth * boxHeight / boxWidth);
                if (videoHeight > BaseFrameCreator.MAX_HEIGHT) {
                    videoHeight = BaseFrameCreator.MAX_HEIGHT;
                    videoWidth = (int) (videoHeight * boxWidth / boxHeight);
                }
            } else if (boxWidth < boxHeight) {
                videoHeight = BaseFrameCreator.MAX_HEIGHT;
                videoWidth = (int) (videoHeight * boxWidth / boxHeight);
                if (videoWidth > BaseFrameCreator.MAX_WIDTH) {
                    videoWidth = BaseFrameCreator.MAX_WIDTH;
                    videoHeight = (int) (videoWidth * boxHeight / boxWidth);
                }
            } else {
                // Square boards use the smaller maximum for both sides.
                videoWidth = Math.min(BaseFrameCreator.MAX_WIDTH, BaseFrameCreator.MAX_HEIGHT);
                videoHeight = Math.min(BaseFrameCreator.MAX_WIDTH, BaseFrameCreator.MAX_HEIGHT);
            }
            // An odd side is raised by one pixel so both dimensions end up even.
            if (videoWidth % 2 == 1) {
                videoWidth++;
            }
            if (videoHeight % 2 == 1) {
                videoHeight++;
            }
            // Taken from the rounded width only; the animation layer gets the same scale with zero
            // offset.
            scale = videoWidth / boxWidth;
            if (gameAnimUtil != null) {
                gameAnimUtil.parameter(0, 0, scale);
            }
            return new Size(videoWidth, videoHeight);
        }
        return null;
    }

    @Override
    public boolean isShowBg() {
        return isShowBg;
    }

    @Override
    protected void onDrawAnim(Canvas canvas) {
        if (gameAnimUtil != null) {
            gameAnimUtil.onDraw(canvas);
        }
    }

    @Override
    protected void onDrawBg(Canvas canvas) {
        drawCircleStrokeAll(canvas);
    }

    @Override
    protected boolean onDrawContent(Canvas canvas, int index) {
        List<BaseCircleInfo> baseCircleInfoList = gameConfigInfo.valuesAll();
        // The index is checked against getCircleNum while the item comes from valuesAll, so both
        // must agree in size and order.
        if (index < 0 || index >= gameConfigInfo.getCircleNum()) {
            return false;
        }
        // The animation item is revealed even when the circle is then skipped as hidden or failed.
        if (gameAnimUtil != null) {
            gameAnimUtil.show(index);
        }
        BaseCircleInfo circleInfo = baseCircleInfoList.get(index);
        if (!circleInfo.isShow || circleInfo.isError) {
            return false;
        }
        // textureId -1 means no texture: such circles get only the outlined white disc, and only
        // when backgrounds are shown, yet the method still returns true.
        if (circleInfo.textureId != -1) {
            drawCircleFill(canvas, circleInfo, scale);
        } else {
            if (isShowBg()) {
                drawCircleStroke(canvas, circleInfo, scale);
            }
        }
        return true;
    }

    @Override
    protected void onDrawEnd(Canvas canvas) {
        // Draws the last circle of the last layer once more over the finished frame; that layer
        // must not be empty.
        List<BaseCircleInfo> list = gameConfigInfo.getLayerCircleInfo(gameConfigInfo.layerNum - 1);
        drawCircleFill(canvas, list.get(list.size() - 1), scale);
    }

    @Override
    protected void onDrawHead(Canvas canvas) {
        canvas.drawColor(bgColor);
    }

    @Override
    protected void onDrawWatermark(Canvas canvas, Bitmap bitmap) {
        // Subscribers get no watermark.
        if ((boolean) GameConfigUtil.IS_SUBSCRIBE.value()) {
            return;
        }
        // Decoded again when missing or recycled, for example after destroy.
        if (!ImageUtil.isOk(bitmapWatermark)) {
            bitmapWatermark = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.watermark);
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int w = bitmapWatermark.getWidth();
        int h = bitmapWatermark.getHeight();
        // Anchored to the bottom-right corner of the passed bitmap; with a zero margin, a 200x80
        // mark on a 720x1280 frame lands at (520, 1200).
        int start = bw - w + marginWatermark;
        int top = bh - h + marginWatermark;
        // The reload can fail too, so usability is checked again before drawing.
        if (ImageUtil.isOk(bitmapWatermark)) {
            canvas.drawBitmap(bitmapWatermark, start, top, null);
        }
    }

    @Override
    protected void onInitValue() {
        // The stroke paint stays a 1 px black outline, while the fill paint's color is set on each
        // use.
        paintCircleStroke = new Paint();
        paintCircleStroke.setAntiAlias(true);
        paintCircleStroke.setStyle(Paint.Style.STROKE);
        paintCircleStroke.setStrokeWidth(1);
        paintCircleStroke.setColor(0xFF000000);
        paintCircleFill = new Paint();
        paintCircleFill.setAntiAlias(true);
        paintCircleFill.setStyle(Paint.Style.FILL);
        paintCircleFill.setStrokeWidth(1);
    }
}
