package com.ixtafen.color.crystal.tinting.listener;

/**
 * Receives the clicked item of type T for single and double clicks.
 */
public interface OnItemClickListener<T> {
    /**
     * 单击
     *
     * @param t       数据表
     */
    void onClick(T t);

    /**
     * 双击
     *
     * @param t      数据表
     */
    void onClickDouble(T t);
}
