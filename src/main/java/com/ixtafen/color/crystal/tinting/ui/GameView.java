/*
 * Shows a color-by-number puzzle made of circles and handles touches that fill them with textures.
 * On first layout it loads a level on the IO thread: first from a saved Paper "config" entry,
 * otherwise by decrypting and scaling a resource file. It then sizes an off-screen bitmap
 * (bitmapHome), paints every visible circle into it, and reports the color groups to the listener.
 * Gestures from GestureCanvasUtil update translation and scale and route taps and drags into
 * tinting(). tinting() changes CircleInfo state, patches the affected square of bitmapHome,
 * records undo/redo entries, and asks for a throttled save. Callers must call init(code, path,
 * imageCode) and the setters before the first layout, because loading reads them.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.activity.IndexFragment;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.listener.GameViewListener;
import com.ixtafen.color.crystal.tinting.listener.OnGestureCanvasListener;
import com.ixtafen.color.crystal.tinting.model.BaseCircleInfo;
import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.model.BaseLayerInfo;
import com.ixtafen.color.crystal.tinting.model.CircleHistoryInfo;
import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.ColorInfo;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.model.LayerInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.ColorConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.GestureCanvasUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.security.AES128;
import com.ixtafen.color.crystal.tinting.utils.security.AES128Base;
import com.google.gson.Gson;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.Equation;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.OKHttpUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import io.paperdb.Paper;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * viewWidth, viewHeight and context are used throughout but are not declared in this class, so
 * they come from BaseUI. All coordinates stored in CircleInfo are design units; screen position is
 * (design + translation) * scaleHome.
 */
