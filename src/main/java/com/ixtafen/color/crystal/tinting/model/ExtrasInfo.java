package com.ixtafen.color.crystal.tinting.model;

/**
 * Defaults describe a free, unlocked entry in the default theme that can be opened by video.
 */
public class ExtrasInfo {
    public int version = 1;
    public int layerNum =0;
    public long createdAt;
    public long updateAt;
    public String name;
    public String theme = "default";
    public String img;
    public String lockType;
    public boolean isFree = true;
    public boolean canVideo = true;
    public boolean isLock = false;
}
