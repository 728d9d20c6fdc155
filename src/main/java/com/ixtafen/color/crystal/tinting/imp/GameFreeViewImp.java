package com.ixtafen.color.crystal.tinting.imp;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.ui.TouchAnimView;
import com.ixtafen.color.crystal.tinting.ui.free.GameFreeChooseView;

/**
 * <h2>GameFreeViewImp</h2><br>
 * <p>
 * 自由模式游戏单元
 */
public interface GameFreeViewImp extends BaseViewImp{

    /**
     * 设置绑定自由模式布局
     *
     * @param gameFreeChooseView 自由模式布局
     */
    void setGameFreeChooseView(@NonNull GameFreeChooseView gameFreeChooseView);

    /**
     * 设置绑定动态触摸效果布局
     *
     * @param touchAnimView 动态触摸效果布局
     */
    void setTouchAnimView(@NonNull TouchAnimView touchAnimView);

    /**
     * 设置气泡背景
     *
     * @param color     颜色
     * @param textureId 背景id
     */
    void setBaseTexture(int color, int textureId);

    /**
     * 设置图片背景
     *
     * @param bgImage 图片路径
     * @param bitmap  位图
     */
    void setBgImage(@NonNull String bgImage, @NonNull Bitmap bitmap);

    /**
     * 删除背景图
     */
    void delBgImage();

    /**
     * 设置大圆基础半径
     *
     * @param r 半径
     */
    boolean setBaseCircleR(float r);

    /**
     * 设置背景颜色
     *
     * @param bgColor 颜色
     */
    void setBgColor(int bgColor);


    /**
     * 设置背景透明度
     *
     * @param alpha 透明度
     */
    void changeBgAlpha(int alpha);

    /**
     * 初始化图形资源
     *
     * @param res 传入资源路径或代码
     */
    void initData(@NonNull String res);

    /**
     * 增加图形
     *
     * @param color     颜色
     * @param textureId 背景id
     */
    void addCircle(int color, int textureId);

    /**
     * 增加图层
     */
    boolean addLayer();

    /**
     * 移动到圆心
     *
     * @param c 圆形图形
     */
    void moveToCircle(@NonNull GameFreeCircleInfo c);

    /**
     * 设置涂鸦笔模式
     *
     * @param toEraser 是否设置成橡皮擦模式
     */
    void toEraser(boolean toEraser);

    /**
     * 显示或隐藏图层
     *
     * @param layerPosition 图层位置
     * @param isShow      是否显示
     */
    void changeLayerState(int layerPosition, boolean isShow);

    /**
     * 保存资源
     */
    void save();

    /**
     * 设置能否显示辅助线
     *
     * @param use 是否能显示
     */
    void setGroupSwitch(boolean use);

    /**
     * 撤销
     */
    boolean undo();


    /**
     * 恢复
     */
    boolean redo();

    /**
     * 获取游戏配置资源
     *
     * @return 资源theme配置
     */
    GameFreeConfigInfo getConfig();

    /**
     * 获取当前移动目标
     *
     * @return 获取不到时，返回null
     */
    @Nullable
    GameFreeCircleInfo getTargetCircleInfo();

}
