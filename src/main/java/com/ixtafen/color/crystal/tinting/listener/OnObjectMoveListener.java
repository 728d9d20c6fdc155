package com.ixtafen.color.crystal.tinting.listener;

/**
 * 对象移动接口
 */
public interface OnObjectMoveListener {

    /**
     * 事件移动开始了
     *
     * @param t     所属对象
     * @param xRel  x
     * @param yRel  y
     * @param <T>   对象范型
     */
    <T> void onMove(T t, float xRel, float yRel);
}
