/*
 * Plain data for a named group of textures with its code, price, free flag and width.
 */
package com.ixtafen.color.crystal.tinting.model;

import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;

public class TextureGroupInfo {
    public String name;
    public String code;
    public TbTextureObj[] textures;
    public boolean isNull;
    public float price;
    public boolean isFree = false;
    public float width = 0;
}
