/*
 * Holds one game configuration record as plain values, exposed both as public fields and through
 * getters and setters, and can be copied with clone.
 */
package com.ixtafen.color.crystal.tinting.database.obj;

/**
 * Implementing Cloneable is what lets Object.clone inside clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class TbGameConfigObj implements Cloneable {
    public String code;
    public String path;
    public String changeTime;
    public String firstTime;
    public int bgType;

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    /**
     * These accessors read and write bgGradient_foot and bgGradient_head, which are declared
     * further down; Java allows a field to be used before its declaration inside methods.
     */
    public String getBgGradient_foot() {
        return bgGradient_foot;
    }

    public void setBgGradient_foot(String bgGradient_foot) {
        this.bgGradient_foot = bgGradient_foot;
    }

    public String getBgGradient_head() {
        return bgGradient_head;
    }

    public void setBgGradient_head(String bgGradient_head) {
        this.bgGradient_head = bgGradient_head;
    }

    /**
     * All fields are public, so code can change them directly without going through the setters.
     */
    public String bgGradient_foot;
    public String bgGradient_head;
    public String bgColor;
    public String indexPath;
    public String bgImage;
    public int state;
    public String colors;
    public float gameProgress;
    public int gameTime;
    public int circleNum;
    public String imageCode;

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIndexPath() {
        return indexPath;
    }

    public void setIndexPath(String indexPath) {
        this.indexPath = indexPath;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public float getGameProgress() {
        return gameProgress;
    }

    public void setGameProgress(float gameProgress) {
        this.gameProgress = gameProgress;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * Object.clone copies each field one by one. Every field here is a String or a primitive, and
     * Strings are immutable, so assigning a field on the copy never changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
