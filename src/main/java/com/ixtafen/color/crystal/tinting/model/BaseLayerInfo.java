/*
 * Ordered, mutable circle list for one layer; values() returns the backing list itself, so changes
 * made through it affect the layer.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.util.ArrayList;
import java.util.List;

public class BaseLayerInfo {
    private List<BaseCircleInfo> circleInfoList = new ArrayList<>();
    public int layerId;
    public boolean isShow;

    public void add(BaseCircleInfo baseCircleInfo){
        circleInfoList.add(baseCircleInfo);
    }

    public int getCircleNum(){
        return circleInfoList.size();
    }

    public List<BaseCircleInfo> values(){
        return circleInfoList;
    }
}
