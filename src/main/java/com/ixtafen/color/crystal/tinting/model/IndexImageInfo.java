/*
 * Plain data for one picture entry in a listing: identifiers, paths, purchase and update flags,
 * progress and background settings.
 */
package com.ixtafen.color.crystal.tinting.model;

public class IndexImageInfo {
    public String name;
    public String imagePath;
    public boolean isBuy;
    public boolean isUpdate;
    public String path;
    public String imageCode;
    public String configCode;
    public boolean isFree;
    public float progress;
    /**
     * -1 marks background type and colour as unset, unlike the 0 defaults in GameResInfo.
     */
    public int bgType = -1;
    public int bgColor = -1;
    public boolean canVideo;
    public boolean isFinish = false;
    public boolean isMoreLayer = false;
    public boolean isEasy = false;
    public String tag = null;
    public boolean isLock = false;
    public String lockType = null;
}
