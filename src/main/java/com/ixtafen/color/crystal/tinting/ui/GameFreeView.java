/*
 * Lets the user place, resize, recolour and erase textured circles on a fixed-size canvas split
 * into layers, and saves the result with a thumbnail and an upload queue. initData starts loading
 * on an IO thread; loadData reads the config from the "game_free_config" Paper book or builds a
 * new one from assets, and initCanvas works out the scales and fills the spatial index. Touches go
 * through onTouchEvent into two gesture helpers: ObjectMoveGestureListener handles the selected
 * circle and its handles, and CanvasGestureListener handles panning, zooming, tap-to-add,
 * drag-to-add and erasing. All edits share configInfo, the region grid mapRegion, the overlap
 * records in mapIntersect and the history list with its cursor. The listener, chooser view and
 * touch animation view must be set before data loads, because several paths use them without a
 * null check. Saving is throttled: quick edits save only config, and explicit saves also redraw
 * the thumbnail.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.activity.IndexGameFreeFragment;
import com.ixtafen.color.crystal.tinting.activity.IndexWorkFragment;
import com.ixtafen.color.crystal.tinting.imp.GameFreeViewImp;
import com.ixtafen.color.crystal.tinting.listener.GameFreeViewListener;
import com.ixtafen.color.crystal.tinting.listener.OnGestureCanvasListener;
import com.ixtafen.color.crystal.tinting.listener.OnGestureListener;
import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.model.BaseLayerInfo;
import com.ixtafen.color.crystal.tinting.model.GameResCircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.ixtafen.color.crystal.tinting.model.GameResLayerInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeHistoryInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeLayerInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeUploadInfo;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeChooseView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.GestureCanvasUtil;
import com.ixtafen.color.crystal.tinting.utils.ObjectMoveGestureUtil;
import com.ixtafen.color.crystal.tinting.utils.security.AES128;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.Tools;

import io.paperdb.Paper;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 自由模式界面绘制
 */

public class GameFreeView extends BaseUI implements GameFreeViewImp {

    /**
     * Overlap tolerance used by the two-circle check: a pair counts as intersecting when the
     * centre distance minus one radius is below this fraction of the other radius.
     */
    private static final float IntersectHost = 0.39999998f;//相交区域的比例 越大则重叠影响区域越大
    /**
     * Number of grid columns; it also serves as the row stride when a cell id is built as column +
     * row * RegionRow.
     */
    private static final float RegionRow = 5f;//横向上区域数量
    private static final float RegionCol = 5f;//纵向上区域数量
    /**
     * Set only once loadData has built the canvas; onDraw draws nothing until then.
     */
    private boolean isLoadFinish = false;
    private boolean isError = false;
    private Paint paintHome;//用于画背景颜色
    private Paint paintCircle;//用于画圆
    private Paint paintBgImage;//用于画背景图片
    private Paint paintLine;//用于画辅助线(中心)

    private Rect rectFillTemp;//用于画圆的快
    private RectF rectFFillTemp;//用于画圆填充
    private RectF rectFHome;//用于画背景矩形
    private RectF rectFBgImage;//用于画背景图的矩形
    private Bitmap bitmapBgImage;//背景图资源
    private GestureCanvasUtil gestureCanvasUtil;//手势对画布进行操作
    private TouchAnimView touchAnimView;//触摸动画
    private GameFreeConfigInfo configInfo;//自由模式配置
    /**
     * Half-transparent white wash painted over the whole canvas in group mode, so circles outside
     * the chosen group look faded under it.
     */
    private int tintingLayerColor = Color.parseColor("#88FFFFFF");//用于绘制色块时不需要绘制色块的图案(这里模拟单色涂色，主要不透明度)
    private float canvasWidth;//画布宽
    private float canvasHeight;//画布高
    /**
     * Scale at which the whole canvas fits the view between the top and bottom tool bars; the max
     * zoom and moveToCircle are derived from it.
     */
    public float scaleBase;//基础缩放
    /**
     * Current zoom; a canvas point maps to the screen as (point + translation) * scaleHome,
     * matching the scale-then-translate order in onDraw.
     */
    public float scaleHome;//缩放大小
    /**
     * Pan offset in canvas units, not screen pixels; onUpdateValue divides the gesture helper's
     * pixel offset by the scale to get it.
     */
    private float translationX;//显示位置X
    private float translationY;//显示位置Y
    private boolean isShowLine = false;//是否显示辅助线
    private float actionBarHeight;//顶栏工具栏高度
    /**
     * History cursor: entries below this index are applied, entries at or above it can be redone;
     * it equals the list size after a new step.
     */
    private int historyPosition;//记录位置
    /**
     * Undo/redo steps; redo and undo lock on this list while moving the cursor.
     */
    private final List<GameFreeHistoryInfo> historyInfoList = new ArrayList<>();//历史记录
    private GameFreeViewListener gameFreeViewListener;//游戏界面回调
    private boolean isEraserMode;//是否是橡皮模式
    private GameFreeChooseView gameFreeChooseView;//移动框图部分view
    private ObjectMoveGestureUtil<GameFreeCircleInfo> objectMoveGestureUtil;//list对象拖动
    /**
     * Overlap graph keyed by circle tag (id + layerId * 10000); each list holds the tags of
     * circles that overlap it, and both directions are kept so clearing one side can also clear
     * the other.
     */
    private final Map<Integer, List<Integer>> mapIntersect = new HashMap<>();//交叉的圆
    /**
     * Spatial index: grid cell id to the circles whose bounding square touches that cell, so hit
     * tests and overlap checks only look at nearby circles.
     */
    private final Map<Integer, List<GameFreeCircleInfo>> mapRegion = new HashMap<>();//区域信息
    /**
     * Whether the move helper holds a selected circle; while true, drags pan instead of adding
     * bubbles, and a tap does not add a new circle.
     */
    private boolean isCircleSelect = false;//是否有选择的圆
    /**
     * Handle of the chooser frame hit on the last touch-down; FLAG_LOCATION_NONE means the touch
     * did not land on any handle.
     */
    private int moveCircleFlag = GameFreeChooseView.FLAG_LOCATION_NONE;//当前按下的触摸点 来自 GameFreeChooseView
    /**
     * True once a finger has dragged during the current gesture; while true, single adds and
     * deletes skip their own history step so the whole drag can be recorded as one list step on
     * touch-up.
     */
    private boolean isDrag = false;//是否拖动画布或添加(删除)一组圆 有拖动就不记录拖动前圆的数据,如果拖动后结果没组圆变化,这也不要记录这些圆
    /**
     * Group colouring mode: the chosen group is drawn above the white wash and texture changes
     * apply to all its circles.
     */
    private boolean isGroupMode;//是否开启了色块涂色模式
    /**
     * Before-state of the group taken on entering group mode; cancelGroupMode turns it into one
     * group history step and then clears it.
     */
    private List<GameFreeCircleInfo> circleInfoHistoryGroupList;//组内圆
    /**
     * Time of the last scheduled background save; 0 means none yet, so the first throttled save
     * always runs in full.
     */
    private long lastSaveTime = 0;

    public GameFreeView(Context context) {
        super(context);
    }

    public GameFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Builds the rects, gesture helpers and paints; configInfo is still null here, so touches
        // and draws are ignored until loading finishes.
        initValue();
        initPaint();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before loading, or when the saved box size was invalid, touches fall through to the base
        // view and no gesture helper sees them.
        if (isError||configInfo==null) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        boolean isInto = false;

