/*
 * Plain data for one free-colouring work: config code, image, background, change time.
 */
package com.ixtafen.color.crystal.tinting.model;

public class IndexWorkFreeInfo {
    public String configCode;
    public String imagePath;
    public int bgColor = -1;
    public long changeTime;
    public boolean isNone;
}
