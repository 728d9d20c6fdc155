/*
 * Per-group color entry with selection and visibility flags, indexed finish flags, a background
 * type and the layers it appears on.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.util.ArrayList;
import java.util.List;

public class ColorInfo {
    public int color;
    public int group;
    public boolean isShow;
    public boolean isSelect;
    /**
     * isFinish is null until an array is assigned, so getIsFinish and setIsFinish throw before
     * then. An id outside the array's length throws ArrayIndexOutOfBoundsException.
     */
    public boolean[] isFinish;
    public int bgType;
    public List<Integer> layerPosition = new ArrayList<>();


    public ColorInfo() {
    }

    public ColorInfo(int color,int group) {
        this.color = color;
        this.group = group;
    }

    public int getBgType() {
        return bgType;
    }

    public int getColor() {
        return color;
    }

    public int getGroup() {
        return group;
    }

    public boolean getIsFinish(int id) {
        return isFinish[id];
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setIsFinish(boolean isFinish, int id) {
        this.isFinish[id] = isFinish;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