public class GameView extends BaseUI {
    /**
     * 清除区域的混合模式
     */
    private PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * 选中分组的圆背景色
     */
    private static final int ChooseColorBg = Color.parseColor("#bbbbbb");
    /**
     * 选择文字颜色
     */
    private static final int CHOOSE_TEXT_COLOR = Color.BLACK;
    /**
     * 填充文字背景画笔
     */
    private Paint paintTextBgFill;
    /**
     * 填充文字画笔
     */
    private Paint paintText;
    /**
     * 圆圈边画笔
     */
    private Paint paintCircleStroke;
    /**
     * 游戏监听
     */
    private GameViewListener gameViewListener;
    /**
     * 配置对象
     */
    private GameConfigInfo gameConfigInfo;
    /**
     * 分组选择
     */
    private int groundChoose = 0;
    /**
     * 上一次分组
     */
    private int lastGroundChoose = 0;
    /**
     * 颜色的选择Id
     */
    private int colorChoose;
    /**
     * 图案选择弹窗
     */
    private TextureChooseView imageGroupPaper;
    /**
     * 缩放参数
     */
    private float scaleHome, translationX, translationY;
    /**
     * 手势工具类
     */
    private GestureCanvasUtil gestureCanvasUtil;
    /**
     * 首页缓存位图
     */
    private Bitmap bitmapHome;
    /**
     * 图片位图宽高
     */
    private int bitmapWidth, bitmapHeight;
    /**
     * 画布（首页）
     */
    private Canvas canvasHome;
    /**
     * 当前图案
     */
    private int textureId = GameConfigUtil.BG_TYPE.getValue();
    /**
     * 背景颜色
     */
    private int colorBg = Color.WHITE;
    /**
     * ActionBar高度
     */
    private float actionBarHeight;
    /**
     * 是否为填色模式
     */
    private boolean isTinting = false;
    /**
     * 是否按组填色
     */
    private boolean tintingType = GameConfigUtil.IS_TINTING.value();
    /**
     * 填色的Id
     */
    private int tintingId = -1;
    /**
     * 填色的层id
     */
    private int tintingLayerId = -1;
    /**
     * 填色的组
     */
    private int tintingGround = -1;
    /**
     * 触摸填色中
     */
    private CircleInfo tintingCircle = null;
    /**
     * 填色层背景色
     */
    private int tintingLayerColor = Color.parseColor("#88FFFFFF");
    /**
     * 临时画笔
     */
    private Paint paintTemp = new Paint();
    /**
     * 是否为错误模式
     */
    private boolean isError;
    /**
     * 数字位图的源区域和目标区域
     */
    private Rect rectBitmapText = null;
    /**
     * Destination rectangle shared by reDrawNum and drawNum. It is created lazily and reused, so
     * no RectF is allocated per circle.
     */
    private RectF rectFBitmapText = null;
    /**
     * 位图矩阵
     */
    private Matrix matrixShow = null;
    /**
     * Source rectangle, in bitmapHome pixels (design units), rebuilt by initRectHome on every
     * draw.
     */
    private Rect rectHome;//首页根据滑动截取的位图
    /**
     * Destination rectangle, in view pixels, rebuilt by initRectFHome; onDraw copies rectHome into
     * it when zoomed out.
     */
    private RectF rectFHome;//截取后显示在屏幕上的位图展示区域
    /**
     * 路径/code
     */
    private String code, path, imageCode;
    /**
     * 抗锯齿
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    /**
     * Becomes true on the UI thread only after initData has finished, and destroy() sets it back
     * to false. It gates both onDraw and onTouchEvent, so nothing is drawn or touched on a
     * half-loaded config.
     */
    private boolean isStart;
    /**
     * 历史记录集合
     */
    private List<CircleHistoryInfo> circleHistoryList;
    /**
     * 历史记录指针
     */
    private int historyPosition;
    /**
     * 缓存的文字
     */
    private Map<String, Bitmap> mapNumBitmap;
    /**
     * Disc backgrounds keyed by "f_" (circle in the chosen group) or "s_" (any other group) plus
     * the cache size, which is 127 or 255. This gives at most four bitmaps.
     */
    private Map<String, Bitmap> mapCircleBitmap;
    /**
     * 填充纹理的源区域和目标区域
     */
    private Rect rectFill = new Rect();
    /**
     * Destination rectangle reused by reDrawCircleFill for every texture blit.
     */
    private RectF rectFFill = new RectF();
    /**
     * 点击动画
     */
    private TouchAnimView touchAnimView;
    /**
     * Receives the background color and config after loading and the view transform on each
     * gesture update. It is paused while a finger moves or pinches and resumed on touch up or at
     * fling end.
     */
    private GameAnimView gameAnimView;
    /**
     * 分组背景
     */
    private Map<Integer, Integer> mapGroupBg;
    /**
     * 是否为按下状态
     */
    private boolean isDown = false;
    /**
     * 上一个点击Id
     */
    private int lastTouchId = -1;
    /**
     * 涂色相关
     */
    private int tintingPaintType = -1;
    /**
     * Together with lastTime, debounces reselecting filled circles in tinting(): a second tap in
     * the same group within 450 ms is ignored.
     */
    private int lastGroupId = -1;
    /**
     * Time in milliseconds of the last accepted group change or selection in tinting().
     */
    private long lastTime = 0;
    /**
     * 是否为橡皮擦模式
     */
    private boolean isEraser = false;
    /**
     * Scale that fits the whole design into the area between the two tool bars. It is computed in
     * initSize and reported to the listener with every zoom change.
     */
    private float scaleBase;
    /**
     * Time of the last background save started by saveConfig(false). Zero means no save has been
     * started yet, so the first call always goes through.
     */
    private long lastSaveTime = 0;
    /**
     * Set by finish(). Touches, history edits and texture changes are ignored afterwards.
     */
    private boolean isFinish;
    private boolean isSave = false;
    /**
     * Guards onLayout so the config is loaded and the canvas built only once, on the first layout
     * with a non-zero size.
     */
    private boolean isInitCanvas = false;

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once while the view is being created. It sets up gesture handling, the caches and the
     * paints, then reads the tool bar height that initSize keeps free at both the top and the
     * bottom.
     */
    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        //初始化数据
        initValue();
        //初始化画笔
        initPaint();
        actionBarHeight = context.getResources().getDimension(R.dimen.game_tools_height);
    }

    /**
     * Loading waits for layout because readGameRes and initSize both need the real view size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        //宽高加载
        if (viewWidth != 0 && viewHeight != 0 && !isInitCanvas) {
            isInitCanvas = true;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            // Reading and decrypting files and painting bitmapHome run on the IO thread. Listener
            // callbacks and the isStart switch run afterwards on the UI thread.
            RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
                @Override
                public void onIOThread() {
                    //读取配置
                    initData();
                    if (gameAnimView != null) {
                        gameAnimView.setColorBg(colorBg);
                        gameAnimView.init(gameConfigInfo);
                    }
                }

                @Override
                public void onUIThread() {
                    if (gameViewListener != null) {
                        // Tells the listener whether the loaded background differs from plain
                        // white.
                        gameViewListener.onBgColorChange(colorBg != Color.WHITE);
                    }
                    if (gameViewListener != null) {
                        // The tip is offered only when a visible layer still holds an unfilled
                        // circle of the chosen group.
                        gameViewListener.onTipChange(checkHaveNullByGroup(groundChoose));
                    }
                    //开启
                    isStart = true;
                    invalidate();
                }
            });

        }
    }

    /**
     * 绘制所有图形
     * @param canvas
     * @param baseConfigInfo
     * @param scale
     */
    public static void drawCircleAll(Canvas canvas, BaseConfigInfo baseConfigInfo, float scale) {
        if (canvas == null) {
            return;
        }
        canvas.setDrawFilter(AppConstantUtil.paintFlagsDrawFilter);
        //背景颜色
        canvas.drawColor(baseConfigInfo.bgColor);
        RectF RectFFill = new RectF();
        Rect RectFill = new Rect();
        Paint paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintFill.setStrokeWidth(1.5F);
        paintFill.setColor(Color.WHITE);
        Paint paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(1.5F);
        paintStroke.setColor(Color.BLACK);
        for (BaseLayerInfo baseLayerInfo : baseConfigInfo.values()) {
            for (BaseCircleInfo circleInfo : baseLayerInfo.values()) {
                float x = circleInfo.x * scale;
                float y = circleInfo.y * scale;
                float r = circleInfo.r * AppConstantUtil.TEXTURE_SCALE * scale;
                if (circleInfo.isTinting && !circleInfo.isError) {
                    // The texture is requested at one of three sizes based on the drawn diameter.
                    // For example, r = 60 gives len 120, which rounds up to 300; below 100 becomes
                    // 100, and 300 or more becomes 500.
                    float len = 2 * r;
                    if (len < 100) {
                        len = 100;
                    } else if (len < 300) {
                        len = 300;
                    } else {
                        len = 500;
                    }
                    Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfo.textureId, circleInfo.color, len, len);
                    if (ImageUtil.isOk(bitmap)) {
                        RectFFill.set(x - r, y - r, x + r, y + r);
                        RectFill.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        canvas.drawBitmap(bitmap, RectFill, RectFFill, null);
                    }
                } else {
                    canvas.drawCircle(x, y, r, paintFill);
                    canvas.drawCircle(x, y, r, paintStroke);
                }
            }
        }
    }

    /**
     * Above scale 1.8 circles are drawn directly through a scale/translate transform, so textures
     * stay sharp. At or below that, the visible part of bitmapHome is stretched onto the view. In
     * tinting mode an overlay then dims the picture and redraws the selected circles on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isStart && rectFHome != null && gameConfigInfo != null) {
            //背景颜色
            canvas.drawColor(colorBg);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            //绘制截取内容
            initRectHome();
            initRectFHome();
            //绘制位图
            if (scaleHome > 1.8F) {
                // The canvas state is saved and restored here only when the tinting overlay
                // follows, because the overlay applies its own scale and translation from an
                // untransformed canvas.
                if (isTinting) {
                    canvas.save();
                }
                canvas.scale(scaleHome, scaleHome);
                canvas.translate(translationX, translationY);
                drawShowCircle(canvas);
                if (isTinting) {
                    canvas.restore();
                }
            } else if (ImageUtil.isOk(bitmapHome)) {
                // Copies the visible part of the cached bitmap into the visible part of the view;
                // both rectangles were just recomputed from the current transform.
                canvas.drawBitmap(bitmapHome, rectHome, rectFHome, null);
            }
            //绘制填色图
            if (isTinting) {
                // The overlay uses the same transform as the zoomed path, so highlighted circles
                // line up with the circles beneath them.
                canvas.save();
                canvas.scale(scaleHome, scaleHome);
                canvas.translate(translationX, translationY);
                drawTinting(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture. Events reach the gesture
     * helper only while loaded, not finished and not in error.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isStart && !isFinish && !isError) {
            gestureCanvasUtil.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (gameViewListener != null) {
                    gameViewListener.onTouchDown();
                }
            }
        }
        return true;
    }

    @SuppressLint("UseSparseArrays")
    public void initValue() {
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        circleHistoryList = new ArrayList<>();
        gestureCanvasUtil = new GestureCanvasUtil(context);
        gestureCanvasUtil.setOnGestureCanvasListener(new TintingGestureListener());
        gestureCanvasUtil.setOpenDrag(true);
        isStart = false;
        isFinish = false;
        historyPosition = -1;
        rectHome = new Rect();
        rectFHome = new RectF();
        mapGroupBg = new HashMap<>();
        mapNumBitmap = new HashMap<>();
        mapCircleBitmap = new HashMap<>();
    }

    /**
     * Bridges GestureCanvasUtil callbacks to this view: it updates the transform, pauses and
     * resumes the animation view, and forwards taps and drags to tinting().
     */
    private class TintingGestureListener extends OnGestureCanvasListener {
        @Override
        public void onUpdateValue(float x, float y, float scale) {
            // The helper reports translation in screen pixels; dividing by the scale stores it in
            // design units, because drawing scales first and then translates. For example, x =
            // -300 at scale 3 stores translationX = -100.
            translationX = x / scale;
            translationY = y / scale;
            scaleHome = scale;
            if (touchAnimView != null) {
                touchAnimView.parameter(translationX, translationY, scaleHome);
            }
            if (gameAnimView != null) {
                gameAnimView.parameter(translationX, translationY, scaleHome);
            }
            // Off the main thread only the stored values change; the listener call and the redraw
            // happen only when this runs on the main thread.
            if (Tools.isMainThread()) {
                if (gameViewListener != null) {
                    gameViewListener.onScale(scaleHome, scaleBase);
                }
                invalidate();
            }
        }

        @Override
        public void onTouchUp(int pointCount) {
            super.onTouchUp(pointCount);
            if (gameAnimView != null) {
                gameAnimView.setStop(false);
            }
            // Clearing lastTouchId and tintingPaintType lets the next gesture pick its circle and
            // paint mode from scratch.
            lastTouchId = -1;
            tintingPaintType = -1;
            if (gameViewListener != null) {
                gameViewListener.onTipChange(checkHaveNullByGroup(groundChoose));
            }
        }

        @Override
        public void onDown(float x, float y) {
            super.onDown(x, y);
            // isDown = true marks a tap. tinting() then allows changing textures, selecting filled
            // circles and sorting, which a drag does not.
            isDown = true;
            lastTouchId = -1;
            tintingPaintType = -1;
            tinting(x, y);
        }

        @Override
        public void onDownLong(float x, float y) {
            // A long press vibrates for 10 ms, then acts like a tap and refreshes the tip state.
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null) {
                vib.vibrate(10); //振动10毫秒
            }
            isDown = true;
            lastTouchId = -1;
            tintingPaintType = -1;
            tinting(x, y);
            if (gameViewListener != null) {
                gameViewListener.onTipChange(checkHaveNullByGroup(groundChoose));
            }
        }

        @Override
        public void onSingleMove(float lastX, float lastY, float x, float y) {
            super.onSingleMove(lastX, lastY, x, y);
            if (gameAnimView != null) {
                gameAnimView.setStop(true);
            }
        }

        @Override
        public void onPointerScale(float x1, float y1, float x2, float y2, float centerX, float centerY) {
            super.onPointerScale(x1, y1, x2, y2, centerX, centerY);
            if (gameAnimView != null) {
                gameAnimView.setStop(true);
            }
        }

        @Override
        public void onFlingEnd(int type) {
            super.onFlingEnd(type);
            if (gameAnimView != null) {
                gameAnimView.setStop(false);
            }
        }

        @Override
        public void onDrag(float x, float y, float lastX, float lastY, float offsetX, float offsetY) {
            // isDown = false puts tinting() in drag mode: only unfilled or wrongly filled circles
            // react, following the mode fixed by the first circle of the gesture.
            isDown = false;
            tinting(x, y);
        }
    }

    /**
     * 检测组是否结束
     * @param group
     * @return
     */
    private boolean[] checkGroupFinish(int group) {
        boolean[] result = new boolean[getLayerNum()];
        for (int i = 0; i < getLayerNum(); i++) {
            result[i] = true;
        }
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                if (circleInfo.groupId == group && (!circleInfo.isTinting || circleInfo.isError)) {
                    result[layerInfo.id] = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 是否存在和这个组中有空的圆
     * @param ground
     */
    private boolean checkHaveNullByGroup(int ground) {
        if (gameConfigInfo == null) {
            return false;
        }
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            if (layerInfo.isShow) {
                for (CircleInfo circleInfo : layerInfo.values()) {
                    if (circleInfo.groupId == ground) {
                        if (!circleInfo.isTinting) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean checkHaveNullByGroup() {
        return checkHaveNullByGroup(groundChoose);
    }

    /**
     * 检测圆是否相交
     * @param r1
     * @param r2
     * @return
     */
    private boolean checkIntersect(@NonNull CircleInfo r1, @NonNull CircleInfo r2) {
        float distance = (float) Equation.getDistanceBy2Dot(r1.x, r1.y, r2.x, r2.y);
        if (distance < Math.min(r1.r, r2.r)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测正方形是否相交
     * @param r1
     * @param r2
     * @return
     */
    private boolean checkIntersectRect(@NonNull CircleInfo r1, @NonNull CircleInfo r2) {
        float x = Math.abs(r1.x - r2.x);
        float y = Math.abs(r1.y - r2.y);
        float r = (r1.r + r2.r) * AppConstantUtil.TEXTURE_SCALE;
        if (x < r && y < r) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测是否完成
     * @return
     */
    private boolean checkWin() {
        boolean result = true;
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                if (!circleInfo.isTinting || circleInfo.isError) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 设置显示/不显示
     * @param index
     * @param isShow
     */
    public void setLayerPosition(int index, boolean isShow) {
        if (gameConfigInfo == null) {
            return;
        }
        gameConfigInfo.setShow(index, isShow);
        if (gameViewListener != null) {
            gameViewListener.onTipChange(checkHaveNullByGroup(groundChoose));
        }
        reDrawAll(getCanvasHome(index));
        invalidate();
    }

    /**
     * 切换模式
     * @param tintingType
     */
    public void setTintingType(boolean tintingType) {
        this.tintingType = tintingType;
    }

    /**
     * Washes the picture with semi-transparent white, then redraws on top the filled circles being
     * edited: the whole group tintingGround in group mode, or only the circle matching tintingId
     * and tintingLayerId otherwise. Circles entirely off screen are skipped.
     */
    private void drawTinting(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        //填色背景颜色
        canvas.drawColor(tintingLayerColor);
        for (int i = 0; i < gameConfigInfo.values().size(); i++) {
            if (gameConfigInfo.isShow(i)) {
                List<CircleInfo> list = gameConfigInfo.getLayerCircleList(i);
                for (CircleInfo circleInfo : list) {
                    if (circleInfo.isTinting && !circleInfo.isError && circleInfo.groupId == tintingGround && (tintingType || (circleInfo.id == tintingId && circleInfo.layerPosition == tintingLayerId))) {
                        float x = (circleInfo.x + translationX) * scaleHome;
                        float y = (circleInfo.y + translationY) * scaleHome;
                        float r = circleInfo.r * scaleHome;
                        if (x + r > 0 && x - r < viewWidth && y + r > 0 && y - r < viewHeight) {
                            reDrawCircleFill(canvas, circleInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制显示的圆
     * @param canvas
     */
    private void drawShowCircle(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        for (int i = 0; i < gameConfigInfo.values().size(); i++) {
            if (gameConfigInfo.isShow(i)) {
                List<CircleInfo> list = gameConfigInfo.getLayerCircleList(i);
                for (CircleInfo circleInfo : list) {
                    float x = (circleInfo.x + translationX) * scaleHome;
                    float y = (circleInfo.y + translationY) * scaleHome;
                    float r = circleInfo.r * scaleHome;
                    if (circleInfo.isTinting && !circleInfo.isError) {
                        // Circles that drawTinting will repaint above the wash are skipped here,
                        // so they are not drawn twice and left dimmed underneath.
                        if (isTinting && (!tintingType || circleInfo.groupId == tintingGround) && (tintingType || (circleInfo.id == tintingId && circleInfo.layerPosition == tintingLayerId))) {
                            continue;
                        } else {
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
                    } else {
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
                        // An unfilled or wrong circle is drawn as a numbered disc at its live zoom
                        // size, because the isOrigin flag passed is false.
                        drawCircleBase2(canvas, circleInfo, false);
                    }
                }
            }
        }
    }

    /**
     * 重新绘制所有的圆
     * @param canvas 绘制的目标画布
     */
    private void reDrawAll(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        reDrawAll(canvas, false, 1);
    }

    /**
     * With isOrigin true, used for the saved thumbnail, the background is painted unless
     * AppConstantUtil.isRoot is set, hidden layers are included, and unfilled circles become plain
     * white discs without numbers. Textures are always requested at the fixed 316 size, because
     * the fourth argument passed on is true.
     */
    private void reDrawAll(Canvas canvas, boolean isOrigin, float scale) {
        if (canvas == null) {
            return;
        }
        if (isOrigin) {
            if (!AppConstantUtil.isRoot) {
                canvas.drawColor(colorBg);
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Locks the same list object that save, sortConfig, checkChange and chooseColor lock, so a
        // background save does not walk the lists while they are being re-sorted.
        synchronized (gameConfigInfo.values()) {
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                if (!layerInfo.isShow && !isOrigin) {
                    continue;
                }
                for (CircleInfo circleInfo : layerInfo.values()) {
                    drawCircleBase2(canvas, circleInfo, isOrigin, true, scale);
                }
            }
        }
    }

    /**
     * 对配置按着组排序
     */
    private void sortConfig() {
        synchronized (gameConfigInfo.values()) {
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                Collections.sort(layerInfo.values(), (o1, o2) -> {
                    if (o1.isTinting && o2.isTinting) {
                        return Integer.compare(o1.id, o2.id);
                    } else if (o1.groupId == groundChoose && o2.groupId == groundChoose) {
                        if (o1.isTinting || o2.isTinting) {
                            if (o1.isTinting) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return Integer.compare(o1.id, o2.id);
                        }
                    } else if (o1.groupId != groundChoose && o2.groupId != groundChoose) {
                        return Integer.compare(o1.id, o2.id);
                    } else {
                        if (o1.groupId != groundChoose) {
                            if (o2.isTinting) {
                                return Integer.compare(o1.id, o2.id);
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.isTinting) {
                                return Integer.compare(o1.id, o2.id);
                            } else {
                                return 1;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 绘制单个圆形
     * @param canvas      画布
     * @param circleInfo  圆形信息
     * @param isChangeNum 是否使用固定尺寸的填充纹理
     */
    private void drawCircle(Canvas canvas, CircleInfo circleInfo, boolean isChangeNum) {
        if (canvas == null) {
            return;
        }
        if (paintTemp == null) {
            paintTemp = new Paint();
        }
        float x = circleInfo.x;
        float y = circleInfo.y;
        float r = circleInfo.r * AppConstantUtil.TEXTURE_SCALE;
        if (circleInfo.isTinting && !circleInfo.isError) {
            paintTemp.setAntiAlias(true);
            paintTemp.setXfermode(porterDuffXfermode);
            paintTemp.setColor(Color.TRANSPARENT);
            canvas.drawRect(x - r, y - r, x + r, y + r, paintTemp);
            paintTemp.setXfermode(null);
        }
        // The extra pixel makes the clip cover anti-aliased edges that spill past the exact
        // square.
        float deviation = 1;
        r += deviation;
        canvas.save();
        canvas.clipRect(x - r, y - r, x + r, y + r);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        List<CircleInfo> list = findIntersectRect(circleInfo);
        for (CircleInfo circleInfo1 : list) {
            // findIntersectRect always includes the circle itself, so this check keeps a circle on
            // a hidden layer from being painted.
            if (gameConfigInfo.isShow(circleInfo1.layerPosition)) {
                drawCircleBase2(canvas, circleInfo1, isChangeNum);
            }
        }
        canvas.restore();
    }

    /**
     * 初画笔
     */
    public void initPaint() {
        //文字颜色及居中显示
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(CHOOSE_TEXT_COLOR);
        paintText.setTypeface(AppConstantUtil.typeface);
        //圆圈画笔
        paintCircleStroke = new Paint();
        paintCircleStroke.setAntiAlias(true);
        paintCircleStroke.setStyle(Paint.Style.STROKE);
        paintCircleStroke.setStrokeWidth(1.5F);
        paintCircleStroke.setColor(CHOOSE_TEXT_COLOR);
        //文字背景画笔
        paintTextBgFill = new Paint();
        paintTextBgFill.setAntiAlias(true);
        paintTextBgFill.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始大小
     * @param designWidth
     * @param designHeight
     */
    private void initSize(float designWidth, float designHeight) {
        //可视区域/设计尺寸=缩放比例
        scaleBase = ((float) viewWidth) / designWidth;
        //防止高度溢出
        scaleBase = Math.min((viewHeight - 2 * actionBarHeight) / designHeight, scaleBase);
        scaleHome = scaleBase;
        scaleHome = Math.max(((float) viewHeight) / designHeight, scaleBase);
        gestureCanvasUtil.setOffsetY(actionBarHeight);
        // scaleBase cancels out, so the maximum scale is always 300/16 = 18.75: the zoom at which
        // a diameter of 16 design units spans 300 px.
        gestureCanvasUtil.setMaxScale(scaleBase * (300 / (16 * scaleBase)));
        translationX = ((float) viewWidth - designWidth * scaleHome) * 0.5F / scaleHome;
        translationY = ((float) viewHeight - designHeight * scaleHome) * 0.5F / scaleHome;
        bitmapWidth = (int) designWidth;
        bitmapHeight = (int) designHeight;
        // The cache bitmap matches the design size one to one, so circle coordinates are its pixel
        // coordinates.
        bitmapHome = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvasHome = new Canvas(bitmapHome);
        canvasHome.setDrawFilter(paintFlagsDrawFilter);
        // Content is bounded by the design rectangle and laid out in the band between the top and
        // bottom tool bars.
        gestureCanvasUtil.init(new RectF(0, 0, designWidth, designHeight), new RectF(0, actionBarHeight, viewWidth, viewHeight - actionBarHeight));
        gestureCanvasUtil.setRectFIn(new RectF(0, 0, viewWidth, viewHeight));
    }

    /**
     * Every layer draws into the same canvasHome, whatever position is passed.
     */
    private Canvas getCanvasHome(int layPosition) {
        return canvasHome;
    }

    /**
     * Computes the part of bitmapHome that is on screen. With translationX -225, scale 0.8 and
     * width 1080: width = 1350, right = 1350 + 225 = 1575 and left = 225, so 1350 design pixels
     * are taken. Edges are clamped to the bitmap.
     */
    private void initRectHome() {
        int left = (int) translationX;
        int top = (int) translationY;
        int width = (int) (viewWidth / scaleHome);
        int height = (int) (viewHeight / scaleHome);
        int right = width - left;
        int bottom = height - top;
        left = left < 0 ? -left : 0;
        top = top < 0 ? -top : 0;
        if (right < 0) {
            right = 0;
        } else if (right > bitmapWidth) {
            right = bitmapWidth;
        }
        if (bottom < 0) {
            bottom = 0;
        } else {
            if (bottom > bitmapHeight) {
                bottom = bitmapHeight;
            }
        }
        rectHome.set(left, top, right, bottom);
    }

    /**
     * Computes where that part lands on screen. With the same numbers: left = 0 and right = 1440 -
     * 180 = 1260, clamped to 1080. This matches the 1350-pixel source stretched by 0.8.
     */
    private void initRectFHome() {
        //绘制位置调整
        float left = translationX < 0 ? 0 : translationX;
        float top = translationY < 0 ? 0 : translationY;
        left *= scaleHome;
        top *= scaleHome;
        float right = bitmapWidth * scaleHome + translationX * scaleHome;
        float bottom = bitmapHeight * scaleHome + translationY * scaleHome;
        right = right > viewWidth ? viewWidth : right;
        bottom = bottom > viewHeight ? viewHeight : bottom;
        rectFHome.set(left, top, right, bottom);
    }

    /**
     * 填色
     * @param x
     * @param y
     */
    private void tinting(float x, float y) {
        tinting(x, y, textureId);
    }

    /**
     * 填色
     * @param x
     * @param y
     */
    public void tinting(float x, float y, int textureId) {
        if (isTinting) {
            imageGroupPaper.hide();
            toTinting(false);
            return;
        }
        imageGroupPaper.hide();
        int touchX, touchY;
        touchX = (int) ((x) / scaleHome - translationX);
        touchY = (int) ((y) / scaleHome - translationY);
        if (touchX < 0 || touchY < 0) {
            return;
        }
        CircleInfo circleInfo = findCircleInfo(touchX, touchY);
        if (circleInfo != null) {
            // Packs layer and id into one key (layer 2, id 37 gives 20037), which stays distinct
            // while ids are below 10000. Skipping the last key stops a drag from reprocessing the
            // circle it is still over.
            int touchId = circleInfo.layerPosition * 10000 + circleInfo.id;
            if (touchId != lastTouchId && gameConfigInfo.isShow(circleInfo.layerPosition)) {
                // The first circle of a gesture fixes its mode: fill (1) or clear a wrong fill
                // (2). Drags then keep doing the same thing.
                initTintingPaintType(circleInfo);
                boolean isChange = false;
                lastTouchId = touchId;
                // Snapshot of the circle before any change, for the history entry added below.
                CircleInfo circleInfoBase = new CircleInfo().copy(circleInfo);
                if (circleInfo.isTinting) {
                    if (!circleInfo.isError) {
                        //已经填充的
                        if (circleInfo.bgType != textureId && circleInfo.groupId == groundChoose) {
                            if (isDown) {
                                lastGroupId = circleInfo.groupId;
                                lastTime = System.currentTimeMillis();
                                if (tintingType) {
                                    List<CircleInfo> list = changeType(circleInfo.groupId, textureId);
                                    if (list != null && list.size() > 0) {
                                        addHistory(list, textureId, circleInfo);
                                    }
                                    //触屏继续选中
                                    circleInfo.bgType = textureId;
                                } else {
                                    //触屏继续选中
                                    circleInfo.bgType = textureId;
                                }
                                isChange = true;
                            }
                        } else {
                            // Any other tap on a correct circle selects it for the tinting overlay
                            // and tells the listener. A tap in the same group within 450 ms of the
                            // last one is ignored.
                            if (isDown && (circleInfo.groupId != lastGroupId || (System.currentTimeMillis() - lastTime) > 450)) {
                                lastGroupId = circleInfo.groupId;
                                lastTime = System.currentTimeMillis();
                                tintingId = circleInfo.id;
                                tintingCircle = circleInfo;
                                tintingLayerId = circleInfo.layerPosition;
                                tintingGround = circleInfo.groupId;
                                if (gameViewListener != null) {
                                    gameViewListener.onTouchFillCircle(circleInfo);
                                }
                            }
                        }
                    } else {//填错的重新填充或变回未填充
                        // A wrong circle of the chosen group is refilled with the current texture
                        // and color when the gesture is in fill mode or is a tap. Otherwise clear
                        // mode or a tap turns it back into an unfilled circle.
                        if (circleInfo.groupId == groundChoose && (tintingPaintType == 1 || isDown)) {
                            //触屏继续选中
                            circleInfo.bgType = textureId;
                            circleInfo.isError = false;
                            circleInfo.tintingColor = colorChoose;
                            isChange = true;
                        } else if (tintingPaintType == 2 || isDown) {
                            circleInfo.isError = false;
                            circleInfo.isTinting = false;
                            isChange = true;
                        }
                    }
                } else {//没填充的，获取绘填
                    // An unfilled circle is filled only in fill mode and only when it belongs to
                    // the chosen group. position takes the running finishNum counter, which
                    // records the order of fills. The touch animation plays only in single-circle
                    // mode.
                    if (tintingPaintType == 1 && circleInfo.groupId == groundChoose) {
                        lastGroupId = circleInfo.groupId;
                        lastTime = System.currentTimeMillis();
                        if (tintingType) {
                            List<CircleInfo> list = changeType(circleInfo.groupId, textureId);
                            if (list != null && list.size() > 0) {
                                addHistory(list, textureId, circleInfo);
                            }
                            //触屏继续选中
                            circleInfo.isTinting = true;
                            circleInfo.bgType = textureId;
                            circleInfo.isError = false;
                            circleInfo.tintingColor = colorChoose;
                            circleInfo.position = gameConfigInfo.finishNum++;
                        } else {
                            //触屏继续选中
                            circleInfo.isTinting = true;
                            circleInfo.bgType = textureId;
                            circleInfo.isError = false;
                            circleInfo.tintingColor = colorChoose;
                            touchAnimView.touch(circleInfo.x, circleInfo.y, circleInfo.r, circleInfo.tintingColor);
                            circleInfo.position = gameConfigInfo.finishNum++;
                        }
                        // Checks whether the group or the picture is now complete; this can end
                        // the game through onWin.
                        updateState(circleInfo.groupId);
                        isChange = true;
                    }
                }
                // Applies a change: sorting happens only on taps, then the affected square of the
                // cache is patched, an undo entry with before and after copies is added, and a
                // throttled save is requested. When changeType already ran, this is a second
                // history entry after the group one.
                if (isChange) {
                    CircleInfo circleInfoNew = new CircleInfo().copy(circleInfo);
                    invalidate();
                    if (isDown) {
                        sortConfig();
                    }
                    drawCircle(getCanvasHome(circleInfo.layerPosition), circleInfo, true);
                    invalidate();
                    addHistory(circleInfoBase, circleInfoNew, circleInfo);
                    saveConfig();
                }
            }
        }
    }

    /**
     * Runs only once per gesture, while the mode is still -1: a wrong circle starts clear mode
     * (2), and every other circle starts fill mode (1).
     */
    private void initTintingPaintType(CircleInfo circleInfo) {
        if (tintingPaintType == -1) {
            if (circleInfo.isTinting) {
                if (circleInfo.isError) {
                    tintingPaintType = 2;
                } else {
                    tintingPaintType = 1;
                }
            } else {
                tintingPaintType = 1;
            }
        }
    }

    /**
     * 绘制圆
     * @param canvas     绘制的画布
     * @param circleInfo 图形的信息
     * @param isOrigin   是否使用固定尺寸的填充纹理
     */
    private void drawCircleBase2(Canvas canvas, CircleInfo circleInfo, boolean isOrigin) {
        if (canvas == null) {
            return;
        }
        drawCircleBase2(canvas, circleInfo, false, isOrigin, 1);
    }

    /**
     * 绘制圆
     * @param canvas             绘制的画布
     * @param circleInfo         图形的信息
     * @param withouAreaAndColor 是否绘制区域和颜色（保存时CPU消耗较大，为了提高效率可以选择不绘制）
     */
    private void drawCircleBase2(Canvas canvas, CircleInfo circleInfo, boolean withouAreaAndColor, boolean isOrigin, float scale) {
        if (canvas == null) {
            return;
        }
        //是否填充
        paintTextBgFill.setXfermode(null);
        if (circleInfo.isTinting && !circleInfo.isError) {
            reDrawCircleFill(canvas, circleInfo, isOrigin, scale);
        } else {
            reDrawNum(canvas, circleInfo, withouAreaAndColor, scale);
        }
    }

    /**
     * 重绘圈的填充
     * @param canvas     绘制的画布
     * @param circleInfo 图形的信息
     */
    private void reDrawCircleFill(Canvas canvas, CircleInfo circleInfo) {
        if (canvas == null) {
            return;
        }
        reDrawCircleFill(canvas, circleInfo, false, 1);
    }

    /**
     * 重绘圈的填充
     * @param canvas     绘制的画布
     * @param circleInfo 图形的信息
     */
    private void reDrawCircleFill(Canvas canvas, CircleInfo circleInfo, boolean isOrigin, float scale) {
        if (canvas == null) {
            return;
        }
        float x = (circleInfo.x) * scale;
        float y = (circleInfo.y) * scale;
        // The texture is drawn over the square enlarged by TEXTURE_SCALE, while hit tests and
        // culling use the bare radius.
        float r = circleInfo.r * AppConstantUtil.TEXTURE_SCALE * scale;
        float len = circleInfo.r * scaleHome * 2 * scale;
        if (len < 284) {
            len = 142;
        } else if (len < 600) {
            len = 316;
        } else {
            len = 500;
        }
        if (isOrigin) {
            len = 316;
        }
        Bitmap bitmap = GameResTextureUtil.getBitmap(circleInfo.bgType, circleInfo.color, len, len);
        if (ImageUtil.isOk(bitmap)) {
            rectFFill.set(x - r, y - r, x + r, y + r);
            rectFill.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, rectFill, rectFFill, null);
        }
    }

    /**
     * 重绘数字
     * @param canvas     绘制的画布
     * @param circleInfo 图形信息
     */
    private void reDrawNum(Canvas canvas, CircleInfo circleInfo) {
        if (canvas == null) {
            return;
        }
        reDrawNum(canvas, circleInfo, false, 1);
    }

    /**
     * 重绘数字
     * @param canvas       绘制的画布
     * @param circleInfo   图形信息
     * @param withouCircle 是否绘制图形（否会用来提高效率）
     */
    private void reDrawNum(Canvas canvas, CircleInfo circleInfo, boolean withouCircle, float scale) {
        if (canvas == null) {
            return;
        }
        float x = circleInfo.x * scale;
        float y = circleInfo.y * scale;
        float radius = circleInfo.r * scale;
        if (rectBitmapText == null) {
            rectBitmapText = new Rect();
        }
        if (rectFBitmapText == null) {
            rectFBitmapText = new RectF();
        }
        //背景
        if (!withouCircle) {
            Bitmap bitmap = getCircleCache(circleInfo);
            rectBitmapText.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            rectFBitmapText.set(x - radius, y - radius, x + radius, y + radius);
            if (ImageUtil.isOk(bitmap)) {
                canvas.drawBitmap(bitmap, rectBitmapText, rectFBitmapText, null);
            }
        } else {
            paintTextBgFill.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius - 0.75F, paintTextBgFill);
        }
        //绘制边框
        canvas.drawCircle(x, y, radius - 0.75F, paintCircleStroke);
        //数字
        if (!withouCircle) {
            drawNum(canvas, circleInfo);
        }
    }

    /**
     * 绘制数字
     * @param canvas     绘制的画布
     * @param circleInfo
     */
    private void drawNum(Canvas canvas, CircleInfo circleInfo) {
        if (canvas == null) {
            return;
        }
        float x = circleInfo.x;
        float y = circleInfo.y;
        float r = circleInfo.r;
        if (rectBitmapText == null) {
            rectBitmapText = new Rect();
        }
        if (rectFBitmapText == null) {
            rectFBitmapText = new RectF();
        }
        // The digit bitmaps are 80% of the disc cache size: 101 or 204 px.
        int cacheSize = (int) (getCacheSize(circleInfo) * 0.8F);
        int len = (circleInfo.groupId + 1 + "").length();
        r *= 0.8F;
        float left = x - r;
        float size = 2 * r / 2;
        for (int i = 0; i < len; i++) {
            String currentNumStr = circleInfo.groupId + 1 + "";
            currentNumStr = currentNumStr.substring(i, i + 1);
            Bitmap numBitmap = null;
            String currentKey = cacheSize + "_" + currentNumStr;
            if (mapNumBitmap.containsKey(currentKey) && ImageUtil.isOk(mapNumBitmap.get(currentKey))) {
                numBitmap = mapNumBitmap.get(currentKey);
            } else {
                paintText.setColor(CHOOSE_TEXT_COLOR);
                paintText.setTextSize(cacheSize);
                Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
                int numWidth = cacheSize;
                int numHeight = cacheSize;
                numBitmap = Bitmap.createBitmap(numWidth, numHeight, Bitmap.Config.ARGB_8888);
                Canvas numCanvas = new Canvas(numBitmap);
                numCanvas.setDrawFilter(paintFlagsDrawFilter);
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                // Places the baseline so the glyph's font top and bottom are centred vertically in
                // the square.
                float baseY = numBitmap.getHeight() / 2F - top / 2 - bottom / 2;
                numCanvas.drawText(currentNumStr, numBitmap.getWidth() / 2F, baseY, paintText);
                mapNumBitmap.put(currentKey, numBitmap);
            }
            if (ImageUtil.isOk(numBitmap)) {
                rectBitmapText.set(0, 0, numBitmap.getWidth(), numBitmap.getHeight());
                if (len == 1) {
                    rectFBitmapText.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
                } else {
                    float offset = 0.2F * size;
                    if (i == 0) {
                        rectFBitmapText.set(left + offset, y - size / 2, left + size + offset, y + size / 2);
                    } else {
                        rectFBitmapText.set(x - offset, y - size / 2, x + size - offset, y + size / 2);
                    }
                }
                canvas.drawBitmap(numBitmap, rectBitmapText, rectFBitmapText, null);
            }
        }
    }

    /**
     * Two sizes of cache picked by on-screen diameter, with the same 284 px threshold as the
     * textures. For example, r 40 at scaleHome 3 gives 240, which is below 284, so 127.
     */
    private int getCacheSize(CircleInfo circleInfo) {
        int diameter = (int) (2 * circleInfo.r * scaleHome);
        int ret;
        if (diameter < 284) {
            ret = 127;
        } else {
            ret = 255;
        }
        return ret;
    }

    /**
     * The key encodes the relation to the chosen group rather than the group itself, so changing
     * selection changes which bitmap is used without clearing the cache. A recycled entry is
     * rebuilt in place.
     */
    private Bitmap getCircleCache(CircleInfo circleInfo) {
        int cacheSize = getCacheSize(circleInfo);
        String currentKey = (circleInfo.groupId == groundChoose ? "f_" : "s_") + cacheSize;
        if (mapCircleBitmap.containsKey(currentKey)) {
            Bitmap bitmap = mapCircleBitmap.get(currentKey);
            if (!ImageUtil.isOk(bitmap)) {
                bitmap = createCircleCache(cacheSize, circleInfo);
                mapCircleBitmap.put(currentKey, bitmap);
            }
            return bitmap;
        } else {
            Bitmap bitmap = createCircleCache(cacheSize, circleInfo);
            mapCircleBitmap.put(currentKey, bitmap);
            return bitmap;
        }
    }

    /**
     * Paints a disc that fills the square: gray for the chosen group, white otherwise. The shared
     * background paint keeps that color afterwards.
     */
    private Bitmap createCircleCache(int size, CircleInfo circleInfo) {
        float radius = size / 2F;
        float offset = 0;
        float x = radius + offset, y = radius + offset;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (circleInfo.groupId == groundChoose) {
            paintTextBgFill.setColor(ChooseColorBg);
        } else {
            paintTextBgFill.setColor(Color.WHITE);
        }
        canvas.drawCircle(x, y, radius, paintTextBgFill);
        return bitmap;
    }

    /**
     * 获取外接正方形与该圆相交的所有圆
     * @param cr
     * @return
     */
    private List<CircleInfo> findIntersectRect(@NonNull CircleInfo cr) {
        List<CircleInfo> findList = new ArrayList<>();
        findList.add(cr);
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            if (layerInfo.isShow) {
                for (CircleInfo circleInfo : layerInfo.values()) {
                    if (circleInfo.id == cr.id && circleInfo.layerPosition == cr.layerPosition) {
                        continue;
                    }
                    if (checkIntersectRect(circleInfo, cr)) {
                        findList.add(circleInfo);
                    }
                }
            }
        }
        Collections.sort(findList, (o1, o2) -> {
            if (o1.layerPosition > o2.layerPosition) {
                return 1;
            } else if (o1.layerPosition < o2.layerPosition) {
                return -1;
            }
            if (o1.isTinting && o2.isTinting) {
                return Integer.compare(o1.id, o2.id);
            } else if (o1.groupId == groundChoose && o2.groupId == groundChoose) {
                if (o1.isTinting || o2.isTinting) {
                    if (o1.isTinting) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    return Integer.compare(o1.id, o2.id);
                }
            } else if (o1.groupId != groundChoose && o2.groupId != groundChoose) {
                return Integer.compare(o1.id, o2.id);
            } else {
                if (o1.groupId != groundChoose) {
                    if (o2.isTinting) {
                        return Integer.compare(o1.id, o2.id);
                    } else {
                        return -1;
                    }
                } else {
                    if (o1.isTinting) {
                        return Integer.compare(o1.id, o2.id);
                    } else {
                        return 1;
                    }
                }
            }
        });
        return findList;
    }

    private List<CircleInfo> findIntersectCircle(@NonNull CircleInfo cr, @NonNull List<CircleInfo> findList) {
        return findIntersectCircle(cr, findList, true, true);
    }

    /**
     * 获取圆内的所有圆
     * @param cr
     * @param findList
     * @param isFirst
     * @param isFindNew
     * @return
     */
    private List<CircleInfo> findIntersectCircle(@NonNull CircleInfo cr, @NonNull List<CircleInfo> findList, boolean isFirst, boolean isFindNew) {
        findList.add(cr);
        if (!cr.isIntersect) {
            return findList;
        }
        List<CircleInfo> list = gameConfigInfo.getLayerCircleList(cr.layerPosition);
        for (CircleInfo circleInfo : list) {
            if (circleInfo.isIntersect && checkIntersect(circleInfo, cr)) {
                if (!findList.contains(circleInfo)) {
                    if (isFindNew) {
                        List<CircleInfo> findReturnList = findIntersectCircle(circleInfo, findList, false, true);
                        if (findReturnList != null) {
                            findList.addAll(findReturnList);
                        }
                    } else {
                        findList.add(circleInfo);
                    }
                }
            }
        }
        if (findList.size() == 1) {
            cr.isIntersect = false;
        }
        Collections.sort(findList, (o1, o2) -> Integer.compare(o1.id, o2.id));
        return findList;
    }

    /**
     * 获取触摸点所在的圆
     * @param x
     * @param y
     * @return
     */
    private CircleInfo findCircleInfo(float x, float y) {
        if (gameConfigInfo == null) {
            return null;
        }
        CircleInfo selectInfo = null;
        for (int j = gameConfigInfo.values().size() - 1; j >= 0; j--) {
            LayerInfo layerInfo = gameConfigInfo.values().get(j);
            if (!layerInfo.isShow) {
                continue;
            }
            for (int i = layerInfo.values().size() - 1; i >= 0; i--) {
                CircleInfo circleInfo1 = layerInfo.values().get(i);
                if ((float) Equation.getDistanceBy2Dot(x, y, circleInfo1.getX(), circleInfo1.getY()) <= circleInfo1.r) {
                    if (circleInfo1.isTinting) {
                        if (selectInfo == null || (circleInfo1.groupId == groundChoose && circleInfo1.layerPosition >= selectInfo.layerPosition)) {
                            selectInfo = circleInfo1;
                        }
                    } else {
                        if (circleInfo1.groupId == groundChoose) {
                            return circleInfo1;
                        }
                    }
                }
            }
        }
        if (selectInfo != null) {
            return selectInfo;
        }
        return null;
    }

    /**
     * 获取最近的一个没有填充的圆
     * @return
     */
    @Nullable
    private CircleInfo findClosestNullCircle(int group) {
        float centerX = viewWidth / 2 / scaleHome - translationX, centerY = viewHeight / 2 / scaleHome - translationY;
        CircleInfo selectCircleInfo = null;
        float minDistance = -1;
        boolean hasLayer = false;
        for (int j = gameConfigInfo.values().size() - 1; j >= 0; j--) {
            LayerInfo layerInfo = gameConfigInfo.values().get(j);
            if (!layerInfo.isShow) {
                continue;
            }
            for (CircleInfo circleInfo : layerInfo.values()) {
                if (circleInfo.groupId != group || circleInfo.isTinting) {
                    continue;
                }
                hasLayer = true;
                float distance = (float) Equation.getDistanceBy2Dot(centerX, centerY, circleInfo.x, circleInfo.y);
                if (minDistance == -1 || distance < minDistance) {
                    minDistance = distance;
                    selectCircleInfo = circleInfo;
                }
            }
            if (hasLayer) {
                break;
            }
        }
        return selectCircleInfo;
    }

    /**
     * 移动到圆的位置
     * @param circleInfo
     */
    private void moveToCircle(CircleInfo circleInfo) {
        float size = circleInfo.r * 2;
        float scale = scaleBase * (300 / (size * scaleBase));
        if (scale > gestureCanvasUtil.getMaxScale()) {
            scale = gestureCanvasUtil.getMaxScale();
        }
        float x = circleInfo.getX();
        float y = circleInfo.getY();
        float centerX = viewWidth / 2F / scale;
        float centerY = viewHeight / 2F / scale;
        gestureCanvasUtil.onCancelAnim();
        gestureCanvasUtil.setScale(scale);
        gestureCanvasUtil.setLocation((centerX - x) * scale, (centerY - y) * scale);
    }

    /**
     * 获取进度
     * @param layerId
     * @return
     */
    private float getProgress(int layerId) {
        int count = 0;
        int finishCount = 0;
        List<CircleInfo> list = gameConfigInfo.getLayerCircleList(layerId);
        if (list == null) {
            return 0;
        }
        for (CircleInfo circleInfo : list) {
            if (circleInfo.isTinting && !circleInfo.isError) {
                finishCount++;
            }
            count++;
        }
        return ((float) finishCount / (float) count);
    }

    /**
     * 获取进度
     * @return
     */
    private float getProgress() {
        int count = 0;
        int finishCount = 0;
        for (int j = 0; j < gameConfigInfo.values().size(); j++) {
            LayerInfo layerInfo = gameConfigInfo.values().get(j);
            for (int i = 0; i < layerInfo.values().size(); i++) {
                CircleInfo circleInfo1 = layerInfo.values().get(i);
                if (circleInfo1.isTinting && !circleInfo1.isError) {
                    finishCount++;
                }
                count++;
            }
        }
        return ((float) finishCount / (float) count);
    }

    /**
     * 读取游戏资源
     * @param resPath
     * @return
     */
    @Nullable
    private GameConfigInfo readGameRes(String resPath) {
        try {
            File file = new File(resPath);
            byte[] files = FileUtil.Reader.readFileToBytes(0, (int) file.length(), resPath);
            String resJson = jiemi(files);
            if (resJson == null) {
                //修复本地文件被删除
                TbImageObj obj = TbImageDAO.getImageByCode(imageCode);
                if (obj != null) {
                    FileUtil.delFileIfExists(resPath);
                    if (obj.indexPath.contains("http")) {
                        boolean status = OKHttpUtil.download(AppConstantUtil.getUrlTjHome(obj.name), resPath);
                        MobclickAgent.reportError(context, "重新下载数据文件，状态:" + status + "," + file.getName());
                        Tools.printLog("重新下载数据文件，下载状态:" + status);
                    } else {
                        InputStream inputStream = Tools.getAssetsInputSteam("game_res/" + obj.name);
                        if (inputStream != null) {
                            boolean status = FileUtil.copyFile(inputStream, resPath);
                            MobclickAgent.reportError(context, "重新加载数据文件，状态:" + status + "," + file.getName());
                            Tools.printLog("重新加载数据文件，状态:" + status);
                            inputStream.close();
                        }
                    }
                    if (FileUtil.exists(resPath)) {
                        // file.length() is queried again here, so the restored file's new size is
                        // used.
                        files = FileUtil.Reader.readFileToBytes(0, (int) file.length(), resPath);
                        resJson = jiemi(files);
                    }
                }
            }
            if (resJson != null) {
                GameResInfo gameResInfo = new Gson().fromJson(resJson, GameResInfo.class);
                GameConfigInfo gameConfigInfo = new GameConfigInfo();
                gameConfigInfo.code = code;
                gameConfigInfo.bgType = 0;
                gameConfigInfo.bgColor = "#FFFFFF";
                gameConfigInfo.bgColorArray = ColorConfigUtil.getBackgroundArrayNew();
                // Example: view 1080x1920 with a 600x800 resource gives p = min(1080 * 1.8 / 600 =
                // 3.24, 1920 * 1.8 / 800 = 4.32) = 3.24 and a box of 1944x2592. Larger screens are
                // capped at 1080x1920, so the bitmap does not grow further.
                float width = viewWidth > 1080 ? 1080 : viewWidth;
                float height = viewHeight > 1920 ? 1920 : viewHeight;
                float p = Math.min(width * 1.8f / gameResInfo.width, height * 1.8f / gameResInfo.height);
                gameConfigInfo.boxWidth = gameResInfo.width * p;
                gameConfigInfo.boxHeight = gameResInfo.height * p;
                if (gameConfigInfo.boxWidth == 0f || gameConfigInfo.boxHeight == 0f) {
                    MobclickAgent.reportError(context, "宽高为0：boxWidth=" + gameConfigInfo.boxWidth + ",boxHeight=" + gameConfigInfo.boxHeight + ",width=" + gameResInfo.width + ",height=" + gameResInfo.height + ",viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
                }
                gameConfigInfo.valuesTo(gameResInfo.values());
                for (LayerInfo layerInfo : gameConfigInfo.values()) {
                    for (CircleInfo circleInfo : layerInfo.values()) {
                        circleInfo.r *= p;
                        circleInfo.x *= p;
                        circleInfo.y *= p;
                    }
                }
                return gameConfigInfo;
            } else {
                MobclickAgent.reportError(context, "解密配置失败,解密后的字符串为空:" + file.getName());
                LogUtil.i("解密配置失败,解密后的字符串为空");
            }
        } catch (Exception e) {
            MobclickAgent.reportError(context, "生成配置失败:" + LogUtil.getStackTrace(e));
            LogUtil.getStackTrace(e);
        }
        return null;
    }

    /**
     * 读取本地配置
     */
    public void initData() {
        try {
            if (Paper.book("config").contains(code)) {
                gameConfigInfo = Paper.book("config").read(code);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(context, "读取配置失败" + e.getMessage());
        }
        if (gameConfigInfo == null || gameConfigInfo.values() == null || gameConfigInfo.boxWidth == 0f || gameConfigInfo.boxHeight == 0f) {
            textureId = 1;
            GameConfigUtil.BG_TYPE.setValue(Integer.valueOf(1));
            //设置数据填充中的标识
            IndexFragment.isAddDataWork = true;
            gameConfigInfo = readGameRes(path);
        }
        if (gameConfigInfo != null) {
            //设置背景颜色
            if (gameConfigInfo.bgType == 0) {
                try {
                    colorBg = Color.parseColor(gameConfigInfo.bgColor);
                } catch (Exception ignored) {
                }
            }
            textureId = gameConfigInfo.textureId;
            GameConfigUtil.BG_TYPE.setValue(Integer.valueOf(textureId));
            if (viewWidth != 0 && viewHeight != 0) {
                initSize(gameConfigInfo.boxWidth, gameConfigInfo.boxHeight);
                // Saves at once with a thumbnail; save returns early while no circle is filled or
                // wrong.
                saveConfig(true);
                initCanvas();
            }
        } else {
            isError = true;
            MobclickAgent.reportError(context, "配置为空,gameConfigInfo==null");
        }
    }

    /**
     * 初始化Canvas
     */
    private void initCanvas() {
        List<ColorInfo> list = new ArrayList<>();
        List<Integer> existList = new ArrayList<>();
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                int color = circleInfo.getColor();
                int group = circleInfo.groupId;
                if (circleInfo.bgType != -1 && circleInfo.isTinting && !circleInfo.isError) {
                    mapGroupBg.put(group, circleInfo.bgType);
                }
                if (!existList.contains(group)) {
                    existList.add(group);
                    ColorInfo colorInfo = new ColorInfo(color, group);
                    colorInfo.isFinish = checkGroupFinish(group);
                    colorInfo.layerPosition.add(circleInfo.layerPosition);
                    list.add(colorInfo);
                } else {
                    int index = existList.indexOf(group);
                    if (index >= 0 && index <= list.size() - 1) {
                        ColorInfo colorInfo = list.get(index);
                        if (!colorInfo.layerPosition.contains(circleInfo.layerPosition)) {
                            colorInfo.layerPosition.add(circleInfo.layerPosition);
                        }
                    }
                }
            }
        }
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.group, o2.group));
        groundChoose = gameConfigInfo.chooseGroup;
        if (groundChoose >= 0 && groundChoose < list.size()) {
            colorChoose = list.get(groundChoose).color;
            list.get(groundChoose).isSelect = true;
        } else {
            // An out-of-range saved choice falls back to group 0 and is written back to the
            // config.
            groundChoose = 0;
            gameConfigInfo.chooseGroup = 0;
            colorChoose = list.get(groundChoose).color;
            list.get(groundChoose).isSelect = true;
        }
        lastGroundChoose = groundChoose;
        if (gameViewListener != null) {
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                gameViewListener.onProgress(layerInfo.id, getProgress(layerInfo.id), layerInfo.isShow);
            }
        }
        // Paints the full cache before onLoadFinish, so the first frame after loading is complete.
        reDrawAll(canvasHome);
        if (gameViewListener != null) {
            gameViewListener.onLoadFinish(list);
        }
    }

    public void saveConfig() {
        saveConfig(false);
    }

    /**
     * withImage saves at once on the calling thread. Otherwise a save starts only when none has
     * run or more than 10 s have passed; after more than 60 s the update task is used instead of
     * the plain save task. Calls inside the 10 s window are dropped, not queued.
     */
    public void saveConfig(boolean withImage) {
        if (isError) {
            return;
        }
        if (withImage) {
            save(true);
        } else {
            long time = System.currentTimeMillis();
            if (lastSaveTime == 0 || (time - lastSaveTime) > 10000) {
                if ((time - lastSaveTime) > 60000) {
                    RxJavaUtil.runOnIOThread(new GameViewUpdateTask(this));
                } else {
                    RxJavaUtil.runOnIOThread(new GameViewSaveTask(this));
                }
                lastSaveTime = time;
            }
        }
    }

    /**
     * Does nothing until some circle is filled or wrong. A new entry gets a random PNG path under
     * the image folder. The database row is created or updated with progress, state, path and
     * color, an optional thumbnail is rendered, and both Paper books are written under the list
     * lock, with one retry.
     */
    void save(boolean saveImage) {
        if (gameConfigInfo == null) {
            return;
        }
        if (!checkChange()) {
            return;
        }
        IndexImageInfo indexImageInfo = Paper.book("index_config").read(code);
        String path;
        if (indexImageInfo == null) {
            path = ConstantUtil.getImageFilesPath() + UUID.randomUUID().toString() + ".png";
            indexImageInfo = new IndexImageInfo();
            indexImageInfo.configCode = code;
            indexImageInfo.imageCode = imageCode;
            indexImageInfo.path = this.path;
            indexImageInfo.imagePath = path;
            indexImageInfo.bgType = gameConfigInfo.bgType;
        } else {
            path = indexImageInfo.imagePath;
        }
        indexImageInfo.bgColor = colorBg;
        indexImageInfo.progress = getProgress();
        indexImageInfo.isFinish = indexImageInfo.progress >= 1.f;
        TbGameConfigObj gameConfigObj = TbGameConfigDAO.getGameConfigByCode(code);
        if (gameConfigObj == null) {
            gameConfigObj = new TbGameConfigObj();
            gameConfigObj.code = code;
            gameConfigObj.circleNum = gameConfigInfo.getCircleNum();
            gameConfigObj.gameProgress = indexImageInfo.progress;
            gameConfigObj.indexPath = path;
            gameConfigObj.imageCode = imageCode;
            gameConfigObj.bgType = gameConfigInfo.bgType;
            gameConfigObj.bgColor = gameConfigInfo.bgColor;
            gameConfigObj.bgGradient_foot = gameConfigInfo.bgGradient_foot;
            gameConfigObj.bgGradient_head = gameConfigInfo.bgGradient_head;
            gameConfigObj.path = this.path;
            gameConfigObj.state = (indexImageInfo.isFinish ? 1 : 0);
            TbGameConfigDAO.addGameConfig(gameConfigObj);
        } else {
            TbGameConfigDAO.changeGameProgress(code, indexImageInfo.progress);
            TbGameConfigDAO.changeState(code, (indexImageInfo.isFinish ? 1 : 0));
            TbGameConfigDAO.changeIndexPath(code, path);
            TbGameConfigDAO.changeBgColor(code, gameConfigInfo.bgColor);
        }
        if (saveImage) {
            // Thumbnail width is min(480, viewWidth / 2) and the height is proportional. For
            // example, a 1944x2592 design on a 1080 px view gives 480x640 at p 0.247.
            int maxW = 480;
            if (viewWidth / 2 <= maxW) {
                maxW = viewWidth / 2;
            }
            float p = ((float) maxW / bitmapWidth);
            int bitmapHeight = (int) (this.bitmapHeight * (float) maxW / bitmapWidth);
            if (maxW > 0 && bitmapHeight > 0) {
                try {
                    Bitmap bitmap = Bitmap.createBitmap(maxW, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (!AppConstantUtil.isRoot) {
                        canvas.drawColor(colorBg);
                    }
                    canvas.setDrawFilter(paintFlagsDrawFilter);
                    reDrawAll(canvas, true, p);
                    // The thumbnail is written to a temporary file that then replaces the old one,
                    // so the final path never holds a partly written image.
                    String tempPath = path + ".png";
                    FileUtil.delFileIfExists(tempPath);
                    ImageUtil.saveBitmap(bitmap, tempPath);
                    FileUtil.delFileIfExists(path);
                    FileUtil.rename(new File(tempPath), new File(path));

                    if (AppConstantUtil.isRoot) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            String newPath = ConstantUtil.getMyAppPath() + "test/";
                            FileUtil.createFolder(newPath);
                            FileUtil.copyFile(path, newPath + code + ".png");
                        }
                    }

                    ImageUtil.recycled(bitmap);
                } catch (OutOfMemoryError error) {
                }
            }
            // The current texture is stored in the config only on saves that include an image.
            gameConfigInfo.textureId = textureId;
        }
        synchronized (gameConfigInfo.values()) {
            try {
                gameConfigInfo.progress = indexImageInfo.progress;
                Paper.book("config").write(code, gameConfigInfo);
                Paper.book("index_config").write(code, indexImageInfo);
            } catch (Exception e) {
                try {
                    Paper.book("config").write(code, gameConfigInfo);
                    Paper.book("index_config").write(code, indexImageInfo);
                    MobclickAgent.reportError(context, "二次尝试保存配置成功");
                    LogUtil.i("二次尝试保存配置成功");
                } catch (Exception e2) {
                    LogUtil.exception(e);
                    MobclickAgent.reportError(context, "二次尝试保存配置失败" + LogUtil.getStackTrace(e));
                    LogUtil.i("二次尝试保存配置失败" + LogUtil.getStackTrace(e));
                }
            }
        }
    }

    /**
     * 更新状态
     * @param group
     */
    private void updateState(int group) {
        boolean[] list = checkGroupFinish(group);
        for (int i = 0, len = list.length; i < len; i++) {
            boolean isFinish = list[i];
            if (gameViewListener != null && isFinish) {
                gameViewListener.onGroupFinish(group, i);
            }
        }
        if (gameViewListener != null) {
            float progress = 0;
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                float temp = getProgress(layerInfo.id);
                gameViewListener.onProgress(layerInfo.id, temp, layerInfo.isShow);
                progress += temp;
            }
            if (progress >= gameConfigInfo.values().size()) {
                GameConfigUtil.IS_FIRST_FINISH.value(true);
                gestureCanvasUtil.resetLocation();
                gameViewListener.onWin();
                RxJavaUtil.runOnIOThread(new GameViewStartTask(this));
            }
        }
    }

    /**
     * 增加历史
     * @param circleInfoOld
     */
    public void addHistory(CircleInfo circleInfoOld, CircleInfo circleInfoNew, CircleInfo circleInfoBase) {
        if (gameConfigInfo == null) {
            return;
        }
        if (isError || isFinish) {
            return;
        }
        if (gameViewListener != null) {
            gameViewListener.onBackChange(true);
            gameViewListener.onRedoChange(false);
        }
        for (int i = circleHistoryList.size() - 1; i > historyPosition; i--) {
            circleHistoryList.remove(i);
        }
        CircleHistoryInfo circleHistoryInfo = new CircleHistoryInfo(circleInfoOld, circleInfoNew, circleInfoBase);
        circleHistoryList.add(circleHistoryInfo);
        historyPosition = circleHistoryList.size() - 1;
    }

    /**
     * 增加换图案的历史
     * @param list           改变前的圆
     * @param bgType         新的图案
     * @param circleInfoBase 触发改变的圆
     */
    public void addHistory(List<CircleInfo> list, int bgType, CircleInfo circleInfoBase) {
        if (gameConfigInfo == null) {
            return;
        }
        if (isError || isFinish) {
            return;
        }
        if (gameViewListener != null) {
            gameViewListener.onBackChange(true);
            gameViewListener.onRedoChange(false);
        }
        for (int i = circleHistoryList.size() - 1; i > historyPosition; i--) {
            circleHistoryList.remove(i);
        }
        CircleHistoryInfo circleHistoryInfo = new CircleHistoryInfo(list, bgType);
        circleHistoryList.add(circleHistoryInfo);
        if (circleInfoBase != null) {
            CircleInfo circleInfoNew = new CircleInfo().copy(circleInfoBase);
            circleInfoNew.bgType = bgType;
            CircleInfo circleInfoOld = new CircleInfo().copy(circleInfoBase);
            circleHistoryInfo.circleInfoNew = circleInfoNew;
            circleHistoryInfo.circleInfoOld = circleInfoOld;
            circleHistoryInfo.circleInfoBase = circleInfoBase;
        }
        historyPosition = circleHistoryList.size() - 1;
    }

    /**
     * 推进撤销
     * @return 是否有历史
     */
    public boolean redo() {
        boolean haveHistory = false;
        if (gameConfigInfo == null) {
            return haveHistory;
        }
        if (isError || isFinish) {
            return haveHistory;
        }
        if (historyPosition >= -1 && historyPosition < circleHistoryList.size() - 1) {
            CircleHistoryInfo circleHistoryInfo = circleHistoryList.get(++historyPosition);
            if (circleHistoryInfo.type == 0) {
                CircleInfo circleInfo = circleHistoryInfo.base().copy(circleHistoryInfo.getCircleInfoNew());
                drawCircle(getCanvasHome(circleInfo.layerPosition), circleInfo, true);
                invalidate();
            } else {
                changeType(circleHistoryInfo.group, circleHistoryInfo.bgTypeNew);
            }
            if (gameViewListener != null) {
                gameViewListener.onBackChange(true);
            }
        }
        if (historyPosition < circleHistoryList.size() - 1) {
            haveHistory = true;
        }
        if (gameViewListener != null) {
            gameViewListener.onRedoChange(haveHistory);
        }
        return haveHistory;
    }

    /**
     * 回退
     * @return
     */
    public boolean undo() {
        boolean haveHistory = false;
        if (gameConfigInfo == null) {
            return haveHistory;
        }
        if (isError || isFinish) {
            return haveHistory;
        }
        if (historyPosition >= 0 && historyPosition < circleHistoryList.size()) {
            CircleHistoryInfo circleHistoryInfo = circleHistoryList.get(historyPosition);
            if (circleHistoryInfo.type == 0) {
                CircleInfo circleInfo = circleHistoryInfo.base().copy(circleHistoryInfo.getCircleInfoOld());
                drawCircle(getCanvasHome(circleInfo.layerPosition), circleInfo, true);
                invalidate();
            } else {
                reChangeType(circleHistoryInfo);
            }
            if (gameViewListener != null) {
                gameViewListener.onRedoChange(true);
            }
            historyPosition--;
        }
        if (historyPosition >= 0) {
            haveHistory = true;
        }
        if (gameViewListener != null) {
            gameViewListener.onBackChange(haveHistory);
        }
        return haveHistory;
    }

    /**
     * 改变Type
     * @param group
     */
    private List<CircleInfo> changeType(int group, int textureId) {
        if (gameConfigInfo == null) {
            return null;
        }
        if (isError || isFinish) {
            return null;
        }
        List<CircleInfo> circleInfoList = new ArrayList<>();
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                if (circleInfo.groupId == group && circleInfo.isTinting && !circleInfo.isError) {
                    if (circleInfo.bgType != textureId) {
                        circleInfoList.add(new CircleInfo().copy(circleInfo));
                        circleInfo.bgType = textureId;
                        circleInfo.isTinting = true;
                        drawCircle(getCanvasHome(0), circleInfo, true);
                    }
                }
            }
        }
        mapGroupBg.put(group, textureId);
        invalidate();
        return circleInfoList;
    }

    /**
     * groupValue returns the stored prior state for circles that belong to the entry, and null for
     * the rest. Texture, fill flag, error flag and color are restored, and each restored circle is
     * redrawn.
     */
    private void reChangeType(CircleHistoryInfo circleHistoryInfo) {
        if (gameConfigInfo == null) {
            return;
        }
        if (isError) {
            return;
        }
        if (isFinish) {
            return;
        }
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                CircleInfo temp = circleHistoryInfo.groupValue(circleInfo);
                if (temp != null) {
                    circleInfo.setBgType(temp.bgType);
                    circleInfo.setTinting(temp.isTinting);
                    circleInfo.isError = temp.isError;
                    circleInfo.tintingColor = temp.tintingColor;
                    drawCircle(getCanvasHome(circleInfo.layerPosition), circleInfo, true);
                }
            }
        }
        invalidate();
    }

    /**
     * 用当前图案填满所有圆
     */
    public void toRootFinish() {
        if (gameConfigInfo == null) {
            return;
        }
        int position = 0;
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            for (CircleInfo circleInfo : layerInfo.values()) {
                circleInfo.isTinting = true;
                circleInfo.isError = false;
                circleInfo.tintingColor = circleInfo.color;
                circleInfo.bgType = textureId;
                circleInfo.position = position;
                position++;
            }
        }
        reDrawAll(getCanvasHome(0));
        updateState(groundChoose);
        invalidate();
    }

    /**
     * Leaving tinting mode clears the selection, so the next touch starts fresh. The listener is
     * told even when the mode did not change.
     */
    public void toTinting(boolean isTinting) {
        if (gameConfigInfo == null) {
            return;
        }
        if (this.isTinting != isTinting) {
            this.isTinting = isTinting;
            if (!isTinting) {
                tintingLayerId = -1;
                tintingId = -1;
                tintingGround = -1;
                tintingCircle = null;
            }
            invalidate();
        }
        if (gameViewListener != null) {
            gameViewListener.onTinting(isTinting);
        }
    }

    /**
     * 切换图案
     */
    public void changeType() {
        if (gameConfigInfo == null) {
            return;
        }
        if (isError || isFinish) {
            return;
        }
        textureId = GameConfigUtil.BG_TYPE.getValue();
        if (GameConfigUtil.IS_TINTING.value()) {
            int ground = tintingGround;
            if (ground != -1) {
                List<CircleInfo> list = changeType(ground, textureId);
                if (list != null && list.size() > 0) {
                    addHistory(list, textureId, null);
                }
            } else {
                List<CircleInfo> list = changeType(groundChoose, textureId);
                if (list != null && list.size() > 0) {
                    addHistory(list, textureId, null);
                }
            }
        } else {
            if (tintingCircle != null) {
                CircleInfo circleInfoCopy = new CircleInfo().copy(tintingCircle);
                tintingCircle.bgType = textureId;
                addHistory(circleInfoCopy, new CircleInfo().copy(tintingCircle), tintingCircle);
                drawCircle(getCanvasHome(0), tintingCircle, true);
                invalidate();
            }
        }
    }

    /**
     * 是否改变过
     */
    public boolean checkChange() {
        boolean isChange = false;
        synchronized (gameConfigInfo.values()) {
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                for (CircleInfo circleInfo : layerInfo.values()) {
                    if (circleInfo.isTinting || circleInfo.isError) {
                        isChange = true;
                        break;
                    }
                }
            }
        }
        return isChange;
    }

    /**
     * 选择颜色
     * @param group
     * @param colorChoose
     */
    public void chooseColor(int group, int colorChoose) {
        if (gameConfigInfo == null) {
            return;
        }
        if (isError || isFinish) {
            return;
        }
        textureId = GameConfigUtil.BG_TYPE.getValue();
        this.colorChoose = colorChoose;
        groundChoose = group;
        gameConfigInfo.chooseGroup = group;
        synchronized (gameConfigInfo.values()) {
            for (LayerInfo layerInfo : gameConfigInfo.values()) {
                Collections.sort(layerInfo.values(), (o1, o2) -> {
                    if (o1.isTinting && o2.isTinting) {
                        return Integer.compare(o1.id, o2.id);
                    } else if (o1.groupId == groundChoose && o2.groupId == groundChoose) {
                        if (o1.isTinting || o2.isTinting) {
                            if (o1.isTinting) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return Integer.compare(o1.id, o2.id);
                        }
                    } else if (o1.groupId != groundChoose && o2.groupId != groundChoose) {
                        return Integer.compare(o1.id, o2.id);
                    } else {
                        if (o1.groupId != groundChoose) {
                            if (o2.isTinting) {
                                return Integer.compare(o1.id, o2.id);
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.isTinting) {
                                return Integer.compare(o1.id, o2.id);
                            } else {
                                return 1;
                            }
                        }
                    }
                });
            }
        }
        drawNumChanges(group);
        lastGroundChoose = groundChoose;
        if (gameViewListener != null) {
            gameViewListener.onTipChange(checkHaveNullByGroup(group));
        }
    }

    /**
     * 绘制改变的组
     * @param group
     */
    private void drawNumChanges(int group) {
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            Canvas canvas = getCanvasHome(layerInfo.id);
            for (CircleInfo circleInfo : layerInfo.values()) {
                if (circleInfo.groupId == group || circleInfo.groupId == lastGroundChoose) {
                    drawCircle(canvas, circleInfo, true);
                }
            }
        }
        invalidate();
    }

    /**
     * 结束
     */
    public void finish() {
        isFinish = true;
    }

    /**
     * Frees the number and disc caches, the shared texture cache and the home bitmap. After this,
     * drawing is off, because isStart is false.
     */
    public void destroy() {
        isStart = false;
        GameResTextureUtil.removeAll();
        if (mapNumBitmap != null) {
            for (Bitmap bitmap : mapNumBitmap.values()) {
                ImageUtil.recycled(bitmap);
            }
            mapNumBitmap.clear();
        }
        if (mapCircleBitmap != null) {
            for (Bitmap bitmap : mapCircleBitmap.values()) {
                ImageUtil.recycled(bitmap);
            }
            mapCircleBitmap.clear();
        }
        canvasHome = null;
        ImageUtil.recycled(bitmapHome);
    }

    /**
     * 设置图案选择弹窗
     * @param imageGroupPaper
     */
    public void setImageGroupPaper(TextureChooseView imageGroupPaper) {
        this.imageGroupPaper = imageGroupPaper;
    }

    /**
     * Finds the nearest unfilled circle of the chosen group. When the layer above it exists and is
     * visible, the listener is asked to switch to that layer, and the view is centred and zoomed
     * on the circle.
     */
    public void toTip() {
        if (gameConfigInfo == null) {
            return;
        }
        CircleInfo circleInfo = findClosestNullCircle(groundChoose);
        if (circleInfo != null) {
            int layerPosition = circleInfo.layerPosition + 1;
            if (layerPosition < getLayerNum() && gameConfigInfo.isShow(layerPosition)) {
                if (gameViewListener != null) {
                    gameViewListener.onChangeLayer(layerPosition, false);
                }
            }
            moveToCircle(circleInfo);
        }
        if (gameViewListener != null) {
            gameViewListener.onTipChange(false);
        }
    }

    public boolean isError() {
        return isError;
    }

    public int getLayerNum() {
        if (gameConfigInfo == null) {
            return 0;
        }
        return gameConfigInfo.values().size();
    }

    /**
     * 橡皮檫
     * @return 是否是橡皮檫
     */
    public boolean toEraser() {
        isEraser = !isEraser;
        return isEraser;
    }

    /**
     * 关闭橡皮檫
     */
    public void closeEraser() {
        isEraser = false;
    }

    public boolean isTinting() {
        return isTinting;
    }

    /**
     * The group's last used texture from mapGroupBg, falling back to the stored preference when
     * the group has none.
     */
    public int getBgTypeByGroup(int group) {
        int value = -1;
        if (mapGroupBg.containsKey(group)) {
            value = mapGroupBg.get(group);
        }
        if (value == -1) {
            value = GameConfigUtil.BG_TYPE.getValue();
        }
        return value;
    }

    public boolean isShow(int layerPosition) {
        if (gameConfigInfo == null) {
            return false;
        }
        return gameConfigInfo.isShow(layerPosition);
    }

    /**
     * Must run before the first layout, because initData reads code from Paper and path and
     * imageCode when rebuilding.
     */
    public void init(String code, String path, String imageCode) {
        this.code = code;
        this.path = path;
        this.imageCode = imageCode;
    }

    public int getChooseGroup() {
        return groundChoose;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void resetLocation() {
        gestureCanvasUtil.resetLocation();
    }

    public void setGameViewListener(GameViewListener gameViewListener) {
        this.gameViewListener = gameViewListener;
    }

    /**
     * Updates the drawn background at once and stores it in the config as "#RRGGBB" for the next
     * save.
     */
    public void setColorBg(int color) {
        if (gameConfigInfo == null) {
            return;
        }
        colorBg = color;
        gameConfigInfo.bgColor = "#" + toHexFromColor(color);
        invalidate();
    }

    /**
     * Builds an uppercase RRGGBB string with each channel padded to two digits, dropping alpha.
     * For example, red 10, green 171 and blue 255 give "0AABFF".
     */
    private static String toHexFromColor(int color) {
        StringBuilder sb = new StringBuilder();
        String R, G, B;
        R = Integer.toHexString(Color.red(color)); //获取颜色中的红色
        G = Integer.toHexString(Color.green(color)); //获取颜色中的绿色
        B = Integer.toHexString(Color.blue(color)); //获取颜色中的蓝色
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        R = R.toUpperCase();//小写a-f改大写A-F
        G = G.toUpperCase();
        B = B.toUpperCase();
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }

    /**
     * Parses the stored JSON array of color strings. An entry that cannot be parsed stays 0 in the
     * result; a malformed array or a missing value gives null.
     */
    @Nullable
    public int[] getBgColorArray() {
        if (gameConfigInfo == null) {
            return null;
        }
        try {
            if (gameConfigInfo.bgColorArray == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(gameConfigInfo.bgColorArray);
            int len = jsonArray.length();
            int[] colors = new int[len];
            for (int i = 0; i < len; i++) {
                try {
                    String bgColor = jsonArray.getString(i);
                    colors[i] = Color.parseColor(bgColor);
                } catch (Exception ignore) {
                }
            }
            return colors;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取填充颜色
     * @return
     */
    public int getChooseColor() {
        return colorChoose;
    }

    public void setGameAnimView(GameAnimView gameAnimView) {
        this.gameAnimView = gameAnimView;
    }

    public void setTouchAnimView(TouchAnimView touchAnimView) {
        this.touchAnimView = touchAnimView;
    }

    /**
     * Decrypts the bytes with the AES128 helper and the app key and decodes the result as UTF-8.
     * Each listed encoding or cipher failure is reported and yields null, which readGameRes treats
     * as a missing file.
     */
    private String jiemi(byte[] encryptedBytes) {
        if (encryptedBytes == null) {
            return null;
        }
        String decryptionStr = null;
        AES128Base aes = new AES128(50);
        try {
            byte[] bytes = aes.decrypt(encryptedBytes, AppConstantUtil.KEY.getBytes("UTF-8"));
            decryptionStr = new String(bytes, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:UnsupportedEncodingException," + e.getMessage());
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:NoSuchPaddingException," + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:InvalidAlgorithmParameterException," + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:NoSuchAlgorithmException," + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:IllegalBlockSizeException," + e.getMessage());
        } catch (BadPaddingException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:BadPaddingException," + e.getMessage());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, "解密配置失败:InvalidKeyException," + e.getMessage());
        }
        return decryptionStr;
    }

    /**
     * Increments the stored play count and sends an attribution event on the first play, the fifth
     * play and every play after the tenth. It then saves the count and reports it to analytics.
     */
    void trackPlayCount() {
        GameConfigUtil gameConfigUtil = GameConfigUtil.GAME_PLAY_COUNT;
        int count = (Integer) gameConfigUtil.value() + 1;
        if (count == 1) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_1"));
        } else if (count == 5) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_2"));
        } else if (count > 10) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_3"));
        }
        gameConfigUtil.value(count);
        Map<String, String> map = new HashMap<>();
        map.put("count", "" + count);
        MobclickAgent.onEventValue(context, Tools.getResString(R.string.umeng_GAME_PLAY_COUNT), map, count);
    }
}
