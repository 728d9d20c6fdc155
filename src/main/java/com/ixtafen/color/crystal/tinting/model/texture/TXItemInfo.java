/*
 * Plain mutable record for one coloured item, holding its group code, id, colour value and
 * selection and lock flags; the lock flag starts off.
 */
package com.ixtafen.color.crystal.tinting.model.texture;

public class TXItemInfo {
    /**
     * 组的编码
     */
    public String groupCode;
    /**
     * 编码
     */
    public int id;
    /**
     * 色块
     */
    public int color;
    /**
     * 是否被选中
     */
    public boolean isSelect;

    /**
     * 是否上锁
     */
    public boolean isLock = false;
    /**
     * 锁的类型
     */
    public String lockType;

}
