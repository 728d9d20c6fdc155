/*
 * Contract for fragments that expose a tag and refresh their data, either conditionally or by
 * force.
 */
package com.ixtafen.color.crystal.tinting.imp;

public interface FragmentImp {

    String getTAG();

    /**
     * 更新数据
     * @return 是否执行了更新操作
     */
    boolean update();

    /**
     * 强制更新数据
     */
    void updateAll();
}
