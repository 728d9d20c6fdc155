/*
 * Serializable layer of CircleInfo items built from GameResLayerInfo data. valuesTo converts each
 * raw circle, tags it with this layer's id as layerPosition, keeps the source id and then appends
 * it.
 */
package com.ixtafen.color.crystal.tinting.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerInfo implements Serializable {
    private static final long serialVersionUID = 1241911607444837978L;

    public int id = 0;
    public int circleNum = 0;
    public boolean isShow = true;

    /**
     * synchronizedList makes single add and get calls synchronized, but iterating the list
     * returned by values still requires holding the list's lock.
     */
    private List<CircleInfo> circleInfoList = Collections.synchronizedList(new ArrayList<>());

    public void add(CircleInfo circleInfo) {
        if (circleInfoList != null) {
            circleInfoList.add(circleInfo);
        }
    }

    public List<CircleInfo> values() {
        return circleInfoList;
    }

    public void valuesTo(@NonNull List<GameResCircleInfo> list) {
        CircleInfo circleInfo;
        for (GameResCircleInfo gameResCircleInfo : list) {
            circleInfo = gameResCircleInfo.toCircleInfo();
            circleInfo.layerPosition = id;
            circleInfo.id = gameResCircleInfo.id;
            add(circleInfo);
        }
    }

    /**
     * Replaces the list outright, so the synchronized wrapper is lost unless the caller passes one
     * in.
     */
    public void values(@NonNull List<CircleInfo> circleInfoList) {
        this.circleInfoList = circleInfoList;
    }

}
