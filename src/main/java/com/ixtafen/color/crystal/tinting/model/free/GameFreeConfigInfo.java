/*
 * Holds the full state of a free-colouring canvas: box size, background, the current colour,
 * group, texture and layer choices, a palette of distinct colours and the layers of circles.
 * Circles enter through addCircle, which numbers them within the chosen layer. A circle's group id
 * is its colour's index in the palette, and changeGroupCircleRight recomputes it when a group is
 * recoloured. chooseLayer indexes layerInfoList directly, so it must stay below the list's size.
 */
package com.ixtafen.color.crystal.tinting.model.free;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自由涂色config
 */
public class GameFreeConfigInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 8961474334571451511L;

    public float boxWidth = 1200;
    public float boxHeight = 1200;

    public int bgColor = Color.WHITE;
    public int bgImageAlpha = 63;
    public String bgImagePath;

    public int chooseColor = Color.WHITE;
    public int chooseGroup = 0;
    public int chooseTextureId = 1;
    public int chooseLayer = 0;

    public String code;
    public String indexImagePath;

    public boolean isGroupSwitch = false;

    public float baseCircleR = 50;

    public long changeTime = 0;

    /**
     * Palette of distinct colours; a colour's index here is the group id that
     * getCircleGroupIdByColor hands out.
     */
    private final List<Integer> colorGroupList = Collections.synchronizedList(new ArrayList<>());
    private final List<GameFreeLayerInfo> layerInfoList = Collections.synchronizedList(new ArrayList<>());

    public void add(GameFreeLayerInfo layerInfo) {
        layerInfoList.add(layerInfo);
    }

    /**
     * The id is assigned before storing because getCircleNewId reads the chosen layer's
     * maxCircleId and size; an out-of-range chooseLayer makes get throw.
     */
    public void addCircle(@NonNull GameFreeCircleInfo circleInfo) {
        circleInfo.setId(getCircleNewId());
        circleInfo.layerId = chooseLayer;
        layerInfoList.get(chooseLayer).add(circleInfo);
    }

    /**
     * Finds the layer through the circle's layerId, so this works only while layerId matches the
     * list position. remove relies on equals, which GameFreeCircleInfo does not override, so only
     * that exact object is removed.
     */
    public void removeCircle(@NonNull GameFreeCircleInfo circleInfo) {
        layerInfoList.get(circleInfo.layerId).values().remove(circleInfo);
    }

    public void addColor(int color) {
        if (!colorGroupList.contains(color)) {
            colorGroupList.add(color);
        }
    }

    public void delLayer(int index) {
        refChooseLayer();
    }

    /**
     * Caps layers at three: at sizes 0, 1 and 2 a visible layer whose id equals the size is added
     * and chosen; at size 3 nothing changes and false is returned.
     */
    public boolean addLayer() {
        int size = values().size();
        if (size < 3) {
            add(new GameFreeLayerInfo(size, true));
            chooseLayer = size;
            return true;
        } else {
            return false;
        }
    }

    public void changeGroupCircle(int srcGroup, int color, int textureId) {
        List<GameFreeLayerInfo> layerInfoList = values();
        List<GameFreeCircleInfo> circleInfoList;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleInfoList = layerInfo.values();
            for (GameFreeCircleInfo circleInfo : circleInfoList) {
                if (circleInfo.getGroupId() == srcGroup) {
                    circleInfo.setColor(color).setTextureId(textureId);
                }
            }
        }
    }

    public void changeGroupCircle(int srcGroup, int color) {
        List<GameFreeLayerInfo> layerInfoList = values();
        List<GameFreeCircleInfo> circleInfoList;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleInfoList = layerInfo.values();
            for (GameFreeCircleInfo circleInfo : circleInfoList) {
                if (circleInfo.getGroupId() == srcGroup) {
                    circleInfo.setColor(color);
                }
            }
        }
    }

    /**
     * Unlike changeGroupCircle, this also moves matching circles into the new colour's group. A
     * colour missing from the palette yields group 0, so those circles join group 0.
     */
    public int changeGroupCircleRight(int srcGroup, int color) {
        int groupId = getCircleGroupIdByColor(color);
        List<GameFreeLayerInfo> layerInfoList = values();
        List<GameFreeCircleInfo> circleInfoList;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleInfoList = layerInfo.values();
            for (GameFreeCircleInfo circleInfo : circleInfoList) {
                if (circleInfo.getGroupId() == srcGroup) {
                    circleInfo.setColor(color).setGroupId(groupId);
                }
            }
        }
        return groupId;
    }

    public int changeGroupCircleRight(int srcGroup, int color, int textureId) {
        int groupId = getCircleGroupIdByColor(color);
        List<GameFreeLayerInfo> layerInfoList = values();
        List<GameFreeCircleInfo> circleInfoList;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleInfoList = layerInfo.values();
            for (GameFreeCircleInfo circleInfo : circleInfoList) {
                if (circleInfo.getGroupId() == srcGroup) {
                    circleInfo.setColor(color).setGroupId(groupId);
                    if (textureId != -1) {
                        circleInfo.setTextureId(textureId);
                    }
                }
            }
        }
        return groupId;
    }

    public List<Integer> colorList() {
        return colorGroupList;
    }

    public boolean isLayerShow(int layer) {
        return layerInfoList.get(layer).isShow;
    }

    public void changeLayerState(int layer, boolean isShow) {
        if (layer < 0 || layer >= values().size()) {
            return;
        }
        layerInfoList.get(layer).isShow = isShow;
        refChooseLayer();
    }

    /**
     * Picks the id of the last visible layer in list order, or 0 when none is visible; with layers
     * 0 and 2 shown and 1 hidden, the result is 2. Because it uses the layer id, the result is a
     * valid index only while ids equal positions.
     */
    private void refChooseLayer() {
        int chooseLayer = 0;
        for (GameFreeLayerInfo layerInfo : values()) {
            if (layerInfo.isShow)
                chooseLayer = layerInfo.id;
        }
        this.chooseLayer = chooseLayer;
    }

    @Nullable
    public List<GameFreeCircleInfo> getLayerCircleList(int layer) {
        return layer < 0 || layer >= layerInfoList.size() ? null : layerInfoList.get(layer).values();
    }

    /**
     * Colours not in the palette fall back to 0, the same group as the first palette colour.
     */
    public int getCircleGroupIdByColor(int color) {
        int index = colorGroupList.indexOf(color);
        return index != -1 ? index : 0;
    }

    /**
     * Returns maxCircleId + 1, but never less than the layer's circle count: with maxCircleId 2
     * and five circles the result is 5, not 3.
     */
    public int getCircleNewId() {
        int id = layerInfoList.get(chooseLayer).maxCircleId + 1;
        if (id < layerInfoList.get(chooseLayer).values().size()) {
            return layerInfoList.get(chooseLayer).values().size();
        }
        return id;
    }

    public int getCircleNum() {
        int circleNum = 0;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleNum += layerInfo.getCircleNum();
        }
        return circleNum;
    }

    /**
     * Returns copies, so editing them leaves the stored circles unchanged; the copies carry no
     * layerId, position or regions.
     */
    public List<GameFreeCircleInfo> getGroupCircleNewList(int groupId) {
        List<GameFreeCircleInfo> list = new ArrayList<>();
        List<GameFreeLayerInfo> layerInfoList = values();
        List<GameFreeCircleInfo> circleInfoList;
        for (GameFreeLayerInfo layerInfo : layerInfoList) {
            circleInfoList = layerInfo.values();
            for (GameFreeCircleInfo circleInfo : circleInfoList) {
                if (circleInfo.getGroupId() == groupId) {
                    list.add(circleInfo.copy());
                }
            }
        }
        return list;
    }

    public List<GameFreeCircleInfo> getNowLayerCircleList() {
        return layerInfoList.get(chooseLayer).values();
    }

    public final List<GameFreeLayerInfo> values() {
        return layerInfoList;
    }

    /**
     * super.clone is shallow: the clone shares colorGroupList, layerInfoList and every circle in
     * them with this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
