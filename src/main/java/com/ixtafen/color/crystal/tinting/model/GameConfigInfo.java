/*
 * Serializable, cloneable configuration for a drawing: box size, progress, background strings,
 * code and an ordered list of LayerInfo. Position-based accessors check bounds against the layer
 * list and return null or false when out of range instead of throwing. layerPosition selects the
 * current layer for getNowLayerCircleList. valuesTo appends layers converted from
 * GameResLayerInfo.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <h2>GameConfigInfo</h2><br>
 * 独立配置,用于显示游戏的配置资源
 */
public class GameConfigInfo implements Serializable,Cloneable{
    private static final long serialVersionUID = 8961474334571451511L;
    public int finishNum = 0;
    public int bgType;
    public int textureId = 1;
    /**
     * Starts at 1, so getNowLayerCircleList returns null until the list holds at least two layers.
     */
    public int layerPosition = 1;
    public int chooseGroup = 0;
    public float boxWidth;
    public float boxHeight;
    public float progress;
    public String bgColor;
    public String bgColorArray;
    public String bgGradient_head;
    public String bgGradient_foot;
    public String bgImage;
    public String code;
    private List<LayerInfo> layerInfoList = Collections.synchronizedList(new ArrayList<>());


    public void add(LayerInfo layerInfo){
        // This null check matters because values(List) can replace the list with null.
        if(layerInfoList!=null){
            layerInfoList.add(layerInfo);
        }
    }

    public List<CircleInfo> getLayerCircleList(int layerPosition){
        if(layerPosition>=0&&layerPosition<layerInfoList.size()){
            return layerInfoList.get(layerPosition).values();
        }
        return null;
    }

    public List<CircleInfo> getNowLayerCircleList(){
        if(layerPosition>=0&&layerPosition<layerInfoList.size()){
            return layerInfoList.get(layerPosition).values();
        }
        return null;
    }

    public boolean isShow(int layerPosition){
        if(layerPosition>=0&&layerPosition<layerInfoList.size()){
            return layerInfoList.get(layerPosition).isShow;
        }
        return false;
    }

    public void setShow(int position,boolean isShow){
        if(position>=0&&position<layerInfoList.size()){
            LayerInfo layerInfo = layerInfoList.get(position);
            layerInfo.isShow = isShow;
        }
    }

    public int getCircleNum(){
        int circleNum = 0;
        for (LayerInfo layerInfo : values()) {
            // Sums each layer's stored circleNum field instead of counting its list, so the total
            // is correct only while that field matches the layer's circles.
            circleNum+=layerInfo.circleNum;
        }
        return circleNum;
    }

    public List<LayerInfo> values(){
        return layerInfoList;
    }

    public List<CircleInfo> valuesAll(){
        List<CircleInfo> circleInfoList = new ArrayList<>();
        for (LayerInfo layerInfo : values()) {
            circleInfoList.addAll(layerInfo.values());
        }
        return circleInfoList;
    }

    /**
     * Replaces the list reference without copying or wrapping it, so later changes to the caller's
     * list show up here.
     */
    public void values(List<LayerInfo> layerInfoList){
        this.layerInfoList = layerInfoList;
    }

    public void valuesTo(List<GameResLayerInfo> layers) {
        for (GameResLayerInfo layer : layers) {
            add(layer.toLayerInfo());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the clone shares the same layer list and LayerInfo
        // objects as the original.
        return super.clone();
    }
}
