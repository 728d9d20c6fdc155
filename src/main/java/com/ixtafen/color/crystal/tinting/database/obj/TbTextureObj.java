package com.ixtafen.color.crystal.tinting.database.obj;

/**
 * Holder for one texture row of tb_texture. id is the autoincrement key used as the texture id.
 */
public class TbTextureObj {
    public int id;
    public String code;
    public String path;
    /**
     * Source file name; texture rows are looked up by it.
     */
    public String url;
    public String groupCode;
    public int color;
    public boolean isLock;
    public String lockType;

    public void setId(int id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
