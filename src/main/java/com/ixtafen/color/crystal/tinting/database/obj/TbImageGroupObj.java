/*
 * Plain data holder for one image-group row: public fields with matching getters and setters, and
 * no logic.
 */
package com.ixtafen.color.crystal.tinting.database.obj;

/**
 * Holder for one image group (topic) row of tb_image_group.
 */
public class TbImageGroupObj {
    public String code;
    public String name;
    /**
     * JSON object keyed by language, e.g. {"en":"Shapes"}.
     */
    public String nameLanguage;
    public String img;
    public String title;
    /**
     * Colours as "#RRGGBB".
     */
    public String bgColor;
    public String btColor;
    /**
     * Both timestamps stay 0 until set; nothing here fixes their unit.
     */
    public long createdAt;
    public long updatedAt;

    /**
     * Every accessor reads or writes its field directly, with no checks, so unset strings stay
     * null and bgColor is not validated against its documented format; code that parses it must
     * handle null and malformed values.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLanguage() {
        return nameLanguage;
    }

    public void setNameLanguage(String nameLanguage) {
        this.nameLanguage = nameLanguage;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBtColor() {
        return btColor;
    }

    public void setBtColor(String btColor) {
        this.btColor = btColor;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
