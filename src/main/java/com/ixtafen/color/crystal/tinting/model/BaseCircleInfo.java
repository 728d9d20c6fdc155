/*
 * Flattened circle record built from either a free-mode GameFreeCircleInfo or a regular
 * CircleInfo, so both modes can be read through one type.
 */
package com.ixtafen.color.crystal.tinting.model;

import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;

public class BaseCircleInfo {
    public float x;
    public float y;
    public float r;
    public int color;
    public boolean isShow;
    public boolean isError;
    public boolean isTinting;
    public boolean isShowFill;
    public int textureId;
    public int layerId;
    public int position;
    public int showAlpha;

    public BaseCircleInfo(GameFreeCircleInfo circleInfo){
        x = circleInfo.x;
        y = circleInfo.y;
        r = circleInfo.r;
        color = circleInfo.color;
        textureId = circleInfo.textureId;
        // Free-mode circles are always marked tinting and shown; showAlpha and isShowFill keep
        // their defaults in both constructors.
        isTinting = true;
        isError = circleInfo.isError;
        isShow = true;
        layerId = circleInfo.layerId;
        position = circleInfo.position;
    }

    public BaseCircleInfo(CircleInfo circleInfo){
        x = circleInfo.x;
        y = circleInfo.y;
        r = circleInfo.r;
        color = circleInfo.color;
        textureId = circleInfo.bgType;
        // Visibility starts equal to isTinting, but any circle on a nonzero layer is forced
        // visible. For example, an untinted circle on layer 2 has isShow true, while one on layer
        // 0 stays hidden.
        isTinting = isShow = circleInfo.isTinting;
        isError = circleInfo.isError;
        layerId = circleInfo.layerPosition;
        position = circleInfo.position;
        if(layerId!=0){
            isShow = true;
        }
    }
}
