package com.ixtafen.color.crystal.tinting.model;

import java.io.Serializable;

/**
 * <h2>CircleInfo</h2><br>
 * 一个编号圆：填色图中的一个区域。
 * Stored inside GameConfigInfo (Paper book "config"), so the field names must stay stable.
 */
public class CircleInfo implements Serializable {
    private static final long serialVersionUID = -3715207315473126532L;

    public int id;
    /**
     * Colour group; the number drawn is groupId + 1.
     */
    public int groupId;
    /**
     * The correct colour (ARGB).
     */
    public int color;
    public float x;
    public float y;
    public float r;
    /**
     * Id of the layer that holds this circle.
     */
    public int layerPosition;
    /**
     * Texture id used when filled; -1 means none.
     */
    public int bgType;
    /**
     * Filled.
     */
    public boolean isTinting;
    /**
     * Filled with a wrong colour.
     */
    public boolean isError;
    /**
     * Colour it was filled with.
     */
    public int tintingColor;
    /**
     * Cache of the overlap test: true until the circle is found to touch no other circle.
     */
    public boolean isIntersect = true;
    /**
     * Fill order.
     */
    public int position;

    public CircleInfo() {
    }

    public CircleInfo(float x, float y, float r, int color) {
        this.x = x;
        this.y = y;
        this.r = r;
        this.color = color;
    }

    /**
     * Copies every field of src into this circle.
     *
     * @return this
     */
    public CircleInfo copy(CircleInfo src) {
        id = src.id;
        groupId = src.groupId;
        color = src.color;
        x = src.x;
        y = src.y;
        r = src.r;
        layerPosition = src.layerPosition;
        bgType = src.bgType;
        isTinting = src.isTinting;
        isError = src.isError;
        tintingColor = src.tintingColor;
        isIntersect = src.isIntersect;
        position = src.position;
        return this;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setR(float r) {
        this.r = r;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setTinting(boolean tinting) {
        isTinting = tinting;
    }
}
