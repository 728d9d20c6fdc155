/*
 * Contract for views that hold resources and release them in destroy().
 */
package com.ixtafen.color.crystal.tinting.imp;

public interface BaseViewImp {

    /**
     * 销毁资源
     */
    void destroy();
}
