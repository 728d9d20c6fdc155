/*
 * One circle in free colouring: its position and radius, colour, texture, group, selection and
 * error flags, the layer and position it was last drawn at, and a set of region numbers. Setters
 * return this so updates can chain, as GameFreeConfigInfo does with
 * setColor(...).setTextureId(...). Both copy methods duplicate only the core drawing fields and
 * skip layerId, position and regions. checkLike compares geometry, colour, group and texture,
 * ignoring id and flags.
 */
package com.ixtafen.color.crystal.tinting.model.free;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameFreeCircleInfo {
    public int id;
    public float x;
    public float y;
    public float r;
    public int color;
    public int textureId;
    public boolean isSelect = false;
    public boolean isError = false;
    public int groupId;
    /*最新刷新UI层级*/
    public int layerId = 0;
    /*最新刷新UI排序*/
    public int position = 0;
    /**
     * addRegion keeps this list free of duplicates; single calls are synchronized, but iterating
     * over regionList() still requires the list's lock.
     */
    public List<Integer> regionList = Collections.synchronizedList(new ArrayList<Integer>());

    public GameFreeCircleInfo() {
    }

    public GameFreeCircleInfo(float x, float y, float r) {
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public int getId() {
        return id;
    }

    public GameFreeCircleInfo setId(int id) {
        this.id = id;
        return this;
    }

    public float getX() {
        return x;
    }

    public GameFreeCircleInfo setX(float x) {
        this.x = x;
        return this;
    }

    public float getY() {
        return y;
    }

    public GameFreeCircleInfo setY(float y) {
        this.y = y;
        return this;
    }

    public float getR() {
        return r;
    }

    public GameFreeCircleInfo setR(float r) {
        this.r = r;
        return this;
    }

    public int getColor() {
        return color;
    }

    public GameFreeCircleInfo setColor(int color) {
        this.color = color;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public GameFreeCircleInfo setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public int getTextureId() {
        return textureId;
    }

    public GameFreeCircleInfo setTextureId(int textureId) {
        this.textureId = textureId;
        return this;
    }

    public boolean isError() {
        return isError;
    }

    public GameFreeCircleInfo setError(boolean error) {
        isError = error;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public GameFreeCircleInfo setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * The new instance keeps the default layerId 0, position 0 and an empty region list, so a copy
     * reports layer 0 and no regions until these are assigned.
     */
    public GameFreeCircleInfo copy() {
        GameFreeCircleInfo circleInfo = new GameFreeCircleInfo();
        circleInfo.id = this.id;
        circleInfo.x = this.x;
        circleInfo.y = this.y;
        circleInfo.r = this.r;
        circleInfo.color = this.color;
        circleInfo.textureId = this.textureId;
        circleInfo.isSelect = this.isSelect;
        circleInfo.isError = this.isError;
        circleInfo.groupId = this.groupId;
        return circleInfo;
    }

    public void copy(GameFreeCircleInfo circleInfo) {
        this.id = circleInfo.id;
        this.x = circleInfo.x;
        this.y = circleInfo.y;
        this.r = circleInfo.r;
        this.color = circleInfo.color;
        this.textureId = circleInfo.textureId;
        this.isSelect = circleInfo.isSelect;
        this.isError = circleInfo.isError;
        this.groupId = circleInfo.groupId;
    }

    /**
     * Uses exact float equality, so circles at x 10.0 and 10.000001 are not alike; id, selection
     * and error state play no part.
     */
    public boolean checkLike(@NonNull GameFreeCircleInfo circleInfo) {
        return this.x == circleInfo.x
                && this.y == circleInfo.y
                && this.r == circleInfo.r
                && this.color == circleInfo.color
                && this.groupId == circleInfo.groupId
                && this.textureId == circleInfo.textureId;
    }

    public List<Integer> regionList() {
        return regionList;
    }

    public void addRegion(int region) {
        if (!regionList.contains(region)) {
            regionList.add(region);
        }
    }

    public void removeRegion(int region) {
        // The cast to Integer calls remove(Object), which deletes the value. Without it,
        // remove(int) would treat region as an index: removeRegion(5) on [5] would throw instead
        // of emptying the list.
        regionList.remove((Integer) region);
    }

    public void cleanRegion() {
        regionList.clear();
    }
}
