package com.ixtafen.color.crystal.tinting.listener;

import com.ixtafen.color.crystal.tinting.model.CircleInfo;
import com.ixtafen.color.crystal.tinting.model.ColorInfo;

import java.util.List;

/**
 * 游戏内部涂色视图监听器
 */
public interface GameViewListener {


    /**
     * 加载完成回调
     *
     */
    void onLoadFinish(List<ColorInfo> mapColor);

    /**
     * 缩放改变时
     *
     * @param x 目录x
     * @param y 目录y
     */
    void onScale(float x, float y);

    /**
     * 撤销按钮是否被打开
     *
     * @param isOpen 是否打开
     */
    void onBackChange(boolean isOpen);

    /**
     * 恢复按钮是否被打开
     *
     * @param isOpen 是否打开
     */
    void onRedoChange(boolean isOpen);

    /**
     * 触摸反馈
     */
    void onTouchDown();

    /**
     * 触摸填充圆形
     *
     * @param circleInfo 圆
     */
    void onTouchFillCircle(CircleInfo circleInfo);

    /**
     * 完成一组着色
     *
     * @param group 组id
     * @param layerPosition 图层位置
     */
    void onGroupFinish(int group, int layerPosition);

    /**
     * 进度更新
     *
     * @param group 组id
     * @param motionTime 耗时
     * @param isOpenGl   是否使用GL画图
     */
    void onProgress(int group, float motionTime, boolean isOpenGl);

    /**
     * 改变图层显示状态
     *
     * @param position  图层位置
     * @param isShow 是否显示
     */
    void onChangeLayer(int position, boolean isShow);

    /**
     * 完成游戏
     */
    void onWin();

    /**
     * 改变了背景色
     *
     * @param isBgColor 是否有背景色
     */
    void onBgColorChange(boolean isBgColor);

    /**
     * 改变提示
     *
     * @param isShowTip 是否显示提示字样
     */
    void onTipChange(boolean isShowTip);

    /**
     * 是否正在着色
     *
     * @param isTinting 是否在着色
     */
    void onTinting(boolean isTinting);
}
