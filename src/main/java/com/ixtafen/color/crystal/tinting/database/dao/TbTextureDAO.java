/*
 * Stores texture rows in tb_texture and reads them back by code, id, url, group code or all at
 * once. Every read builds a SQL string, quoting text values through escape, and hands it to
 * getTextures(String), which maps each cursor row to a TbTextureObj; getTextureNO1 keeps only the
 * first row or returns null. The isLock flag travels as 1 or 0 in the is_lock column.
 */
package com.ixtafen.color.crystal.tinting.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj;
import com.tjbaobao.framework.database.dao.TbBaseDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 纹理数据表
 * @see com.ixtafen.color.crystal.tinting.database.obj.TbTextureObj
 */
public class TbTextureDAO extends TbBaseDAO{

    private static final String tbName="tb_texture";

    /**
     * 转义单引号，避免拼接SQL时被注入
     */
    private static String escape(String value){
        // Doubles every single quote so the value fits inside a '...'-quoted SQL literal; a null
        // argument becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 添加纹理数据
     * @param obj 纹理数据
     */
    public static long addTexture(TbTextureObj obj){
        ContentValues values=new ContentValues();
        values.put("code", obj.getCode());
        values.put("path", obj.getPath());
        values.put("group_code",obj.getGroupCode());
        values.put("color", obj.getColor());
        values.put("url",obj.getUrl());
        // The boolean is stored as 1 for locked and 0 otherwise.
        values.put("is_lock", obj.isLock ? 1 : 0);
        values.put("lock_type", obj.lockType);
        return insert(tbName, null, values);
    }
    /**
     * 根据Code获取纹理数据
     * @param code 纹理数据Code
     */
    public static TbTextureObj getTexture(String code) {
        String sql="Select * From tb_texture Where `code`='"+escape(code)+"'";
        return getTextureNO1(sql);
    }
    /**
     * Returns every texture of the group, an empty list when none match, or null when no cursor is
     * produced.
     */
    public static List<TbTextureObj> getTextureByGroup(String groupCode){
        String sql="Select * From tb_texture Where `group_code`='"+escape(groupCode)+"'";
        return getTextures(sql);
    }
    /**
     * 根据URL获取纹理数据
     * @param url 纹理数据
     */
    public static TbTextureObj getTextureByUrl(String url) {
        String sql="Select * From tb_texture Where `url`='"+escape(url)+"'";
        // Only the first texture with this url is kept; with duplicates the choice is left to
        // SQLite since no ORDER BY is given.
        return getTextureNO1(sql);
    }
    /**
     * 有结果的情况只返回第一个。
     * @param sql 查询语句
     * @return 找到返回纹理数据，未找到返回null
     */
    private static TbTextureObj getTextureNO1(String sql){
        TbTextureObj textureTb=null;
        List<TbTextureObj> list=getTextures(sql);
        if(list!=null&&list.size()>0){
            textureTb= list.get(0);
        }
        return textureTb;
    }
    /**
     * 根据查询语句获得纹理
     * @return 查询失败返回null
     */
    public static List<TbTextureObj> getTextures(String sql) {
        List<TbTextureObj> textures=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                // Created only once a cursor exists, so a failed query returns null while zero
                // rows return an empty list.
                textures = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TbTextureObj texture = new TbTextureObj();
                    texture.setId(TbBaseDAO.getIntByColumn(cursor, "id"));
                    texture.setCode(getStringByColumn(cursor, "code"));
                    texture.setPath(getStringByColumn(cursor, "path"));
                    texture.setGroupCode(getStringByColumn(cursor,"group_code"));
                    texture.setColor(getIntByColumn(cursor,"color"));
                    texture.setUrl(getStringByColumn(cursor,"url"));
                    int isLock = getIntByColumn(cursor, "is_lock");
                    // Only exactly 1 reads back as locked; 0 or any other number gives false.
                    texture.isLock = isLock == 1;
                    texture.lockType = getStringByColumn(cursor, "lock_type");
                    textures.add(texture);
                }
            }finally {
                    cursor.close();
            }
        }
        return textures;
    }
    /**
     * 获取纹理数据
     * @param id 纹理数据ID
     */
    public static TbTextureObj getTexture(int id) {
        // The int id is concatenated without quotes or escaping, e.g. id 7 gives Where `id`=7.
        String sql="Select * From tb_texture Where `id`="+id;
        return getTextureNO1(sql);
    }
    /**
     * 获得所有纹理
     * @return 查询失败返回null
     */
    public static List<TbTextureObj> getTextures() {
        // No ORDER BY, so the row order is whatever SQLite returns.
        String sql="Select * From tb_texture";
        return getTextures(sql);
    }

}
