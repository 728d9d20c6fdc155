/*
 * Holds one image record as mutable values, with defaults for the group code and state, and
 * getters and setters for only part of its fields.
 */
package com.ixtafen.color.crystal.tinting.database.obj;

public class TbImageObj {
    /**
     * showAt, name, lockType and layerNum have no accessors in this class; they can only be read
     * or written through the public fields.
     */
    public long showAt;
    public String code;
    /**
     * A new object starts in this group unless setGroupCode or the public field replaces it.
     */
    public String groupCode="0000-0000-0000-0000";
    public String path;
    public String indexPath;
    /**
     * The explicit zero matches the default Java would give an int field anyway.
     */
    public int state=0;
    public int version;
    public String changeTime;
    public int type;
    public int circleNum;
    public String name;
    public float price;
    public String lockType;
    public int layerNum;
    public int colorGroupSize;

    public int getColorGroupSize() {
        return colorGroupSize;
    }

    public void setColorGroupSize(int colorGroupSize) {
        this.colorGroupSize = colorGroupSize;
    }

    public String getIndexPath() {
        return indexPath;
    }

    public void setIndexPath(String indexPath) {
        this.indexPath = indexPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
