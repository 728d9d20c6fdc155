/*
 * Serializable description of one colouring resource: its size, image path, pricing, encryption
 * and background settings, plus its layers as GameResLayerInfo objects. Layers are appended by
 * addLayer in arrival order, and values hands back the live list itself, so a caller that modifies
 * it changes this object.
 */
package com.ixtafen.color.crystal.tinting.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameResInfo implements Serializable {
    private static final long serialVersionUID = 8961474334571451511L;
    public String category = "default";
    public String theme = "default";
    /**
     * Stored separately from layerList; nothing here keeps it equal to the number of layers added.
     */
    public int layerNum = 0;
    public String code = "";
    public float width = 0;
    public float height = 0;
    public String imagePath = "";
    /**
     * 是否免费
     */
    public boolean isFree = true;
    /**
     * 价格
     */
    public float price = 0;
    /**
     * 版本
     */
    public int version = 0;
    /**
     * 是否加密
     */
    public boolean isEncryption = false;
    /**
     * 加密类型
     */
    public String encryptionType = "";
    /**
     * 发布日期
     */
    public String date = "";
    /**
     * 背景类型
     */
    public int bgType = 0;
    /**
     * 背景颜色
     */
    public int bgColor = 0;
    /**
     * 是否是光效图片
     */
    public boolean canVideo = true;
    /**
     * 背景图片
     */
    public String bgImage = "";
    /**
     * 区域组总数
     */
    public int colorGroupSize = 0;
    /**
     * 是否锁定
     */
    public boolean isLock;

    public String lockType;

    /**
     * Insertion order is the layer order that values reports.
     */
    private List<GameResLayerInfo> layerList = new ArrayList<>();

    public void addLayer(GameResLayerInfo gameResLayerInfo) {
        layerList.add(gameResLayerInfo);
    }

    public List<GameResLayerInfo> values() {
        return layerList;
    }
}
