/*
 * Holds one layer's raw circles and converts them to the CircleInfo form. toLayerInfo builds a
 * LayerInfo through LayerInfo.valuesTo, which stamps each circle with this layer's id, while
 * valuesTo() returns a plain converted list without that stamping. The values setter swaps in the
 * caller's list, so later add calls write into that list.
 */
package com.ixtafen.color.crystal.tinting.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GameResLayerInfo {
    public int id = 0;
    public int circleNum = 0;

    private List<GameResCircleInfo> circleInfoList = new ArrayList<>();

    public void add(GameResCircleInfo gameResCircleInfo) {
        if (circleInfoList != null) {
            circleInfoList.add(gameResCircleInfo);
        }
    }

    public LayerInfo toLayerInfo() {
        LayerInfo layerInfo = new LayerInfo();
        layerInfo.id = id;
        layerInfo.circleNum = circleNum;
        layerInfo.valuesTo(circleInfoList);
        return layerInfo;
    }

    public List<GameResCircleInfo> values() {
        return circleInfoList;
    }

    public List<CircleInfo> valuesTo() {
        List<CircleInfo> list = new ArrayList<>();
        for (GameResCircleInfo gameResCircleInfo : circleInfoList) {
            list.add(gameResCircleInfo.toCircleInfo());
        }
        return list;
    }

    public void values(@NonNull List<GameResCircleInfo> circleInfoList) {
        this.circleInfoList = circleInfoList;
    }

    /**
     * Appends converted copies to the existing list rather than replacing it, so calling it twice
     * with the same input duplicates every circle.
     */
    public void valuesTo(@NonNull List<CircleInfo> list) {
        if (this.circleInfoList != null) {
            for (CircleInfo circleInfo : list) {
                this.circleInfoList.add(new GameResCircleInfo(circleInfo));
            }
        }
    }
}
