/*
 * Mode-independent snapshot of a drawing's layers and circles, built from either a GameConfigInfo
 * or a GameFreeConfigInfo. Each constructor walks the source layers in order, wraps every circle
 * in a BaseCircleInfo, and copies the box size, background and code. layerNum is then the number
 * of layers copied. The query methods count or list circles across the layer list.
 */
package com.ixtafen.color.crystal.tinting.model;

import android.graphics.Color;

import com.ixtafen.color.crystal.tinting.model.free.GameFreeCircleInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeLayerInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseConfigInfo  {
    /**
     * Layers are added in the source's values() order, so an index here refers to the same layer
     * as in the source config.
     */
    private List<BaseLayerInfo> layerInfoList = new ArrayList<>();
    public float boxHeight;
    public float boxWidth;
    public int bgColor;
    public String bgImage;
    public int bgType;
    public int layerNum;
    public String code;

    public BaseConfigInfo(GameConfigInfo gameConfigInfo) {
        for (LayerInfo layerInfo : gameConfigInfo.values()) {
            BaseLayerInfo baseLayerInfo = new BaseLayerInfo();
            baseLayerInfo.layerId = layerInfo.id;
            for (CircleInfo circleInfo : layerInfo.values()) {
                BaseCircleInfo baseCircleInfo = new BaseCircleInfo(circleInfo);
                baseLayerInfo.add(baseCircleInfo);
            }
            layerInfoList.add(baseLayerInfo);
        }
        boxWidth = gameConfigInfo.boxWidth;
        boxHeight = gameConfigInfo.boxHeight;
        bgType = gameConfigInfo.bgType;
        // The regular config stores its background as a color string. If Color.parseColor throws
        // on that value, the background falls back to white.
        try {
            bgColor = Color.parseColor(gameConfigInfo.bgColor);
        }catch (Exception e){
            bgColor = Color.WHITE;
        }
        layerNum = layerInfoList.size();
        code = gameConfigInfo.code;
    }

    public BaseConfigInfo(GameFreeConfigInfo gameFreeConfigInfo){
        for (GameFreeLayerInfo gameFreeLayerInfo : gameFreeConfigInfo.values()) {
            BaseLayerInfo baseLayerInfo = new BaseLayerInfo();
            baseLayerInfo.layerId = gameFreeLayerInfo.id;
            for (GameFreeCircleInfo gameFreeCircleInfo : gameFreeLayerInfo.values()) {
                BaseCircleInfo baseCircleInfo = new BaseCircleInfo(gameFreeCircleInfo);
                baseLayerInfo.add(baseCircleInfo);
            }
            layerInfoList.add(baseLayerInfo);
        }
        boxWidth = gameFreeConfigInfo.boxWidth;
        boxHeight = gameFreeConfigInfo.boxHeight;
        // The free-mode config already holds an int color and an image path. bgType is not set on
        // this path and stays 0, while the regular path leaves bgImage null.
        bgColor = gameFreeConfigInfo.bgColor;
        bgImage = gameFreeConfigInfo.bgImagePath;
        layerNum = layerInfoList.size();
        code = gameFreeConfigInfo.code;
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0..layerNum-1. Returns the layer's
     * own list, so changes to it change this config.
     */
    public List<BaseCircleInfo> getLayerCircleInfo(int position){
        return layerInfoList.get(position).values();
    }

    public int getCircleNum(){
        int circleNum = 0;
        for (BaseLayerInfo baseLayerInfo : layerInfoList) {
            circleNum+=baseLayerInfo.getCircleNum();
        }
        return circleNum;
    }

    /**
     * Counts only circles with isShow set, so for regular configs untinted circles on layer 0 are
     * left out.
     */
    public int getShowCircleNum(){
        int circleNum = 0;
        for (BaseLayerInfo baseLayerInfo : layerInfoList) {
            for (BaseCircleInfo circleInfo : baseLayerInfo.values()) {
                if(circleInfo.isShow){
                    circleNum++;
                }
            }
        }
        return circleNum;
    }

    public List<BaseLayerInfo> values(){
        return layerInfoList;
    }

    /**
     * Builds a new list with every layer's circles in layer order; the list is new, but its circle
     * objects are the ones stored in the layers.
     */
    public List<BaseCircleInfo> valuesAll(){
        List<BaseCircleInfo> circleInfoList = new ArrayList<>();
        for (BaseLayerInfo baseLayerInfo : layerInfoList) {
            circleInfoList.addAll(baseLayerInfo.values());
        }
        return circleInfoList;
    }
}
