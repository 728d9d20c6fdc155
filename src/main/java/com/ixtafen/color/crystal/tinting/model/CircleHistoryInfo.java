/*
 * An undo/redo entry with two shapes, chosen by the constructor. Type 0 records one circle's old,
 * new and base states. Type 1 records a whole group change, keeping the group's circles keyed by
 * layer and id, plus the new background type.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHistoryInfo {
    private Map<Integer,CircleInfo> circleInfoBGMap = new HashMap<>();
    public CircleInfo circleInfoOld;
    public CircleInfo circleInfoNew;
    public CircleInfo circleInfoBase;
    public int type;
    public int bgTypeOld;
    public int bgTypeNew;
    public int group;

    public CircleHistoryInfo(CircleInfo circleInfoOld, CircleInfo circleInfoNew,CircleInfo circleInfoBase) {
        type = 0;
        this.circleInfoOld = circleInfoOld;
        this.circleInfoNew = circleInfoNew;
        this.circleInfoBase = circleInfoBase;
    }

    public CircleHistoryInfo(List<CircleInfo> groups,int newBgType) {
        type = 1;
        // The group id is taken from the first circle, so an empty list throws
        // IndexOutOfBoundsException.
        group = groups.get(0).groupId;
        bgTypeNew = newBgType;
        addGroupAll(groups);
    }

    public CircleInfo getCircleInfoOld() {
        return circleInfoOld;
    }

    public CircleInfo getCircleInfoNew() {
        return circleInfoNew;
    }

    public void setCircleInfoOld(CircleInfo circleInfoOld) {
        this.circleInfoOld = circleInfoOld;
    }

    public void setCircleInfoNew(CircleInfo circleInfoNew) {
        this.circleInfoNew = circleInfoNew;
    }

    public CircleInfo base(){
        return circleInfoBase;
    }

    public CircleInfo groupValue(CircleInfo circleInfo){
        // The key is layerPosition*10000+id, so layer 2 with id 37 gives 20037; keys stay distinct
        // only while ids are between 0 and 9999.
        int target = circleInfo.layerPosition*10000+circleInfo.id;
        // Returns null for a circle of another group or one not recorded in this entry.
        if(circleInfo.groupId==group&& circleInfoBGMap.containsKey(target)){
            return circleInfoBGMap.get(target);
        }
        return null;
    }

    public void addGroupAll(List<CircleInfo> list){
        for (CircleInfo circleInfo : list) {
            int target = circleInfo.layerPosition*10000+circleInfo.id;
            // A later circle with the same layer and id replaces the earlier one.
            circleInfoBGMap.put(target,circleInfo);
        }
    }

}