        // Returning false on ACTION_DOWN means Android sends no further events of this gesture to
        // the view, so the listener can block a whole touch.
        if (action == MotionEvent.ACTION_DOWN && gameFreeViewListener != null && !gameFreeViewListener.onTouchDown()) {
            return false;
        }
        // On touch-down with a selected circle, checks whether a chooser handle was hit; a hit
        // sets isInto so a single-finger drag moves the circle instead of panning the canvas.
        if (!isEraserMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                isCircleSelect = true;
                //如果点中了圆
                moveCircleFlag = gameFreeChooseView.getTouchLocationFlag(x, y, circleInfo);
                if (moveCircleFlag != GameFreeChooseView.FLAG_LOCATION_NONE) {
                    isInto = true;
                }
            } else {
                isCircleSelect = false;
            }
        }
        // The centre guide lines are shown only while two or more fingers are down, that is during
        // pinch zoom.
        if (event.getPointerCount() > 1) {
            isShowLine = true;
        } else {
            isShowLine = false;
        }

        //拖动图片和阴影
        if (!isEraserMode) {
            // In eraser mode the move helper gets no events, so selection and handle actions are
            // off and only the canvas helper reacts.
            objectMoveGestureUtil.onTouchEvent(event);
        }
        //如果进入了图块选择 则不缩放
        if (isEraserMode || !isInto || event.getPointerCount() > 1 || !gestureCanvasUtil.isSingleTouch()) {
            //拖动画布
            gestureCanvasUtil.onTouchEvent(event);
        }
        // After release, isCircleSelect is set again from the helper's target, because the
        // handlers above may have selected or cleared a circle.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            //如果清空时有选择圆,则不取消拖动check
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                isCircleSelect = true;
            } else {
                isCircleSelect = false;
            }
        }
        return true;

    }

    /**
     * 进入的色块模式
     */
    private void intoGroupMode(@NonNull GameFreeCircleInfo circleInfo) {
        // Marks the tapped circle's group as chosen and turns on the chooser's group look before
        // the draw that follows.
        isGroupMode = true;
        configInfo.chooseGroup = circleInfo.groupId;
        gameFreeChooseView.setGroupMode(true);
        // The list returned here is kept as the before-state for the history step that
        // cancelGroupMode records.
        circleInfoHistoryGroupList = configInfo.getGroupCircleNewList(circleInfo.groupId);
        invalidate();
    }

    public boolean isEraserMode() {
        return isEraserMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the canvas has been set up from a valid config.
        if (!isLoadFinish||isError){
            return;
        }

        canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
        // Scale is applied before translate, so every later draw call in this method works in
        // canvas units.
        canvas.scale(scaleHome, scaleHome);
        canvas.translate(translationX, translationY);
        //画背景
        canvas.drawRect(rectFHome, paintHome);
        // The background image is drawn into rectFBgImage, the aspect-fitted rect from
        // initBgImageRectF, with the user-chosen alpha.
        if (ImageUtil.isOk(bitmapBgImage)) {
            rectFillTemp.set(0, 0, bitmapBgImage.getWidth(), bitmapBgImage.getHeight());
            paintBgImage.setAlpha(configInfo.bgImageAlpha);
            canvas.drawBitmap(bitmapBgImage, rectFillTemp, rectFBgImage, paintBgImage);
        }
        //画圆
        drawShowCircle(canvas);
        //画线
        drawLine(canvas);
    }

    /**
     * 画展示的圆
     */
    private void drawShowCircle(Canvas canvas) {
        // Draws in two passes: circles outside the chosen group, then the white wash in group
        // mode, then the chosen group's circles so they stay above the wash.
        if (canvas == null) {
            return;
        }
        // Hidden layers are skipped in both passes, so their circles are neither drawn nor handed
        // to the chooser.
        for (GameFreeLayerInfo layerInfo : configInfo.values()) {
            if (!layerInfo.isShow){
                continue;
            }
            for (GameFreeCircleInfo circleInfo : layerInfo.values()) {
                //仅展示显示范围的圆
                float x = (circleInfo.x + translationX) * scaleHome;
                float y = (circleInfo.y + translationY) * scaleHome;
                float r = (circleInfo.r * scaleHome);
                // In group mode, members of the chosen group are left for the second pass.
                if (isGroupMode && circleInfo.groupId == configInfo.chooseGroup) {
                    //跳过组内的圆,最后绘制阴影后再最后绘制这些圆
                    continue;
                }

                // The selected circle is not drawn here but given to the chooser view to draw
                // above everything. With no selection, an overlapping circle is selected
                // automatically, so an error circle stays picked until the user fixes it.
                if (circleInfo.isSelect || (circleInfo.isError && !isCircleSelect)) {
                    if (circleInfo.isError) {
                        circleInfo.isSelect = true;
                    }
                    //如果是选择的圆,则仅保存部分用于最后阶段绘制
                    //这样子会将选择中的圆绘制在阴影上,避免影响
                    gameFreeChooseView.drawTarget(circleInfo);
                    objectMoveGestureUtil.setTarget(circleInfo);
                    isCircleSelect = true;
                    continue;
                }

                // Skips circles wholly off screen: for example, with scaleHome 2 a circle at
                // screen x -130 with radius 100 has x + r = -30 and is culled.
                if (x + r < 0) {
                    continue;
                }
                if (x - r > viewWidth) {
                    continue;
                }
                if (y + r < 0) {
                    continue;
                }
                if (y - r > viewHeight) {
                    continue;
                }
                reDrawCircleFill(canvas, circleInfo);
            }
        }

        // Draws the wash over the whole canvas, including the background and first-pass circles.
        if (isGroupMode) {
            //进入了填充模式 绘制阴影
            canvas.drawColor(tintingLayerColor);
        }

        //画组内的圆,这样子这些圆就会在阴影之上
        for (GameFreeLayerInfo layerInfo : configInfo.values()) {
            if (!layerInfo.isShow){
                continue;
            }
            for (GameFreeCircleInfo circleInfo : layerInfo.values()) {
                //仅展示显示范围的圆
                float x = (circleInfo.x + translationX) * scaleHome;
                float y = (circleInfo.y + translationY) * scaleHome;
                float r = (circleInfo.r * scaleHome);
                // Second pass handles only circles of the chosen group, and nothing at all when
                // group mode is off.
                if (!isGroupMode || circleInfo.groupId != configInfo.chooseGroup) {
                    continue;
                }

                if (circleInfo.isSelect) {
                    //如果是选择的圆,则仅保存部分用于最后阶段绘制
                    //这样子会将选择中的圆绘制在阴影上,避免影响
                    gameFreeChooseView.drawTarget(circleInfo);
                    objectMoveGestureUtil.setTarget(circleInfo);
                    isCircleSelect = true;
                    continue;
                }
                if (x + r < 0) {
                    continue;
                }
                if (x - r > viewWidth) {
                    continue;
                }
                if (y + r < 0) {
                    continue;
                }
                if (y - r > viewHeight) {
                    continue;
                }
                reDrawCircleFill(canvas, circleInfo);
            }
        }

    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        //背景
        paintHome = new Paint();
        paintHome.setAntiAlias(true);
        //圆
        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        //背景图
        paintBgImage = new Paint();
        paintBgImage.setAntiAlias(true);
        //线
        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setAlpha(128);
    }

    /**
     * 初始化值
     */
    private void initValue() {
        // The tool bar height reserves the top and bottom bands that initCanvas keeps free when
        // fitting the canvas.
        actionBarHeight = context.getResources().getDimension(R.dimen.game_tools_height);
        rectFillTemp = new Rect();
        rectFFillTemp = new RectF();
        rectFHome = new RectF();
        rectFBgImage = new RectF();
        historyPosition = 0;
        // The canvas helper handles pan, zoom and taps; its callbacks land in
        // CanvasGestureListener.
        gestureCanvasUtil = new GestureCanvasUtil(context);
        gestureCanvasUtil.setOnGestureCanvasListener(new CanvasGestureListener());
        gestureCanvasUtil.setOpenDrag(true);
        // The move helper tracks the selected circle and reports presses and moves to
        // ObjectMoveGestureListener.
        objectMoveGestureUtil = new ObjectMoveGestureUtil<>(context);
        objectMoveGestureUtil.setOnGestureListener(new ObjectMoveGestureListener());
    }

    /**
     * 重绘所有的封面
     *
     * @param canvas 画布
     */
    private void reDrawCircleAll(Canvas canvas, boolean isThumbnail,float scale) {
        // Locks the layer collection and each layer's circle collection while walking them.
        synchronized (configInfo.values()) {
            for (GameFreeLayerInfo layerInfo : configInfo.values()) {
                //单个
                synchronized (layerInfo.values()) {
                    for (GameFreeCircleInfo circleInfo : layerInfo.values()) {
                        reDrawCircleFill(canvas, circleInfo,isThumbnail,scale);
                    }
                }
            }
        }
    }

    /**
     * 重绘封面或颜色
     *
     * @param canvas         画布
     * @param circleInfoBase 数据
     */
    private void reDrawCircleFill(Canvas canvas, GameFreeCircleInfo circleInfoBase) {
        if (canvas == null) {
            return;
        }
        // Draws at canvas scale 1 through the shared rects and paint, as onDraw needs.
        reDrawCircleFill(canvas,circleInfoBase,false,1.0f);
    }

    /**
     * 重绘封面或颜色
     *
     * @param canvas         画布
     * @param circleInfoBase 数据
     */
    private void reDrawCircleFill(Canvas canvas, GameFreeCircleInfo circleInfoBase,boolean isThumbnail,float scale) {

        if (canvas == null) {
            return;
        }

        //缩略图中不绘制错误的圆
        if (isThumbnail){
            // Overlapping circles are left out of thumbnails but still drawn faded on screen.
            if (circleInfoBase.isError){
                return;
            }
        }

        // Position is multiplied by scale only for thumbnails; the drawn radius is also widened by
        // the texture scale factor so the texture fills the circle.
        float x = circleInfoBase.x * scale;
        float y = circleInfoBase.y * scale;
        float r = AppConstantUtil.TEXTURE_SCALE * circleInfoBase.r * scale;
        // Picks the texture size from the on-screen diameter: for r 50 at scaleHome 2, 200 px is
        // under 284, so a 142 texture is used, while at scaleHome 3 the 300 px gives 316.
        // Thumbnails always use 316.
        float size = circleInfoBase.r * scaleHome * 2 * scale;
        if (size < 284) {
            size = 142;
        } else {
            size = 316;
        }
        if (isThumbnail){
            size = 316;
        }
        // The bitmap is fetched per texture, colour and size; if it is not usable, the circle is
        // silently left out.
        Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfoBase.textureId, circleInfoBase.color, size, size);

        if (ImageUtil.isOk(bitmap)) {
            // Thumbnails use fresh rects and paint, so a background save does not share the fields
            // onDraw uses on the UI thread.
            RectF rectFDst = isThumbnail ? new RectF() : rectFFillTemp;
            Rect rectSrc = isThumbnail ? new Rect() : rectFillTemp;
            Paint paint = isThumbnail ? new Paint(Paint.ANTI_ALIAS_FLAG) : paintCircle;
            rectFDst.set(x - r, y - r, x + r, y + r);
            rectSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Overlapping circles are drawn at alpha 100 of 255 so they look faded.
            if (circleInfoBase.isError){
                paint.setAlpha(100);
            }else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, rectSrc, rectFDst, paint);
        }
    }

    //region 基类更新数据


    @Override
    public void moveToCircle(@NonNull GameFreeCircleInfo circleInfo) {
        //基础 300的正方形大的的缩放
        float scale = scaleBase * (300f / (scaleBase * circleInfo.r * 2));
        // The line above works out to 300 / (2r), a zoom that shows the circle 300 px wide: for r
        // 50 it gives 3.0, capped at the helper's max zoom.
        if (scale > gestureCanvasUtil.getMaxScale()) {
            scale = gestureCanvasUtil.getMaxScale();
        }
        float x = circleInfo.getX();
        float y = circleInfo.getY();

        //计算放大后点的位置
        float centerX = viewWidth / 2f / scale;
        // The screen centre in canvas units at the new zoom; with a 1080-wide view and scale 3,
        // centreX is 180.
        float centerY = viewHeight / 2f / scale;

        //计算点需要位移的距离
        gestureCanvasUtil.onCancelAnim();
        // Any running pan or zoom animation is stopped first so it cannot overwrite the new scale
        // and position.
        gestureCanvasUtil.setScale(scale);
        // Screen offset that puts the circle centre mid-view: a circle at x 400 with centreX 180
        // at scale 3 gives (180 - 400) * 3 = -660.
        gestureCanvasUtil.setLocation((centerX - x) * scale, (centerY - y) * scale);
    }

    /**
     * Reapplies the entry at the cursor and moves the cursor forward; returns whether more redo
     * steps remain. Undo becomes available.
     */
    @Override
    public boolean redo() {
        if (configInfo == null) {
            return false;
        }
        synchronized (historyInfoList) {
            int historySize = historyInfoList.size();
            // With the cursor at the end there is nothing to redo.
            if (historyPosition >= historySize) {
                return false;
            }
            if (historyPosition < historyInfoList.size()) {
                GameFreeHistoryInfo historyInfo = historyInfoList.get(historyPosition);
                if (historyInfo != null) {
                    reDoHistoryInfo(historyInfo);
                    historyPosition++;
                }
            }
            if (gameFreeViewListener != null) {
                gameFreeViewListener.onUndoChange(true);
            }
            // Compared with the size read before the step: with 4 entries and the cursor moving
            // from 3 to 4, it returns false.
            return historyPosition < historySize;
        }
    }

    /**
     * Reverts the entry just below the cursor and moves the cursor back; returns whether more undo
     * steps remain. Redo becomes available.
     */
    @Override
    public boolean undo() {
        if (configInfo == null) {
            return false;
        }
        synchronized (historyInfoList) {
            if (historyPosition <= 0) {
                return false;
            }

            // The cursor stays put if the entry is null, so a null entry blocks further undo at
            // that point.
            int position = historyPosition - 1;
            if (position < historyInfoList.size()) {
                GameFreeHistoryInfo historyInfo = historyInfoList.get(position);
                if (historyInfo != null) {
                    unDoHistoryInfo(historyInfo);
                    historyPosition = position;
                }
            }
            if (gameFreeViewListener != null) {
                gameFreeViewListener.onRedoChange(true);
            }
            // With the cursor moving from 1 to 0, returns false and undo should be disabled.
            return historyPosition > 0;
        }
    }

    @Override
    public void changeBgAlpha(int bgImageAlpha) {
        if (configInfo == null) {
            return;
        }
        configInfo.bgImageAlpha = bgImageAlpha;
        invalidate();
    }

    /**
     * Sets the default radius for new circles. If a circle is selected it is resized, reindexed
     * and rechecked, and false is returned; true means only the default changed.
     */
    @Override
    public boolean setBaseCircleR(float r) {
        if (configInfo == null) {
            return false;
        }
        configInfo.baseCircleR = r;
        // The resized circle may now overlap or stop overlapping, so its regions must be refreshed
        // before checkIntersect reads them.
        GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
        if (circleInfo != null && circleInfo.isSelect) {
            circleInfo.r = r;
            refreshRegionCircle(circleInfo);
            circleInfo.isError = checkIntersect(circleInfo);
            gameFreeChooseView.drawTarget(circleInfo);
            invalidate();
            return false;
        }
        return true;
    }


    /**
     * Adds a circle of the default radius at the centre of the visible area, moved into the box if
     * needed.
     */
    @Override
    public void addCircle(int color, int textureId) {
        GameFreeCircleInfo circleInfo = getBaseCenterCircle();
        addCircle(circleInfo, color, textureId);
    }

    /**
     * In group mode it retextures the whole chosen group; otherwise only the selected circle. The
     * choice is kept as the colour and texture for later circles.
     */
    @Override
    public void setBaseTexture(int color, int textureId) {
        if (isGroupMode) {
            changeGroupCircle(configInfo.chooseGroup, color, textureId);
        } else {
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                circleInfo.color = color;
                circleInfo.textureId = textureId;
                gameFreeChooseView.drawTarget(circleInfo);
                invalidate();
            }
        }
        // configInfo is used here without a null check, so this must not run before loading.
        configInfo.chooseColor = color;
        configInfo.chooseTextureId = textureId;
    }

    @Nullable
    @Override
    public GameFreeCircleInfo getTargetCircleInfo() {
        return objectMoveGestureUtil.getTarget();
    }

    /**
     * Stores the image path and bitmap, refits the draw rect and schedules a throttled save.
     */
    @Override
    public void setBgImage(@NonNull String path, @NonNull Bitmap bitmap) {
        if (configInfo == null) {
            return;
        }
        configInfo.bgImagePath = path;
        bitmapBgImage = bitmap;
        initBgImageRectF();
        saveConfig();
        invalidate();
    }

    /**
     * Deletes the image file, recycles the bitmap and clears the path before saving, so a later
     * load does not try to read it.
     */
    @Override
    public void delBgImage() {
        if (configInfo == null) {
            return;
        }
        FileUtil.delFileIfExists(configInfo.bgImagePath);
        configInfo.bgImagePath = null;
        ImageUtil.recycled(bitmapBgImage);
        bitmapBgImage = null;
        saveConfig();
        invalidate();
    }

    /**
     * Entering eraser mode closes group mode and drops a valid selection; a selected circle that
     * overlaps stays selected.
     */
    @Override
    public void toEraser(boolean isEraserMode) {
        this.isEraserMode = isEraserMode;
        if (isEraserMode) {
            cancelGroupMode();
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect && !circleInfo.isError) {
                cancelSelect(circleInfo).cleanTarget();
                invalidate();
            }
        }
    }

    @Override
    public void save() {
        save(true);
    }

    /**
     * Turns the group switch on or off. Group mode starts at once only if a circle is selected
     * now; otherwise it starts on the next tap.
     */
    @Override
    public void setGroupSwitch(boolean isOpen) {
        if (configInfo == null) {
            return;
        }
        configInfo.isGroupSwitch = isOpen;
        gameFreeChooseView.setGroupMode(isOpen);
        if (isOpen) {
            // 进入分组模式,必须是点中了目标的进入，确定原始分组
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                intoGroupMode(circleInfo);
            }
        } else {
            cancelGroupMode();
        }
        invalidate();
    }

    /**
     * On success, drops any selection, since the selected circle may belong to a layer that is no
     * longer current.
     */
    @Override
    public boolean addLayer() {
        if (configInfo == null) {
            return false;
        }
        boolean isAddLayer = configInfo.addLayer();
        if (isAddLayer) {
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null){
                cancelSelect(circleInfo).cleanTarget();
            }
            invalidate();
        }
        return isAddLayer;
    }

    @Override
    public void setTouchAnimView(@NonNull TouchAnimView touchAnimView) {
        this.touchAnimView = touchAnimView;
    }

    @Override
    public void setGameFreeChooseView(@NonNull GameFreeChooseView gameFreeChooseView) {
        this.gameFreeChooseView = gameFreeChooseView;
    }

    @Override
    public void setBgColor(int bgColor) {
        configInfo.bgColor = bgColor;
        paintHome.setColor(bgColor);
        invalidate();
    }

    /**
     * After showing or hiding a layer the selection is dropped, so a hidden circle cannot stay
     * selected.
     */
    @Override
    public void changeLayerState(int layerId, boolean show) {
        if (configInfo == null) {
            return;
        }
        configInfo.changeLayerState(layerId,show);
        GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
        if (circleInfo != null){
            cancelSelect(circleInfo).cleanTarget();
        }
        invalidate();
    }

    public void setGameFreeViewListener(GameFreeViewListener gameFreeViewListener) {
        this.gameFreeViewListener = gameFreeViewListener;
    }

    /**
     * Colour-only version; for a selected circle it also moves the circle into the group for the
     * new colour, which the colour-and-texture version does not do.
     */
    public void setBaseTexture(int color) {
        if (isGroupMode) {
            changeGroupCircle(configInfo.chooseGroup, color);
        } else {
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                circleInfo.color = color;
                circleInfo.groupId = configInfo.getCircleGroupIdByColor(color);
                gameFreeChooseView.drawTarget(circleInfo);
                invalidate();
            }
        }
        configInfo.chooseColor = color;
    }

    //endregion

    @AnyThread
    private void initBgImageRectF() {
        // Fits the image in the box keeping its aspect and centres it. For a 1000 x 1500 box and
        // an 800 x 600 image: width 1000, height 750, offsetY 375, so the rect is 0,375 to
        // 1000,1125.
        if (ImageUtil.isOk(bitmapBgImage)) {
            if (bitmapBgImage.getWidth() >= bitmapBgImage.getHeight()) {
                float bgWidth = configInfo.boxWidth;
                float bgHeight = (bgWidth * bitmapBgImage.getHeight() / bitmapBgImage.getWidth());
                float offsetY = (configInfo.boxHeight - bgHeight) / 2;
                rectFBgImage.set(0, offsetY, bgWidth, offsetY + bgHeight);
            } else {
                float bgHeight = configInfo.boxHeight;
                float bgWidth = (bgHeight * bitmapBgImage.getWidth() / bitmapBgImage.getHeight());
                float offsetX = (configInfo.boxWidth - bgWidth) / 2;
                rectFBgImage.set(offsetX, 0, offsetX + bgWidth, bgHeight);
            }
        }
    }


    /**
     * 初始化画布
     *
     * @param canvasWidth  画布宽
     * @param canvasHeight 画布高
     */
    @WorkerThread
    private void initCanvas(float canvasWidth, float canvasHeight) {
        //基础大小
        this.canvasWidth = canvasWidth;
        // Runs on a worker thread and needs viewWidth and viewHeight already measured, since every
        // scale comes from them.
        this.canvasHeight = canvasHeight;
        //基础缩放
        scaleBase = viewWidth / canvasWidth;
        // Fit scale: for a 1080 x 1920 view, 150 px bars and a 1000 x 1000 canvas, min(1.08, 1620
        // / 1000) gives 1.08.
        scaleBase = Math.min((viewHeight - actionBarHeight * 2) / canvasHeight, scaleBase);
        //初始默认缩放
        scaleHome = Math.max(viewHeight / canvasHeight, scaleBase);

        // Starting zoom is max(1920 / 1000, 1.08) = 1.92, which centres the canvas: translationX =
        // (1080 - 1920) * 0.5 / 1.92 = -218.75 and translationY = 0.
        translationX = ((viewWidth - canvasWidth * scaleHome) * 0.5f) / scaleHome;
        translationY = ((viewHeight - canvasHeight * scaleHome) * 0.5f) / scaleHome;
        rectFHome.set(0, 0, canvasWidth, canvasHeight);

        // The helper gets the bar height as its offset and the area between the bars as the region
        // to keep the canvas within.
        gestureCanvasUtil.setOffsetY(actionBarHeight);
        // scaleBase cancels out, so the max zoom is always 300 / 16 = 18.75, the same 300 px rule
        // as moveToCircle applied to a 16-unit width.
        gestureCanvasUtil.setMaxScale(scaleBase * (300f / (scaleBase * 16)));
        RectF rectFIn = new RectF(0, 0, viewWidth, viewHeight);
        gestureCanvasUtil.init(new RectF(0, 0, canvasWidth, canvasHeight), new RectF(0, actionBarHeight, viewWidth, viewHeight - actionBarHeight));
        gestureCanvasUtil.setRectFIn(rectFIn);

        //画布准备完毕立即验证缩略图
        String backPath = configInfo.bgImagePath;
        // A saved background image is loaded at canvas size only if its file still exists.
        if (FileUtil.exists(backPath)) {
            bitmapBgImage = ImageUtil.compressImage(backPath, (int) canvasWidth, (int) canvasHeight);
            initBgImageRectF();
        }

        //刷新圆信息
        refreshAllId();
        // Ids are renumbered first because overlap tags are built from them; then each circle is
        // indexed and overlaps are flagged.
        refreshRegionAllCircle();

    }

    /**
     * 刷新圆信息(重新id)
     */
    @AnyThread
    private void refreshAllId() {
        // Gives each circle in a layer ids 0, 1, 2 and so on in list order, so tags are unique
        // within a layer after loading.
        for (GameFreeLayerInfo layerInfo : configInfo.values()) {
            int id = 0;
            for (GameFreeCircleInfo item : layerInfo.values()) {
                item.id = id;
                id++;
            }
        }
    }


    @AnyThread
    private void removeRegionCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Removes the circle from each cell list it records, then clears its own list, so the
        // index and the circle agree before regions are worked out again.
        for (Integer regionId : circleInfo.regionList()) {
            List<GameFreeCircleInfo> circleInfoList = null;
            if (mapRegion.containsKey(regionId)) {
                circleInfoList = mapRegion.get(regionId);
            }
            if (circleInfoList != null) {
                circleInfoList.remove(circleInfo);
            }
        }
        circleInfo.cleanRegion();
    }

    /**
     * 刷新所有区域中的所有圆
     */
    @AnyThread
    private void refreshRegionAllCircle() {
        // Runs during loading off the UI thread; error callbacks are posted to the view's UI
        // thread.
        for (GameFreeLayerInfo layerInfo : configInfo.values()) {
            List<GameFreeCircleInfo> circleInfoList = configInfo.getLayerCircleList(layerInfo.id);
            if (circleInfoList != null) {
                for (GameFreeCircleInfo circleInfo : circleInfoList) {
                    refreshRegionCircle(circleInfo);
                    if (circleInfo.isError){
                        // Circles saved as overlapping are announced so the UI can show the error
                        // as soon as loading ends.
                        post(() -> {
                            if (gameFreeViewListener!= null){
                                gameFreeViewListener.onCircleError(circleInfo,true);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 刷新位置区域
     *
     * @param circleInfo 圆信息
     */
    @AnyThread
    private void refreshRegionCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Must be called after any change to x, y or r; otherwise hit tests and overlap checks
        // read stale cells.
        removeRegionCircle(circleInfo);
        for (Integer regionId : getRegionIds(circleInfo.x, circleInfo.y, circleInfo.r)) {
            circleInfo.addRegion(regionId);
        }
        // The cells come from the bounding square, not the disc, so a circle may sit in a corner
        // cell it does not actually reach.
        addRegionCircle(circleInfo);
    }

    /**
     * 添加区域中的圆
     *
     * @param circleInfo 圆
     */
    @AnyThread
    private void addRegionCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Cell lists are made on first use; the contains check keeps a circle from being listed
        // twice in a cell.
        synchronized (mapRegion) {
            List<GameFreeCircleInfo> circleInfoList;
            for (int regionId : circleInfo.regionList()) {
                if (!mapRegion.containsKey(regionId)) {
                    circleInfoList = new ArrayList<>();
                    mapRegion.put(regionId, circleInfoList);
                } else {
                    circleInfoList = mapRegion.get(regionId);
                }
                if (!circleInfoList.contains(circleInfo)) {
                    circleInfoList.add(circleInfo);
                }
            }
        }
    }

    /**
     * Prefers the saved config; a missing or unreadable entry is ignored and a fresh config is
     * built from assets.
     */
    void loadData(String code) {
        try {
            if (Paper.book("game_free_config").contains(code)) {
                configInfo = Paper.book("game_free_config").read(code);
            }
        } catch (Exception e) {
            //没这个文件
        }

        if (configInfo == null) {
            configInfo = readConfigData(code);
        }
        // A box with zero or negative width or height sets isError, which blocks touches, drawing
        // and saving from then on.
        if (configInfo.boxWidth > 0 && configInfo.boxHeight > 0) {
            // 画布完成
            paintHome.setColor(configInfo.bgColor);
            initCanvas(configInfo.boxWidth, configInfo.boxHeight);
            // The listener is called without a null check and off the UI thread, before
            // isLoadFinish is set; the redraw is requested with postInvalidate.
            gameFreeViewListener.onLoadFinish(configInfo);
            isLoadFinish = true;
            postInvalidate();
        } else {
            // 数据不对
            isError = true;
        }
    }

    /**
     * 读取自由模式配置文件
     */
    @WorkerThread
    @NonNull
    private GameFreeConfigInfo readConfigData(String code) {
        // A new config has one layer and the palette from free_colors.json; a code that is not a
        // valid colour string makes Color.parseColor throw.
        GameFreeConfigInfo configInfo = new GameFreeConfigInfo();
        configInfo.code = code;

        configInfo.addLayer();
        InputStream inputStream = Tools.getAssetsInputSteam("free_colors.json");
        String json = FileUtil.Reader.readTextByInputSteam(inputStream);
        String[] gameTextureColor = new Gson().fromJson(json, String[].class);
        if (gameTextureColor != null) {
            for (String colorStr : gameTextureColor) {
                int color = Color.parseColor(colorStr);
                // While chooseColor is still -1, the first palette colour becomes the chosen
                // colour.
                if (configInfo.chooseColor == -1) {
                    //第一个颜色是默认颜色
                    configInfo.chooseColor = color;
                }
                configInfo.addColor(color);
            }
        }

        return configInfo;
    }

    private void cancelGroupMode() {
        // Leaving group mode asks the config for the group id matching the chosen colour; the
        // before-state and that new id become one undoable group step.
        if (isGroupMode) {
            isGroupMode = false;
            gameFreeChooseView.setGroupMode(false);

            //历史记录
            int newGroupId = configInfo.changeGroupCircleRight(configInfo.chooseGroup, configInfo.chooseColor);
            // The before-state is cleared after use, so ending group mode twice cannot record the
            // same step again.
            List<GameFreeCircleInfo> beforeList = circleInfoHistoryGroupList;
            if (beforeList != null) {
                addHistory(createHistoryInfoGroup(beforeList, configInfo.chooseGroup, newGroupId, configInfo.chooseColor, configInfo.chooseTextureId));
                circleInfoHistoryGroupList = null;
            }

            //切换分组
            configInfo.chooseGroup = newGroupId;
            // From here on the chosen group follows the new group id.
            invalidate();
        }
    }


    /**
     * 判断圆的数量是否超出上限
     */
    private boolean checkNumError() {
        // At 1000 circles or more, adding is refused; the listener is told of the state both ways,
        // so the warning also clears once the count drops.
        if (configInfo.getCircleNum() >= 1000) {
            gameFreeViewListener.onCircleNumError(true);
            return true;
        } else {
            gameFreeViewListener.onCircleNumError(false);
            return false;
        }
    }

    /**
     * 将配置信息改为GameResInfo
     */
    private GameResInfo gameFreeConfigToGameResInfo() {
        // Builds the upload model from the config. Circle and layer ids are renumbered from 0 in
        // iteration order, so gaps left by deletions do not reach the output.
        GameResInfo gameResInfo = new GameResInfo();
        int layerId = 0;
        for (GameFreeLayerInfo item : configInfo.values()) {
            GameResLayerInfo layerInfo = new GameResLayerInfo();
            int id = 0;
            for (GameFreeCircleInfo circle : item.values()) {
                GameResCircleInfo gameResCircleInfo = new GameResCircleInfo();
                gameResCircleInfo.x = circle.x;
                gameResCircleInfo.y = circle.y;
                gameResCircleInfo.r = circle.r;
                gameResCircleInfo.color = circle.color;
                gameResCircleInfo.groupId = circle.groupId;
                gameResCircleInfo.id = id;
                layerInfo.add(gameResCircleInfo);
                id++;
            }
            layerInfo.id = layerId;
            // After the loop, id equals the number of circles in the layer.
            layerInfo.circleNum = id;
            gameResInfo.addLayer(layerInfo);
            layerId++;
        }

        // The model is marked as free, unlocked, encrypted with category "aes128", and keeps the
        // box size and background colour.
        gameResInfo.code = configInfo.code;
        gameResInfo.isFree = true;
        gameResInfo.isEncryption = true;
        gameResInfo.isLock = false;
        gameResInfo.canVideo = false;
        gameResInfo.category = "aes128";
        gameResInfo.width = configInfo.boxWidth;
        gameResInfo.height = configInfo.boxHeight;
        gameResInfo.bgColor = configInfo.bgColor;
        return gameResInfo;
    }

    /**
     * 获取可能的所有区域
     *
     * @param x x
     * @param y y
     * @param r r
     * @return 所有可能的区域
     */
    @AnyThread
    private List<Integer> getRegionIds(float x, float y, float r) {
        // Cell size: for a 1000 x 1000 box each cell is 200 x 200.
        float regionWidth = configInfo.boxWidth / RegionRow;
        float regionHeight = configInfo.boxHeight / RegionCol;
        // For centre 250,450 and r 60, the columns run from 190 / 200 = 0 to 310 / 200 = 1 and the
        // rows from 390 / 200 = 1 to 510 / 200 = 2.
        int startX = (int) ((x - r) / regionWidth);
        int endX = (int) ((x + r) / regionWidth);
        int endY = (int) ((y + r) / regionHeight);
        List<Integer> regionIdList = new ArrayList<>();
        for (int yId = (int) ((y - r) / regionHeight); yId <= endY; yId++) {
            for (int xId = startX; xId <= endX; xId++) {
                // The example gives ids 5, 6, 10 and 11. Casting truncates toward zero, so a
                // slightly negative edge still maps to column or row 0.
                regionIdList.add((int) (xId + (yId * RegionRow)));
            }
        }

        return regionIdList;
    }

    private int getRegionId(float x, float y) {
        if (configInfo == null) {
            return 0;
        }
        float regionWidth = configInfo.boxWidth / RegionRow;
        float regionHeight = configInfo.boxHeight / RegionCol;

        // Single-cell lookup for a canvas point: 250,450 in a 1000 x 1000 box gives column 1, row
        // 2, id 11.
        int startX = (int) (x / regionWidth);
        int startY = (int) (y / regionHeight);
        return (int) (startX + (startY * RegionRow));
    }

    /**
     * 获取区域中的圆信息
     */
    @Nullable
    private List<GameFreeCircleInfo> getRegionCircleList(int regionId) {
        // Null means nothing has ever been indexed in that cell; an empty list means circles have
        // since left it.
        if (mapRegion.containsKey(regionId)) {
            return mapRegion.get(regionId);
        } else {
            return null;
        }
    }

    /**
     * 根据唯一 Tag 获取当前图层的圆
     */
    @Nullable
    private GameFreeCircleInfo reTagOnly(int tag) {
        // Turns a tag back into an index in the current layer: tag 20037 with chooseLayer 2 gives
        // index 37. The tag check below rejects a circle whose id no longer matches its index.
        int index = tag - configInfo.chooseLayer * 10000;
        List<GameFreeCircleInfo> circleInfoList = configInfo.getNowLayerCircleList();
        if (index >= 0 && index < circleInfoList.size()) {
            GameFreeCircleInfo circleInfo = circleInfoList.get(index);
            // The circle at that index must give the same tag back.
            if (getTagOnly(circleInfo) == tag) {
                return circleInfo;
            }
        }
        return null;
    }

    /**
     * 获取指定位置是不是超出范围
     *
     * @param x x
     * @param y y
     * @return 是否超出
     */
    private boolean checkSlopOver(float x, float y) {
        // Point test against the box; with no config loaded it reports inside.
        if (configInfo == null) {
            return false;
        }
        // Edges count as inside: x = 0 or x = boxWidth is not over.
        if (x < 0) {
            return true;
        }
        if (y < 0) {
            return true;
        }
        if (x > configInfo.boxWidth) {
            return true;
        }
        if (y > configInfo.boxHeight) {
            return true;
        }
        return false;
    }

    /**
     * 获取指定的圆是不是超出范围
     *
     * @param x x
     * @param y y
     * @param r r
     * @return 是否超出
     */
    private boolean checkSlopOver(float x, float y, float r) {
        // True when any part of the bounding square of a circle is outside the box; used before
        // drag-adding bubbles.
        if (x - r < 0 || y - r < 0) {
            return true;
        }
        return x + r > configInfo.boxWidth || y + r > configInfo.boxHeight;
    }

    /**
     * 判断圆是否与同图层的其他圆相交,并记录相交关系
     *
     * @param circleInfo 圆信息
     * @return 是否相交
     */
    private boolean checkIntersect(@NonNull GameFreeCircleInfo circleInfo) {
        // Checks the circle against every same-layer circle in its cells using the tolerant
        // two-circle test, and updates the overlap graph in both directions. A neighbour whose
        // last overlap record goes away also loses its error flag.
        int tag = getTagOnly(circleInfo);
        boolean isIntersect = false;
        for (Integer regionId : circleInfo.regionList()) {
            List<GameFreeCircleInfo> circleInfoList = getRegionCircleList(regionId);
            if (circleInfoList == null) {
                continue;
            }
            for (GameFreeCircleInfo itemInfo : circleInfoList) {
                // Skips itself and other layers. After the first overlap the rest are skipped, so
                // records of neighbours not reached yet are left as they were.
                if (itemInfo.id == circleInfo.id || itemInfo.layerId != circleInfo.layerId || isIntersect) {
                    continue;
                }
                int itemTag = getTagOnly(itemInfo);
                // Both tags are linked both ways; the contains checks matter because one neighbour
                // can show up in several shared cells.
                if (checkIntersect(itemInfo, circleInfo)) {
                    isIntersect = true;
                    if (!mapIntersect.containsKey(tag)) {
                        mapIntersect.put(tag, new ArrayList<>());
                    }
                    if (!mapIntersect.containsKey(itemTag)) {
                        mapIntersect.put(itemTag, new ArrayList<>());
                    }
                    List<Integer> tagList = mapIntersect.get(tag);
                    if (!tagList.contains(itemTag)) {
                        tagList.add(itemTag);
                    }
                    List<Integer> itemTagList = mapIntersect.get(itemTag);
                    if (!itemTagList.contains(tag)) {
                        itemTagList.add(tag);
                    }
                    continue;
                }
                //不再相交,移除相交记录
                if (mapIntersect.containsKey(itemTag)) {
                    // When the pair no longer overlaps, the link is dropped from the neighbour's
                    // list; if that was its last link, the neighbour is no longer in error.
                    List<Integer> itemTagList = mapIntersect.get(itemTag);
                    if (itemTagList != null) {
                        itemTagList.remove(Integer.valueOf(tag));
                        if (itemTagList.size() == 0) {
                            mapIntersect.remove(itemTag);
                            itemInfo.isError = false;
                        }
                    }
                }
                // The reverse link is dropped too, but this circle's empty list is left in the
                // map.
                if (mapIntersect.containsKey(tag)) {
                    List<Integer> tagList = mapIntersect.get(tag);
                    if (tagList != null) {
                        tagList.remove(Integer.valueOf(itemTag));
                    }
                }
            }
        }
        // Every check asks for a throttled save, so dragging a circle saves at most every ten
        // seconds.
        saveConfig();
        return isIntersect;
    }

    /**
     * 判断两个相交
     *
     * @param x 1
     * @param y 1
     * @param r 1
     * @return 是否相交
     */
    private boolean checkIntersect(float x, float y, float r) {
        // Strict check for drag-added bubbles: any real overlap with a circle of the current layer
        // fails, unlike the tolerant check used for edited circles.
        for (Integer regionId : getRegionIds(x, y, r)) {

            //判断范围内的圆是否相交
            List<GameFreeCircleInfo> circleInfoList = getRegionCircleList(regionId);
            if (circleInfoList == null) {
                continue;
            }
            for (GameFreeCircleInfo itemInfo : circleInfoList) {
                // Only the current layer counts, because new circles go into that layer.
                if (itemInfo.layerId != configInfo.chooseLayer){
                    continue;
                }
                // Returns on the first overlap found.
                if (checkIntersect(itemInfo, x, y, r)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 判断两个圆相交
     *
     * @param circle1 1
     * @param circle2 2
     * @return 是否相交
     */
    private boolean checkIntersect(@NonNull GameFreeCircleInfo circle1, @NonNull GameFreeCircleInfo circle2) {
        // The tolerance test. The radius subtracted from the distance is the one of the circle
        // with the higher tag, and the other radius is scaled by IntersectHost. With both radii
        // 50, distance 60 gives 10 < 20 and overlaps, while distance 75 gives 25 and does not.
        float d = (float) Equation.getDistanceBy2Dot(circle1.x, circle1.y, circle2.x, circle2.y);
        float tag1 = getTagOnly(circle1);
        float tag2 = getTagOnly(circle2);
        // Choosing by tag makes the result the same whichever order the two circles are passed in.
        if (tag1 > tag2) {
            return (d - circle1.r) < circle2.r * IntersectHost;
        } else {
            return (d - circle2.r) < circle1.r * IntersectHost;
        }
    }

    /**
     * 判断两个相交
     *
     * @param x 1
     * @param y 1
     * @param r 1
     * @return 是否相交
     */
    private boolean checkIntersect(@NonNull GameFreeCircleInfo circleInfo, float x, float y, float r) {
        float d = (float) Equation.getDistanceBy2Dot(circleInfo.x, circleInfo.y, x, y);
        // Plain overlap: centres closer than the sum of radii, so touching circles (distance equal
        // to the sum) do not count.
        return d < circleInfo.r + r;
    }

    /**
     * 获取唯一 Tag
     */
    private int getTagOnly(@NonNull GameFreeCircleInfo circleInfo) {
        // Layer 2, id 37 gives 20037; this stays unique only while a layer's ids stay below 10000,
        // which the 1000-circle limit keeps.
        return circleInfo.id + (circleInfo.layerId * 10000);
    }

    /**
     * 获取中心的圆信息
     */
    @NonNull
    private GameFreeCircleInfo getBaseCenterCircle() {
        // View centre in canvas units: with a 1080-wide view, scaleHome 1.92 and translationX
        // -218.75, x = 281.25 + 218.75 = 500, the middle of a 1000-wide canvas.
        float x = (viewWidth / 2f) / scaleHome - translationX;
        float y = (viewHeight / 2f) / scaleHome - translationY;
        float r = configInfo.baseCircleR;
        return correctionPosition(new GameFreeCircleInfo(x, y, r));
    }

    /**
     * 获取填充位置的圆信息
     *
     * @param touchX 触摸位置 x
     * @param touchY 触摸位置 y
     */
    @NonNull
    private GameFreeCircleInfo getLocationCircle(float touchX, float touchY) {
        // Same screen-to-canvas mapping as above, applied to a touch point.
        float x = touchX / scaleHome - translationX;
        float y = touchY / scaleHome - translationY;
        float r = configInfo.baseCircleR;
        return correctionPosition(new GameFreeCircleInfo(x, y, r));
    }

    /**
     * 验证位置信息
     * 防止超出边界
     */
    private GameFreeCircleInfo correctionPosition(@NonNull GameFreeCircleInfo circleInfo) {
        // Pushes the circle back inside the box: with a 1000 box and r 40, x 20 becomes 40 and x
        // 990 becomes 960. The radius is not changed.
        if (circleInfo.x - circleInfo.r < 0) {
            circleInfo.x = circleInfo.r;
        }
        if (circleInfo.y - circleInfo.r < 0) {
            circleInfo.y = circleInfo.r;
        }

        // If r is more than half the box, these later clamps win and the circle stays partly
        // outside.
        if (circleInfo.x + circleInfo.r > configInfo.boxWidth) {
            circleInfo.x = configInfo.boxWidth - circleInfo.r;
        }
        if (circleInfo.y + circleInfo.r > configInfo.boxHeight) {
            circleInfo.y = configInfo.boxHeight - circleInfo.r;
        }
        return circleInfo;
    }

    /**
     * 判断配置信息是否是变化的
     *
     * @return 是否变化
     */
    private boolean checkChange() {
        //如果有一个图层数量大于0 则判断为有过变化
        for (GameFreeLayerInfo item : configInfo.values()) {
            // Any circle in any layer counts as a change; an empty canvas is neither saved nor
            // kept on destroy.
            if (item.values().size() > 0) {
                return true;
            }
        }
        return false;
    }

    //region 圆的变化

    /**
     * 编辑添加/双击时候添加圆
     */
    private boolean addCircle(@NonNull GameFreeCircleInfo circleInfo, int color, int textureId) {
        // Sets the colour, its group, the texture and a fresh id before the circle joins the
        // config.
        circleInfo.setColor(color)
                .setTextureId(textureId)
                .setGroupId(configInfo.getCircleGroupIdByColor(color))
                .setId(configInfo.getCircleNewId());
        return addCircle(circleInfo);
    }

    /**
     * 编辑添加/双击时候添加圆
     *
     * @param circleInfo 圆信息
     */
    private boolean addCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Refused after a failed load and at the 1000-circle limit.
        if (isError) {
            return false;
        }
        if (checkNumError()) {
            return false;
        }
        // The circle joins the config first, then gets its cells, then is checked, since the check
        // reads the cells.
        addCircleToConfig(circleInfo);
        // touchAnimView has no null check, so it must be set before circles can be added.
        touchAnimView.touch(circleInfo.x, circleInfo.y, circleInfo.r, circleInfo.color);
        refreshRegionCircle(circleInfo);
        // A new circle that overlaps is selected straight away, so the user can move or delete it.
        circleInfo.isError = checkIntersect(circleInfo);
        if (circleInfo.isError) {
            circleInfo.isSelect = true;
        }
        // During a drag the add is not recorded alone; CanvasGestureListener records the drag's
        // circles as one step.
        if (!isDrag) {
            addHistory(createHistoryInfoAdd(circleInfo));
        }
        invalidate();
        return true;
    }

    /**
     * 编辑添加/双击时候添加圆
     */
    private GameFreeCircleInfo addCircle(float touchX, float touchY) {
        GameFreeCircleInfo circleInfo = getLocationCircle(touchX, touchY);
        // Returns the added circle or null if adding was refused.
        return addCircle(circleInfo, configInfo.chooseColor, configInfo.chooseTextureId) ? circleInfo : null;
    }

    /**
     * 气泡模式检测检测
     */
    private GameFreeCircleInfo checkAndAddCircle(float touchX, float touchY) {
        // Converts the touch to canvas units for the checks; addCircle then converts the same raw
        // touch again.
        float x = touchX / scaleHome - translationX;
        float y = touchY / scaleHome - translationY;

        // Only adds if the whole circle fits in the box and overlaps nothing in the current layer,
        // so a drag leaves a trail of separate bubbles.
        if (!checkSlopOver(x, y, configInfo.baseCircleR)
                && !checkIntersect(x, y, configInfo.baseCircleR)) {
            return addCircle(touchX, touchY);
        }
        return null;
    }

    /**
     * 填充模式下替换组内色块
     */
    private void changeGroupCircle(int groupId, int color) {
        // Colour-only group change; it records no history of its own, since the group step is made
        // when group mode ends.
        configInfo.changeGroupCircle(groupId, color);
        invalidate();
    }

    /**
     * 替换组内色块
     *
     * @param groupId     组Id
     * @param color       颜色值
     * @param textureId   贴图Id
     */
    private void changeGroupCircle(int groupId, int color, int textureId) {
        // Colour and texture group change; like the colour-only version it records no history of
        // its own.
        configInfo.changeGroupCircle(groupId, color, textureId);
        invalidate();
    }


    /**
     * 添加圆到配置信息中
     */
    private void addCircleToConfig(@NonNull GameFreeCircleInfo circleInfo) {
        // All adds, including undo and redo, go through here so the listener hears about every new
        // circle.
        configInfo.addCircle(circleInfo);
        if (gameFreeViewListener != null) {
            gameFreeViewListener.onAddCircle(circleInfo);
        }
    }

    /**
     * 判断是否有圆
     */
    @Nullable
    private GameFreeCircleInfo findCircleInfo(float touchX, float touchY) {
        // Hit test for a canvas point, using only the point's own cell.
        if (isError) {
            return null;
        }
        // A circle is always listed in the cell of each point inside it, because the cells cover
        // its bounding square.
        int regionId = getRegionId(touchX, touchY);

        List<GameFreeCircleInfo> virtualList = getRegionCircleList(regionId);
        if (virtualList == null) {
            return null;
        }

        GameFreeCircleInfo circleInfoResult = null;
        int maxTag = -1;
        for (final GameFreeCircleInfo itemCircle : virtualList) {
            // Circles in hidden layers cannot be hit.
            if (!configInfo.isLayerShow(itemCircle.layerId)){
                continue;
            }
            // Edge counts as a hit, distance equal to r included.
            float d = (float) Equation.getDistanceBy2Dot(touchX, touchY, itemCircle.getX(), itemCircle.getY());
            if (d <= itemCircle.r) {
                int tag = getTagOnly(itemCircle);
                // When circles overlap at the point, the one with the highest tag wins, so a
                // higher layer beats a lower one, and the higher id wins within a layer.
                if (tag > maxTag) {
                    maxTag = tag;
                    circleInfoResult = itemCircle;
                }
            }
        }

        return circleInfoResult;
    }


    /**
     * 删除圆
     *
     * @param circleInfo 圆信息
     */
    private void removeCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Drops the circle from the index and config, clears the chooser and move target, and
        // clears its error so the UI stops flagging it.
        removeRegionCircle(circleInfo);
        delCircleToConfig(circleInfo);
        gameFreeChooseView.cleanTarget();
        objectMoveGestureUtil.cleanTarget();
        circleInfo.isError = false;
        if (gameFreeViewListener != null) {
            gameFreeViewListener.onCircleError(circleInfo, false);
        }
        // 除了拖动松手以后，其余操作都监听
        if (!isDrag) {
            // Records a delete step only outside a drag; erase drags are recorded as one list step
            // on release.
            addHistory(createHistoryInfoDel(circleInfo));
        }
        invalidate();
        // A throttled save follows every removal.
        saveConfig();
    }

    /**
     * 删除一个圆
     */
    private void delCircleToConfig(@NonNull GameFreeCircleInfo circleInfo) {
        // Every removal, including undo and redo, goes through here, and the limit warning is
        // checked again since the count dropped.
        configInfo.removeCircle(circleInfo);
        if (gameFreeViewListener != null) {
            gameFreeViewListener.onRemoveCircle(circleInfo);
        }
        checkNumError();
    }

    /**
     * 替换目标为可以动态修改的
     *
     * @param circleInfo 目标圆信息
     */
    private GameFreeChooseView selectCircle(@NonNull GameFreeCircleInfo circleInfo) {
        // Selecting also makes the circle's group the chosen group and tells the listener.
        circleInfo.isSelect = true;
        objectMoveGestureUtil.setTarget(circleInfo);
        // Returns the chooser so callers can chain drawTarget.
        configInfo.chooseGroup = circleInfo.groupId;
        if (gameFreeViewListener != null) {
            gameFreeViewListener.chooseCircle(circleInfo);
        }
        isCircleSelect = true;
        return gameFreeChooseView;
    }

    /**
     * 取消选择的圆
     *
     * @param circleInfo 圆信息
     * @return 选择框view
     */
    private GameFreeChooseView cancelSelect(@Nullable GameFreeCircleInfo circleInfo) {
        // A null circle does nothing but still returns the chooser, so calls like
        // cancelSelect(target).cleanTarget() are fine with no target.
        if (circleInfo != null) {
            circleInfo.isSelect = false;
            objectMoveGestureUtil.cleanTarget();
            gameFreeChooseView.cleanTarget();
            if (gameFreeViewListener != null) {
                gameFreeViewListener.cancelCircle();
            }
        }
        return gameFreeChooseView;
    }

    /**
     * 橡皮檫擦除圆
     *
     * @param touchX 触摸位置 x
     * @param touchY 触摸位置 y
     */
    private GameFreeCircleInfo eraserCircle(float touchX, float touchY) {
        // Finds the top circle at the point and removes it; returns it so a drag can collect the
        // erased circles, or null if nothing was hit.
        GameFreeCircleInfo circleInfo = findCircleInfo(touchX, touchY);
        if (circleInfo != null) {
            removeCircle(circleInfo);
            if (circleInfo.isSelect) {
                gameFreeChooseView.cleanTarget();
            }
            objectMoveGestureUtil.cleanTarget();
            invalidate();
        }
        // The throttled save runs even when nothing was hit.
        saveConfig();
        return circleInfo;
    }

    //region 历史记录模块
    private void addHistory(@NonNull GameFreeHistoryInfo info) {
        // A step that changes nothing, compared by checkHistoryLike, is dropped, so history and
        // the redo list stay as they were.
        if (checkHistoryLike(info)) {
            //如果有相似度且不变化,则不记录这步
            return;
        }
        //删除多余的 Step
        for (int i = historyInfoList.size() - 1; i > historyPosition - 1; i--) {
            // Drops the redo tail: with 5 entries and the cursor at 3, indexes 4 and 3 go, then
            // the new step makes 4 entries with the cursor at 4.
            historyInfoList.remove(i);
        }
        //添加记录
        historyInfoList.add(info);
        // The cursor goes to the end, so undo is on and redo is off.
        historyPosition = historyInfoList.size();
        if (gameFreeViewListener != null) {
            gameFreeViewListener.onUndoChange(true);
            gameFreeViewListener.onRedoChange(false);
        }

        // Static flags on two list screens are set, so they know a free work was changed.
        IndexWorkFragment.isAddFree = true;
        IndexGameFreeFragment.isAddFree = true;
    }

    /**
     * 验证是不是相同的记录
     * 不允许记录连续同样的步骤,避免不必要的记录
     *
     * @param info 对比数据
     */
    private boolean checkHistoryLike(@NonNull GameFreeHistoryInfo info) {
        // Decides whether a step is a no-op before it is recorded.
        switch (info.type) {
            case GameFreeHistoryInfo.TYPE_ITEM://单个圆变化
                // Item steps compare the after-snapshot with the before-snapshot, so tapping a
                // circle without moving it records nothing.
                return info.gameFreeCircleInfoNew.checkLike(info.gameFreeCircleInfoOld);
            case GameFreeHistoryInfo.TYPE_GROUP://组变化
                //所有圆数据是不是都没有变化
                for (GameFreeCircleInfo value : info.getGroupValues().values()) {
                    // A group step is a no-op only if every saved circle already has the new group
                    // id, texture and colour.
                    if (value.groupId != info.groupIdNew || value.textureId != info.textureIdNew || value.color != info.colorNew) {
                        return false;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 创建历史记录 数据变化
     *
     * @param baseCircleInfo 基础
     * @param oldCircleInfo  历史
     */
    @NonNull
    private GameFreeHistoryInfo createHistoryInfoItem(GameFreeCircleInfo baseCircleInfo, GameFreeCircleInfo oldCircleInfo) {
        // The live circle is kept as the base so undo and redo can write into it; the
        // before-snapshot comes from the caller and the after-snapshot is copied now.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_ITEM;

        // The copy has to be taken here, at record time, because later moves change the live
        // circle.
        GameFreeCircleInfo circleInfoNew = baseCircleInfo.copy();
        info.gameFreeCircleInfoBase = baseCircleInfo;
        info.gameFreeCircleInfoOld = oldCircleInfo;
        info.gameFreeCircleInfoNew = circleInfoNew;
        return info;
    }

    /**
     * 创建历史记录 删除
     *
     * @param circleInfo 基础
     */
    @NonNull
    private GameFreeHistoryInfo createHistoryInfoDel(GameFreeCircleInfo circleInfo) {
        // Stores the live circle, which undo re-adds with a new id.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_DEL;
        info.gameFreeCircleInfoBase = circleInfo;
        return info;
    }

    /**
     * 创建历史记录 添加
     *
     * @param circleInfo 基础
     */
    @NonNull
    private GameFreeHistoryInfo createHistoryInfoAdd(GameFreeCircleInfo circleInfo) {
        // Stores the live circle, which undo removes and redo adds again.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_ADD;
        info.gameFreeCircleInfoBase = circleInfo;
        return info;
    }

    /**
     * 创建历史记录 添加一组
     *
     * @param circleInfoArrayList 基础
     */
    @NonNull
    private GameFreeHistoryInfo createHistoryInfoAddList(List<GameFreeCircleInfo> circleInfoArrayList) {
        // Drag add: all circles added in one drag become one step.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_ADD_LIST;
        info.addAllList(circleInfoArrayList);
        return info;
    }

    /**
     * 创建历史记录 删除一组
     *
     * @param circleInfoArrayList 基础
     */
    private GameFreeHistoryInfo createHistoryInfoDelList(List<GameFreeCircleInfo> circleInfoArrayList) {
        // Drag erase: all circles erased in one drag become one step.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_DEL_LIST;
        info.addAllList(circleInfoArrayList);
        return info;
    }

    /**
     * 创建历史记录 组变化
     *
     * @param beforeList 基础
     * @param groupIdOld 原组信息
     * @param groupIdNew 新组信息
     */
    @NonNull
    private GameFreeHistoryInfo createHistoryInfoGroup(@NonNull List<GameFreeCircleInfo> beforeList, int groupIdOld, int groupIdNew, int colorNew, int textureIdNew) {
        // Keeps the before-state of each member and the group id, colour and texture the group
        // ends with.
        GameFreeHistoryInfo info = new GameFreeHistoryInfo();
        info.type = GameFreeHistoryInfo.TYPE_GROUP;
        info.addGroupAll(beforeList);
        info.groupIdBase = groupIdOld;
        info.groupIdNew = groupIdNew;
        info.colorNew = colorNew;
        info.textureIdNew = textureIdNew;
        return info;
    }

    /**
     * 重做动作
     *
     * @param historyInfo 记录
     */
    private void reDoHistoryInfo(@NonNull GameFreeHistoryInfo historyInfo) {
        // Reapplies one recorded step, clears any selection and ends group mode.
        if (historyInfo.type == GameFreeHistoryInfo.TYPE_ITEM) {
            historyInfo.gameFreeCircleInfoBase.copy(historyInfo.gameFreeCircleInfoNew);
            refreshRegionCircle(historyInfo.gameFreeCircleInfoBase);
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_GROUP) {
            // Redo asks the config again to move the old group to the new colour and texture; the
            // returned id is not used.
            configInfo.changeGroupCircleRight(historyInfo.groupIdBase, historyInfo.colorNew, historyInfo.textureIdNew);
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_DEL) {
            // Redo of a delete removes the circle from the index and config and clears its error
            // flag.
            removeRegionCircle(historyInfo.gameFreeCircleInfoBase);
            delCircleToConfig(historyInfo.gameFreeCircleInfoBase);
            historyInfo.gameFreeCircleInfoBase.isError = false;
            if (gameFreeViewListener!=null){
                gameFreeViewListener.onCircleError(historyInfo.gameFreeCircleInfoBase,false);
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_ADD) {
            // Redo of an add indexes the circle before adding it to the config, then checks it
            // again, since the circles around it may have changed.
            refreshRegionCircle(historyInfo.gameFreeCircleInfoBase);
            addCircleToConfig(historyInfo.gameFreeCircleInfoBase);

            historyInfo.gameFreeCircleInfoBase.isError = checkIntersect(historyInfo.gameFreeCircleInfoBase);
            if (historyInfo.gameFreeCircleInfoBase.isError) {
                historyInfo.gameFreeCircleInfoBase.isSelect = true;
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_ADD_LIST) {
            // Same as a single add, done for each circle of the drag in list order.
            for (GameFreeCircleInfo item : historyInfo.allList()) {
                refreshRegionCircle(item);
                addCircleToConfig(item);
                item.isError = checkIntersect(item);
                if (item.isError) {
                    item.isSelect = true;
                }
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_DEL_LIST) {
            // Same as a single delete, done for each circle; the listener hears only about circles
            // that were in error.
            for (GameFreeCircleInfo item : historyInfo.allList()) {
                removeRegionCircle(item);
                delCircleToConfig(item);
                if (item.isError) {
                    item.isError = false;
                    if (gameFreeViewListener!=null){
                        gameFreeViewListener.onCircleError(item,false);
                    }
                }
            }
        }

        // The selection is cleared after each redo, since the selected circle may have been
        // deleted or moved.
        cancelSelect(objectMoveGestureUtil.getTarget());
        objectMoveGestureUtil.cleanTarget();
        gameFreeChooseView.cleanTarget();
        invalidate();
        // A redo also ends group mode, which may record a group step and drop the redo tail.
        cancelGroupMode();
    }

    /**
     * 撤销
     *
     * @param historyInfo 记录
     */
    private void unDoHistoryInfo(@NonNull GameFreeHistoryInfo historyInfo) {
        // Reverts one recorded step and clears the selection; unlike redo, it leaves group mode as
        // it is.
        if (historyInfo.type == GameFreeHistoryInfo.TYPE_ITEM) {
            // The old cells are removed before the before-state is copied in, because the position
            // may change.
            removeRegionCircle(historyInfo.gameFreeCircleInfoBase);
            historyInfo.gameFreeCircleInfoBase.copy(historyInfo.gameFreeCircleInfoOld);
            refreshRegionCircle(historyInfo.gameFreeCircleInfoBase);
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_GROUP) {
            //还原为原色
            for (GameFreeLayerInfo layerInfo : configInfo.values()) {
                for (GameFreeCircleInfo item : layerInfo.values()) {
                    // Each circle now in the new group gets its saved colour, texture and group
                    // back; circles not in the before-state are left alone.
                    if (item.groupId == historyInfo.groupIdNew) {
                        GameFreeCircleInfo circleInfo = historyInfo.getGroupValue(item);
                        if (circleInfo != null) {
                            item.color = circleInfo.color;
                            item.textureId = circleInfo.textureId;
                            item.groupId = circleInfo.groupId;
                        }
                    }
                }
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_DEL) {
            // A re-added circle gets a new id, since its old id may now be used by another circle.
            GameFreeCircleInfo circleInfo = historyInfo.gameFreeCircleInfoBase.setId(configInfo.getCircleNewId());
            circleInfo.cleanRegion();
            addCircleToConfig(circleInfo);
            refreshRegionCircle(circleInfo);

            circleInfo.isError = checkIntersect(circleInfo);
            if (circleInfo.isError) {
                circleInfo.isSelect = true;
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_DEL_LIST) {
            // Each erased circle is re-added with a new id and checked again, in list order, so
            // later circles see the earlier ones.
            for (GameFreeCircleInfo item : historyInfo.allList()) {
                item.setId(configInfo.getCircleNewId());
                item.cleanRegion();
                addCircleToConfig(item);
                refreshRegionCircle(item);
                item.isError = checkIntersect(item);
                if (item.isError) {
                    item.isSelect = true;
                }
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_ADD) {
            // Undo of an add removes the circle and clears its error flag so the UI stops flagging
            // it.
            GameFreeCircleInfo circleInfo = historyInfo.gameFreeCircleInfoBase;
            removeRegionCircle(circleInfo);
            delCircleToConfig(circleInfo);

            if (circleInfo.isError) {
                circleInfo.isError = false;
                if (gameFreeViewListener!=null){
                    gameFreeViewListener.onCircleError(circleInfo,false);
                }
            }
        } else if (historyInfo.type == GameFreeHistoryInfo.TYPE_ADD_LIST) {
            // Removes each circle added during the drag.
            for (GameFreeCircleInfo item : historyInfo.allList()) {

                removeRegionCircle(item);
                delCircleToConfig(item);

                if (item.isError) {
                    item.isError = false;
                    if (gameFreeViewListener!=null){
                        gameFreeViewListener.onCircleError(item,false);
                    }
                }
            }
        }

        // The selection is cleared after each undo.
        cancelSelect(objectMoveGestureUtil.getTarget());
        objectMoveGestureUtil.cleanTarget();
        gameFreeChooseView.cleanTarget();
        invalidate();

    }
    //endregion

    /**
     * 画线
     *
     * @param canvas 画布
     */
    private void drawLine(Canvas canvas) {
        // Draws the guides in canvas units, as the canvas is already transformed, through the
        // middle of the box.
        if (isShowLine) {
            float x = configInfo.boxWidth / 2;
            float y = configInfo.boxHeight / 2;
            canvas.drawLine(x, 0, x, configInfo.boxHeight, paintLine);
            canvas.drawLine(0, y, configInfo.boxWidth, y, paintLine);
        }
    }

    /**
     * 选中圆的拖动手势监听
     */
    private class ObjectMoveGestureListener extends OnGestureListener {

        /**
         * Snapshot of the selected circle taken when it was picked; when the selection ends it
         * becomes the before-state of an item history step, then it is cleared.
         */
        private GameFreeCircleInfo circleBeforeMove;

        /**
         * On release, an overlapping circle is checked again to refresh the overlap graph;
         * otherwise the listener is told to clear its error. The handle flag is reset either way.
         */
        @Override
        public void onTouchUp(int pointerId) {
            isShowLine = false;
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null ) {
                //检测相交,修改颜色
                if (circleInfo.isError) {
                    // The returned flag is not stored here; onSingleMove keeps isError up to date
                    // during the move.
                    checkIntersect(circleInfo);
                }else if (gameFreeViewListener!=null){
                    gameFreeViewListener.onCircleError(circleInfo,false);
                }
            }

            // Resetting the flag means the next press must hit a handle again before it can act on
            // the circle.
            moveCircleFlag = GameFreeChooseView.FLAG_LOCATION_NONE;
        }

        @Override
        public void onDown(float touchX, float touchY) {
            // Press point in canvas units, cut to whole numbers.
            touchX = (int) (touchX / scaleHome - translationX);
            touchY = (int) (touchY / scaleHome - translationY);
            GameFreeCircleInfo circleInfo;
            // With no handle hit: an overlapping selection stays selected and the error is shown
            // again; otherwise the tap picks the top circle at the point, or, on empty space, ends
            // the selection and records its move.
            if (moveCircleFlag == GameFreeChooseView.FLAG_LOCATION_NONE) {
                //如果没有先前已经点选的圆,则取消选择采另一选择圆
                circleInfo = objectMoveGestureUtil.getTarget();
                // An overlapping circle cannot be left by tapping elsewhere; it must be moved
                // clear or deleted first.
                if (circleInfo!=null&&circleInfo.isError){
                    if (gameFreeViewListener!=null){
                        gameFreeViewListener.onCircleError(circleInfo,true);
                    }
                }else {
                    circleInfo = findCircleInfo(touchX, touchY);
                    if (circleInfo != null) {
                        //取消以前选择的,选中新的
                        cancelSelect(objectMoveGestureUtil.getTarget()).cleanTarget();
                        // With the group switch on, a tapped circle starts group mode. Once group
                        // mode is on, only circles of the chosen group can be picked, and no move
                        // snapshot is taken.
                        if (configInfo.isGroupSwitch) {
                            // 开启分组模式
                            isCircleSelect = false;
                            // isCircleSelect is cleared above so canvas gestures do not treat the
                            // group pick as a selection.
                            if (!isGroupMode) {
                                selectCircle(circleInfo).drawTarget(circleInfo);
                                intoGroupMode(circleInfo);
                            } else {
                                if (circleInfo.groupId == configInfo.chooseGroup) {
                                    selectCircle(circleInfo).drawTarget(circleInfo);
                                    intoGroupMode(circleInfo);
                                }
                            }
                        } else {
                            // The snapshot is taken before selecting, so the history step shows
                            // every later move or resize.
                            circleBeforeMove = circleInfo.copy();
                            selectCircle(circleInfo).drawTarget(circleInfo);
                        }
                    } else {
                        // Tapping empty space ends the selection; if a snapshot exists, the before
                        // and after states become one item step, or nothing if they match.
                        circleInfo = objectMoveGestureUtil.getTarget();
                        cancelSelect(circleInfo).cleanTarget();
                        if (circleInfo != null) {
                            if (circleBeforeMove != null) {
                                addHistory(createHistoryInfoItem(circleInfo, circleBeforeMove));
                                circleBeforeMove = null;
                            }
                        }
                    }
                }
            } else {
                applyMoveFlagAction();
            }

            invalidate();
        }

        /**
         * A long press on another circle while a valid circle is selected moves the selection to
         * it and sets the centre handle, so the same finger can drag it at once.
         */
        @Override
        public void onDownLong(float touchX, float touchY) {
            touchX = (int) (touchX / scaleHome - translationX);
            touchY = (int) (touchY / scaleHome - translationY);
            if (moveCircleFlag == GameFreeChooseView.FLAG_LOCATION_NONE) {
                //仅在已有选择的圆且没有错误时,取消选择采另一选择圆
                GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
                // Does nothing with no selection or when the selected circle overlaps.
                if (circleInfo != null && !circleInfo.isError) {
                    circleInfo = findCircleInfo(touchX, touchY);
                    if (circleInfo != null) {
                        //取消以前选择的,选中新的
                        cancelSelect(objectMoveGestureUtil.getTarget());
                        selectCircle(circleInfo).drawTarget(circleInfo);
                        // Setting the centre flag makes onSingleMove move the circle, not resize
                        // it.
                        moveCircleFlag = GameFreeChooseView.FLAG_LOCATION_CENTER;
                    } else {
                        cancelSelect(objectMoveGestureUtil.getTarget()).cleanTarget();
                    }
                    invalidate();
                }
            }
        }

        /**
         * Moves or resizes the selected circle as the chooser handle says, then keeps it in the
         * box, reindexes it and checks it again on each move event.
         */
        @Override
        public void onSingleMove(float startX, float startY, float endX, float endY) {
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                // Screen coordinates are only divided by the zoom before being passed; the chooser
                // applies the handle's change to the circle.
                gameFreeChooseView.changeCircleByFlag(moveCircleFlag, endX / scaleHome, endY / scaleHome, circleInfo);
                // The resized radius becomes the default for new circles.
                configInfo.baseCircleR = circleInfo.r;
                // The circle is kept in the box before its cells are worked out again.
                correctionPosition(circleInfo);
                if (gameFreeViewListener != null) {
                    gameFreeViewListener.onCircleSizeChange(circleInfo);
                }
                refreshRegionCircle(circleInfo);
                circleInfo.isError = checkIntersect(circleInfo);
                gameFreeChooseView.drawTarget(circleInfo);
            }
        }

        /**
         * Runs the action of the handle that was pressed: deselect, confirm, delete, duplicate to
         * the right, or nudge one step.
         */
        private void applyMoveFlagAction() {
            // A nudge is 1% of the view width on screen: 10.8 px on a 1080 view, or 5.4 canvas
            // units at scaleHome 2.
            float offset = viewWidth * 0.01f;
            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            if (circleInfo != null && circleInfo.isSelect) {
                switch (moveCircleFlag) {
                    // With no handle hit, the selection is cleared directly, without the history
                    // step that onDown records.
                    case GameFreeChooseView.FLAG_LOCATION_NONE:
                        //取消选择
                        circleInfo.isSelect = false;
                        gameFreeChooseView.cleanTarget();
                        objectMoveGestureUtil.cleanTarget();
                        if (gameFreeViewListener != null) {
                            gameFreeViewListener.cancelCircle();
                        }
                        break;
                    // Confirming a valid circle records its move and may start group mode; an
                    // overlapping circle cannot be confirmed and the error is shown instead.
                    case GameFreeChooseView.FLAG_LOCATION_CENTER:
                        //确定选择
                        if (!circleInfo.isError) {
                            cancelSelect(circleInfo).cleanTarget();
                            if (circleBeforeMove != null) {
                                addHistory(createHistoryInfoItem(circleInfo, circleBeforeMove));
                                circleBeforeMove = null;
                            }
                            if (configInfo.isGroupSwitch) {
                                // 进入分组模式
                                intoGroupMode(circleInfo);
                            }
                        }else {
                            if (gameFreeViewListener!=null){
                                gameFreeViewListener.onCircleError(circleInfo,true);
                            }
                        }
                        break;
                    // The delete handle removes the selected circle and records a delete step.
                    case GameFreeChooseView.FLAG_LOCATION_LEFT_BOTTOM:
                        removeCircle(circleInfo);
                        break;
                    // Duplicating is refused while the selected circle overlaps.
                    case GameFreeChooseView.FLAG_LOCATION_RIGHT_TOP:
                        if (!circleInfo.isError){
                            addCircleToRight(circleInfo);
                        }else {
                            if (gameFreeViewListener!=null){
                                gameFreeViewListener.onCircleError(circleInfo,true);
                            }
                        }
                        break;
                    // Each arrow handle moves the circle one nudge step in canvas units.
                    case GameFreeChooseView.FLAG_LOCATION_LEFT:
                        circleInfo.x -= offset / scaleHome;
                        gameFreeChooseView.drawTarget(circleInfo);
                        break;
                    case GameFreeChooseView.FLAG_LOCATION_TOP:
                        circleInfo.y -= offset / scaleHome;
                        gameFreeChooseView.drawTarget(circleInfo);
                        break;
                    case GameFreeChooseView.FLAG_LOCATION_RIGHT:
                        circleInfo.x += offset / scaleHome;
                        gameFreeChooseView.drawTarget(circleInfo);
                        break;
                    case GameFreeChooseView.FLAG_LOCATION_BOTTOM:
                        circleInfo.y += offset / scaleHome;
                        gameFreeChooseView.drawTarget(circleInfo);
                        break;
                    default:
                        break;
                }
                // Nudges are followed by a clamp, reindex and overlap check; this range test
                // assumes the four arrow flags have consecutive values from LEFT to BOTTOM.
                if (moveCircleFlag >= GameFreeChooseView.FLAG_LOCATION_LEFT && moveCircleFlag <= GameFreeChooseView.FLAG_LOCATION_BOTTOM) {
                    correctionPosition(circleInfo);
                    refreshRegionCircle(circleInfo);
                    circleInfo.isError = checkIntersect(circleInfo);
                    gameFreeChooseView.drawTarget(circleInfo);
                }
            }
        }


    }

    /**
     * Adds a copy one diameter plus one unit to the right, clamped into the box. The copy becomes
     * the selection and the canvas pans if it would be off screen; the add is always recorded.
     */
    private void addCircleToRight(@NonNull GameFreeCircleInfo circleInfo) {
        // At the 1000-circle limit nothing is copied and the original stays selected.
        if (checkNumError()) {
            return;
        }
        float x = circleInfo.x;
        float r = circleInfo.r;
        float y = circleInfo.y;
        // The original loses its selection so only the copy is drawn by the chooser.
        circleInfo.isSelect = false;
        // For x 100 and r 40 the copy sits at 181; near the right edge the clamp may pull it back
        // over the original, so it can start in error.
        circleInfo = correctionPosition(new GameFreeCircleInfo(x + r * 2 + 1, y, r)
                .setSelect(true)
                .setColor(circleInfo.color)
                .setTextureId(circleInfo.textureId)
                .setGroupId(configInfo.getCircleGroupIdByColor(circleInfo.color))
                .setId(configInfo.getCircleNewId()));
        x = circleInfo.x;
        y = circleInfo.y;

        addCircleToConfig(circleInfo);
        refreshRegionCircle(circleInfo);
        objectMoveGestureUtil.setTarget(circleInfo);
        touchAnimView.touch(x, y, r, circleInfo.color);

        circleInfo.isError = checkIntersect(circleInfo);
        // x moves to the right edge of the drawn texture, the radius widened by the texture scale.
        x += r * AppConstantUtil.TEXTURE_SCALE;
        // Screen x of that edge plus the chooser's stroke circle; if it passes the view width, the
        // canvas pans left so the edge lands on the view edge while the vertical offset stays the
        // same.
        float tranX = (x + translationX) * scaleHome + gameFreeChooseView.getStrokeCircleR();
        if (tranX > viewWidth) {
            //超出边界
            gestureCanvasUtil.setLocation((-x) * scaleHome + viewWidth - gameFreeChooseView.getStrokeCircleR(),
                    translationY * scaleHome);
        }

        // Recorded even during a drag, since this path does not check isDrag.
        addHistory(createHistoryInfoAdd(circleInfo));

        invalidate();
        saveConfig();
    }
    //endregion

    private class CanvasGestureListener extends OnGestureCanvasListener {

        /**
         * Circles added or erased during one drag, made into one list step on release.
         */
        private List<GameFreeCircleInfo> dragCircles = Collections.synchronizedList(new ArrayList<>());


        @Override
        public void onDown(float touchX, float touchY) {
            super.onDown(touchX, touchY);
            // Each gesture starts with an empty drag list and isDrag off, so the first tap is
            // recorded alone.
            dragCircles.clear();
            isDrag = false;
            // Touch in canvas units, cut to whole numbers for hit and box tests.
            float x = (int) (touchX / scaleHome - translationX);
            float y = (int) (touchY / scaleHome - translationY);
            if (!isEraserMode) {
                GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
                // Taps outside the box do nothing, not even deselecting.
                if (checkSlopOver(x, y)) {
                    return;
                }

                // A tap on empty canvas adds a circle only when nothing is selected and group mode
                // is off; in group mode the tap ends group mode instead.
                if (circleInfo == null) {
                    if (!isCircleSelect) {
                        if (!isGroupMode) {
                            addCircle(touchX, touchY);
                        } else {
                            cancelGroupMode();
                        }
                    } else {
                        if (isGroupMode) {
                            cancelGroupMode();
                        }
                    }
                }

            } else {
                //橡皮檫
                eraserCircle(x, y);
            }
        }

        /**
         * The first drag event sets isDrag, so later adds and erases skip their own history steps.
         * Erasing removes the circle under the finger; bubble mode adds circles only where they
         * fit.
         */
        @Override
        public void onDrag(float x, float y, float offsetX, float offsetY, float widthPixels, float heightPixels) {
            isDrag = true;
            if (isEraserMode) {
                // The eraser converts the screen point to canvas units here; checkAndAddCircle
                // takes raw screen points.
                float touchX = (int) (x / scaleHome - translationX);
                float touchY = (int) (y / scaleHome - translationY);
                //橡皮檫
                GameFreeCircleInfo circleInfo = eraserCircle(touchX, touchY);
                if (circleInfo != null) {
                    dragCircles.add(circleInfo);
                }
            } else {
                // With a selection, dragging only pans the canvas and adds no bubbles.
                if (!isCircleSelect) {
                    //如果没有相关的选择对象,则继续气泡
                    GameFreeCircleInfo circleInfo = checkAndAddCircle(x, y);
                    // Refused bubbles are null and are not collected.
                    if (circleInfo != null) {
                        dragCircles.add(circleInfo);
                    }
                }
            }
        }

        /**
         * A drag that added or erased anything becomes one list step. A drag that only panned
         * records nothing.
         */
        @Override
        public void onTouchUp(int pointerCount) {
            super.onTouchUp(pointerCount);
            isShowLine = false;
            // Which list step is made depends on the eraser mode at release time.
            if (isDrag && dragCircles.size() > 0) {
                if (isEraserMode) {
                    addHistory(createHistoryInfoDelList(dragCircles));
                } else {
                    addHistory(createHistoryInfoAddList(dragCircles));
                }
                dragCircles.clear();
            }
            // isDrag is reset so later single edits are recorded on their own again.
            isDrag = false;

        }

        @Override
        public void onDownLong(float touchX, float touchY) {

        }

        /**
         * Receives the helper's screen offset and zoom, turns the offset into canvas units and
         * passes it to the touch animation and chooser views. For example an offset of -420 at
         * zoom 1.92 gives -218.75.
         */
        @Override
        public void onUpdateValue(float offsetX, float offsetY, float scale) {
            translationX = (offsetX) / scale;
            translationY = (offsetY) / scale;
            scaleHome = scale;
            if (gameFreeViewListener != null) {
                gameFreeViewListener.onScale(scaleHome, scaleBase);
            }
            // touchAnimView and gameFreeChooseView have no null check, so both must be set before
            // the first gesture update.
            touchAnimView.parameter(translationX, translationY, scaleHome);
            gameFreeChooseView.setParameter(scaleHome, translationX, translationY);

            GameFreeCircleInfo circleInfo = objectMoveGestureUtil.getTarget();
            // If a selected overlapping circle is panned wholly off screen, the listener is told
            // to hide its error, since the user can no longer see it.
            if (circleInfo != null && circleInfo.isError) {
                float left = (circleInfo.x + translationX) * scaleHome;
                float top = (circleInfo.y + translationY) * scaleHome;
                float r = (circleInfo.r * scaleHome);
                if (left + r < 0) {
                    //超出屏幕
                    if (gameFreeViewListener != null) {
                        gameFreeViewListener.onCircleError(circleInfo,false);
                    }
                } else if (top + r < 0) {
                    //超出屏幕
                    if (gameFreeViewListener != null) {
                        gameFreeViewListener.onCircleError(circleInfo,false);
                    }
                } else if (left - r > viewWidth) {
                    //超出屏幕
                    if (gameFreeViewListener != null) {
                        gameFreeViewListener.onCircleError(circleInfo,false);
                    }
                } else if (top - r > viewHeight) {
                    //超出屏幕
                    if (gameFreeViewListener != null) {
                        gameFreeViewListener.onCircleError(circleInfo,false);
                    }
                }
            }
            postInvalidate();
        }
    }

    @Override
    public GameFreeConfigInfo getConfig(){
        return configInfo;
    }

    /**
     * Reads the background palette from bg_colors.json; returns null when the JSON gives no array,
     * and a bad colour code makes Color.parseColor throw.
     */
    @Nullable
    public int[] getBgColorArray(){
        InputStream inputStream = Tools.getAssetsInputSteam("bg_colors.json");
        String json = FileUtil.Reader.readTextByInputSteam(inputStream);
        String[] gameTextureColor = new Gson().fromJson(json, String[].class);
        if (gameTextureColor != null){
            int[] colorArray = new int[gameTextureColor.length];
            for (int i = 0;i<gameTextureColor.length;i++){
                colorArray[i] = Color.parseColor(gameTextureColor[i]);
            }

            return colorArray;
        }else {
            return null;
        }
    }

    /**
     * Loading runs on an IO thread; drawing and touches stay off until loadData ends well.
     */
    @Override
    public void initData(@NonNull String filePath) {
        RxJavaUtil.runOnIOThread(new GameFreeLoadTask(this, filePath));
    }

    /**
     * Optionally redraws and writes the thumbnail, then writes the config to the Paper book if any
     * layer has circles. Runs on whichever thread calls it.
     */
    public void saveUtil(boolean needImage) {
        if (configInfo==null){
            return;
        }
        // 是否压缩图片，是的话画文件，否的话直接保存。
        if (needImage) {
            // Thumbnail width is half the view width capped at 480, height keeps the box aspect: a
            // 1080 view and a 1000 x 1500 box give 480 x 720.
            int w = viewWidth / 2 > 480 ? 480 : viewWidth / 2;
            int h = (int) (w * configInfo.boxHeight / configInfo.boxWidth);
            if (w > 0 && h > 0) {
                try {
                    // An OutOfMemoryError while making or saving the bitmap is caught below; the
                    // old thumbnail path then stays in the config.
                    Bitmap bitmapIndex = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapIndex);
                    canvas.drawColor(configInfo.bgColor);
                    canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
                    // The scale maps box units to thumbnail pixels: 480 / 1000 = 0.48.
                    drawCircleIndexImage(canvas, (float) w / configInfo.boxWidth);
                    //画文件
                    String path = AppConstantUtil.getGameFreeIndexImagePath() + configInfo.code + ".png";
                    //先保存到临时文件再覆盖
                    String tempPath = path + ".png";
                    // Writes to a temp file first, then deletes the old image and renames, so the
                    // old image is replaced only after the new one has been written.
                    FileUtil.delFileIfExists(tempPath);
                    ImageUtil.saveBitmap(bitmapIndex, tempPath);
                    FileUtil.delFileIfExists(path);
                    FileUtil.rename(new File(tempPath), new File(path));
                    // When AppConstantUtil.isRoot is set and storage write permission is granted,
                    // a copy also goes to the app folder's test subfolder.
                    if (AppConstantUtil.isRoot && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        String path1 = ConstantUtil.getMyAppPath() + "test/";
                        FileUtil.createFolder(path1);
                        ImageUtil.saveBitmap(bitmapIndex, path1 + configInfo.code + ".png");
                    }
                    configInfo.indexImagePath = path;
                    ImageUtil.recycled(bitmapIndex);
                    // Only works with more than 10 circles are queued for upload.
                    if (configInfo.getCircleNum() > 10) {
                        addUploadTaskToList(path);
                    }
                } catch (OutOfMemoryError error) {
                    //图片保存失败
                }
            }
        }

        // changeTime is updated even when nothing is written; write errors are logged, not thrown.
        try {
            configInfo.changeTime = System.currentTimeMillis();
            if (checkChange()) {
                Paper.book("game_free_config").write(configInfo.code, configInfo);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 添加到上传任务
     */
    private void addUploadTaskToList(String indexImagePath) {
        //记录需要上传的色卡数据
        GameConfigUtil gameConfigUtil = GameConfigUtil.GAME_FREE_UPLOAD_FILES;
        // The queue is kept as a JSON string in a stored setting; a missing value counts as an
        // empty list.
        String jsonList = (String) gameConfigUtil.value();
        if (jsonList == null) {
            jsonList = "[]";
        }
        try {
            Gson gson = new Gson();
            // Parse and write errors are logged and the stored queue is left as it was.
            List<GameFreeUploadInfo> uploadInfoList = gson.fromJson(jsonList, new TypeToken<List<GameFreeUploadInfo>>() {
            }.getType());

            addUploadImage(indexImagePath, uploadInfoList);
            addUploadConfig(uploadInfoList);

            // The changed queue is written back whole.
            gameConfigUtil.value(gson.toJson(uploadInfoList));
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 图片是否有任务
     */
    private void addUploadImage(String indexImagePath, List<GameFreeUploadInfo> uploadInfoList) {
        // An image path already in the queue is marked incomplete again rather than added twice; a
        // new path is added with no upload session.
        boolean hasUpdateImage = false;
        for (GameFreeUploadInfo uploadInfo : uploadInfoList) {
            if (uploadInfo.path.equals(indexImagePath)) {
                hasUpdateImage = true;
                uploadInfo.isComplete = false;
            }
        }
        if (!hasUpdateImage) {
            GameFreeUploadInfo uploadInfo = new GameFreeUploadInfo();
            uploadInfo.path = indexImagePath;
            uploadInfo.isComplete = false;
            uploadInfo.uploadSessionUri = null;
            uploadInfo.type = "image/jpeg";
            uploadInfoList.add(uploadInfo);
        }
    }

    /**
     * 添加需要上传的数据
     */
    private void addUploadConfig(List<GameFreeUploadInfo> uploadInfoList) {
        // Writes the encrypted config and queues it like the image: existing entries are reset,
        // new ones are added.
        GameResInfo gameResInfo = gameFreeConfigToGameResInfo();
        // The config file name comes from the work's code with a .tj suffix, next to other
        // free-mode config files.
        String configResPath = AppConstantUtil.getGameFreeResConfigPath() + configInfo.code + ".tj";
        boolean hasUpdateRes = false;
        AES128 aes128 = new AES128(50);
        try {
            byte[] key = AppConstantUtil.getKey().getBytes("UTF-8");

            // The JSON of the model is encrypted with the app key as UTF-8 bytes. Each crypto
            // error is printed, and the queue entry below is added whether or not the file was
            // written.
            FileUtil.Writer.writeFile(aes128.encrypt(new Gson().toJson(gameResInfo), key), configResPath);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Matches on exact path, so each work has at most one config entry.
        for (GameFreeUploadInfo uploadInfo : uploadInfoList) {
            if (uploadInfo.path.equals(configResPath)) {
                hasUpdateRes = true;
                uploadInfo.isComplete = false;
            }
        }
        if (!hasUpdateRes) {
            GameFreeUploadInfo uploadInfo = new GameFreeUploadInfo();
            uploadInfo.path = configResPath;
            uploadInfo.isComplete = false;
            uploadInfo.uploadSessionUri = null;
            uploadInfo.type = "application/json";
            uploadInfoList.add(uploadInfo);
        }
    }


    /**
     * 画首页的时候用的缩略图
     */
    private void drawCircleIndexImage(Canvas canvas, float scale) {
        // Thumbnail drawing: every layer, hidden ones included, at the given scale, leaving out
        // overlapping circles.
        reDrawCircleAll( canvas,true,scale);
    }

    /**
     * Draws any base config at a scale onto a canvas, e.g. for list thumbnails. It paints the
     * background colour, then every circle that is not in error, hidden layers included.
     */
    public static void drawCircleAll(Canvas canvas, BaseConfigInfo baseConfigInfo,float scale) {
        if (canvas == null) {
            return;
        }
        canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
        canvas.drawColor(baseConfigInfo.bgColor);
        RectF rectFFillTemp = new RectF();
        Rect rectFillTemp = new Rect();
        //画单个
        for (BaseLayerInfo layerInfo : baseConfigInfo.values()) {
            //单个
            for (BaseCircleInfo circleInfo : layerInfo.values()) {
                if (circleInfo.isError){
                    continue;
                }
                // The drawn radius is widened by the texture scale, as on screen.
                float x = circleInfo.x * scale;
                float y = circleInfo.y * scale;
                float r = circleInfo.r * AppConstantUtil.TEXTURE_SCALE * scale;

                // Texture size steps with the drawn diameter: under 100 uses 100, under 300 uses
                // 300, else 500, so a 250 diameter uses the 300 texture.
                float size = 2 * r;
                if (size < 100) {
                    size = 100;
                } else if (size < 300) {
                    size = 300;
                } else {
                    size = 500;
                }


                Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfo.textureId, circleInfo.color, size, size);

                if (ImageUtil.isOk(bitmap)) {
                    rectFFillTemp.set(x - r, y - r, x + r, y + r);
                    rectFillTemp.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    canvas.drawBitmap(bitmap, rectFillTemp, rectFFillTemp, null);
                }
            }
        }
    }



    @Override
    public void destroy() {
        // Clears the shared texture cache and frees the background bitmap.
        GameResTextureUtil.removeAll();
        ImageUtil.recycled(bitmapBgImage);
        // A work with no circles in any layer is erased: its saved entry, thumbnail and background
        // image files are deleted.
        if (configInfo != null && !checkChange()) {
            Paper.book("game_free_config").delete(configInfo.code);
            FileUtil.delFileIfExists(configInfo.indexImagePath);
            FileUtil.delFileIfExists(configInfo.bgImagePath);
        }
    }


    /**
     * Throttled save used after edits.
     */
    private void saveConfig() {
        save(false);
    }

    /**
     * An explicit save writes config and thumbnail at once on the calling thread; other saves are
     * scheduled on an IO thread at most once every ten seconds.
     */
    private void save(boolean needImage) {
            if (isError){
                return;
            }
            // 需要图片时直接保存
            if (needImage){
                // Skips the throttle and leaves lastSaveTime as it was.
                saveUtil(true);
            }else {
                //频繁的移动操作做保护措施
                long currentTime = System.currentTimeMillis();
                // Calls within ten seconds of the last scheduled save are dropped; lastSaveTime
                // changes only when a task is scheduled.
                if (lastSaveTime==0||currentTime-lastSaveTime>1000*10){
                    // The first save ever (lastSaveTime 0) or one after more than a minute
                    // schedules GameFreeSaveTask; one after 10 to 60 seconds schedules
                    // GameFreeRefreshTask. Saves at 0 s, 15 s and 20 s give a save task, then a
                    // refresh task, then nothing.
                    if (currentTime - lastSaveTime>1000*60){
                        //最后一次保存超过一分钟，连同缩略图一起保存
                        RxJavaUtil.runOnIOThread(new GameFreeSaveTask(this));
                    }else {
                        //超过10秒未满一分钟，只保存配置
                        RxJavaUtil.runOnIOThread(new GameFreeRefreshTask(this));
                    }
                    lastSaveTime = currentTime;
                }
            }
    }

}
