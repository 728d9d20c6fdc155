/*
 * Holds one texture group row; TbTextureGroupDAO fills it from the cursor and writes its fields on
 * insert.
 */
package com.ixtafen.color.crystal.tinting.database.obj;

public class TbTextureGroupObj {
    public String code;
    /**
     * Only ever filled in when reading; addTextureGroup ignores it and stores its own time
     * instead.
     */
    public String changeTime;
    public String name;
    /**
     * Defaults apply to objects built by hand: a new group is free (1), costs 0.0, is not bought
     * (0) and has type 0 until a setter changes them.
     */
    public int isFree=1;
    public float price=0.0f;
    public int isBuy=0;
    public String subKey;
    public int type=0;

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
