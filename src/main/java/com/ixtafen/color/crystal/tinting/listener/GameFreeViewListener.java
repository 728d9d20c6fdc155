package com.ixtafen.color.crystal.tinting.listener;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;

/**
 * 自由模式图像控制器回调
 */
public interface GameFreeViewListener {

    /**
     * 圆数目不一致或其他圆角错误时
     *
     * @param isRevise 是否是修复状态
     */
    void onCircleError(@NonNull GameFreeCircleInfo circleInfo, boolean isRevise);

    /**
     * 圆数目修改
     *
     * @param isError 圆数目不一致情况
     */
    void onCircleNumError(boolean isError);

    /**
     * 加载完成
     */
    @WorkerThread
    void onLoadFinish(@NonNull GameFreeConfigInfo gameInformation);

    /**
     * 缩放改变时
     *
     * @param x 目录x
     * @param y 目录y
     */
    void onScale(float x, float y);

    /**
     * 撤销是否被打开
     *
     * @param isOpen 是否打开
     */
    void onUndoChange(boolean isOpen);

    /**
     * 恢复是否被打开
     *
     * @param isOpen 是否打开
     */
    void onRedoChange(boolean isOpen);

    /**
     * 点击触摸下
     *
     * @return 是否点到了圆
     */
    boolean onTouchDown();

    /**
     * 添加新圆
     *
     * @param circleInfo 当前添加的圆
     */
    void onAddCircle(@NonNull GameFreeCircleInfo circleInfo);

    /**
     * 删除圆
     *
     * @param circleInfo 当前删除的圆
     */
    void onRemoveCircle(@NonNull GameFreeCircleInfo circleInfo);

    /**
     * 改变了圆的大小
     *
     * @param circleInfo 圆对象
     */
    void onCircleSizeChange(@NonNull GameFreeCircleInfo circleInfo);

    /**
     * 选择了选择器上的圆
     *
     * @param circleInfo 圆对象
     */
    void chooseCircle(@NonNull GameFreeCircleInfo circleInfo);


    /**
     * 取消选择圆心
     */
    void cancelCircle();

    /**
     * 关闭了橡皮擦
     */
    void onCloseEraser();
}
