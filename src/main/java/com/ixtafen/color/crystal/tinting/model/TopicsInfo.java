/*
 * Plain data for one topic: timestamps, names, title, image and two colour values kept as strings.
 */
package com.ixtafen.color.crystal.tinting.model;

public class TopicsInfo {
    public long createdAt;
    public long updatedAt;
    public String name;
    public String nameLanguage;
    public String title;
    public String img;
    public String bgColor;
    public String btColor;
}
