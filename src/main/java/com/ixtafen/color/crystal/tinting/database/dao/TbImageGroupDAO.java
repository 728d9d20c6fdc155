/*
 * Manages image groups in tb_image_group: adding a group, updating its updatedAt or nameLanguage
 * by code, testing for a name, and reading groups as objects, as a name-keyed map or as name sets.
 * Full-row reads all pass through getImageGroups(String), with getImageGroupNO1 keeping the first
 * row or null and getImageGroupsNameHashMap building on the unfiltered list sorted by updatedAt.
 * Text values placed in SQL strings go through escape. Unlike the update methods of the image and
 * game config tables, the two change methods here set only the column they name and write no
 * change time.
 */
package com.ixtafen.color.crystal.tinting.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.tjbaobao.framework.database.dao.TbBaseDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 图集表
 * @see com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj
 */
public class TbImageGroupDAO extends TbBaseDAO{


    /**
     * Table name used by the ContentValues-based insert and update calls; the raw SELECT strings
     * repeat tb_image_group inline.
     */
    private static final String tbName="tb_image_group";

    /**
     * 转义单引号，避免拼接SQL时被注入
     */
    private static String escape(String value){
        // Doubles every single quote so the value fits inside a '...'-quoted SQL literal; a null
        // argument becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 增加一个图集
     * @param obj 图集实体
     */
    public static long addImageGroup(TbImageGroupObj obj){
        ContentValues values=new ContentValues();
        values.put("code", obj.getCode());
        values.put("name", obj.getName());
        values.put("nameLanguage", obj.getNameLanguage());
        values.put("img", obj.getImg());
        values.put("title", obj.getTitle());
        values.put("bgColor", obj.getBgColor());
        values.put("btColor", obj.getBtColor());
        // createdAt and updatedAt are taken from the object, not from the current time; change()
        // and getImageGroups() handle them as longs.
        values.put("createdAt",obj.getCreatedAt());
        values.put("updatedAt",obj.getUpdatedAt());
        return insert(tbName, null, values);
    }
    /**
     * 更改图集更新时间
     * @param code 图集的编码
     * @param updatedAt 更新时间
     */
    public static long change(String code,long updatedAt){
        ContentValues values=new ContentValues();
        values.put("updatedAt", updatedAt);
        // Only updatedAt is written, which moves the group within the updatedAt DESC order of
        // getImageGroups().
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 更改图集名称语言
     * @param code 图集表编码
     * @param nameLanguage 图集语言
     */
    public static long changeLanguage(String code, String nameLanguage){
        ContentValues values=new ContentValues();
        values.put("nameLanguage", nameLanguage);
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 根据名称查找图集
     * @param name 图集名称
     * @return false或true
     */
    public static boolean containsName(String name){
        boolean isContainsCode=false;
        // The inner select gives 1 when a group with this name exists, and ifnull turns its NULL
        // into 0 otherwise, so exactly one row with 1 or 0 comes back.
        Cursor cursor=rawQueryCursor("select ifnull((select 1 from tb_image_group where `name`='"+escape(name)+"' limit 1), 0)");
        if (cursor!=null){
            try {
                if(cursor.moveToNext()){
                    isContainsCode=cursor.getInt(0)==1;
                }
            }finally {
                cursor.close();
            }
        }
        return isContainsCode;
    }
    /**
     * 获取当前的图集
     * @param code 图集唯一码
     * @return 返回数据
     */
    public static TbImageGroupObj getImageGroup(String code) {
        String sql="Select * From tb_image_group Where `code`='"+escape(code)+"'";
        return getImageGroupNO1(sql);
    }
    /**
     * 获取一个图集对象
     * @param name 图集名称
     * @return 返回图集对象
     */
    public static TbImageGroupObj getImageGroupByName(String name){
        String sql="Select * From tb_image_group Where `name`='"+escape(name)+"'";
        // No ORDER BY is given, so if several groups share a name, the one kept is whichever
        // SQLite returns first.
        return getImageGroupNO1(sql);
    }
    /**
     * 有结果的情况只返回第一个。
     * @param sql 查询语句
     * @return 找到返回图集，未找到返回null
     */
    private static TbImageGroupObj getImageGroupNO1(String sql){
        TbImageGroupObj tbImage=null;
        List<TbImageGroupObj> list= getImageGroups(sql);
        if(list!=null&&list.size()>0){
            tbImage= list.get(0);
        }
        return tbImage;
    }
    /**
     * 根据查询语句获得图集
     * @return 查询失败返回null
     */
    public static List<TbImageGroupObj> getImageGroups(String sql) {
        List<TbImageGroupObj> images=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                // Stays null when no cursor is produced; an empty list means no matching rows.
                images = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TbImageGroupObj image = new TbImageGroupObj();
                    image.setCode(getStringByColumn(cursor, "code"));
                    image.setName(getStringByColumn(cursor, "name"));
                    image.setImg(getStringByColumn(cursor, "img"));
                    image.setNameLanguage(getStringByColumn(cursor, "nameLanguage"));
                    image.setTitle(getStringByColumn(cursor, "title"));
                    image.setBgColor(getStringByColumn(cursor, "bgColor"));
                    image.setBtColor(getStringByColumn(cursor, "btColor"));
                    // createdAt and updatedAt are read with direct getLong calls on their column
                    // indexes, so any query passed in must select both columns.
                    image.setCreatedAt(cursor.getLong(cursor.getColumnIndex("createdAt")));
                    image.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updatedAt")));
                    images.add(image);
                }
            }finally {
                cursor.close();
            }
        }
        return images;
    }
    /**
     * 获得以名称为键的所有图集
     * @return 不为空
     */
    public static HashMap<String,TbImageGroupObj> getImageGroupsNameHashMap() {
        // Created up front so the method returns an empty map, never null, when the query fails or
        // finds nothing.
        HashMap<String, TbImageGroupObj> nameMap = new HashMap<>();
        List<TbImageGroupObj> arrayList = getImageGroups();
        if (arrayList != null) {
            for (TbImageGroupObj imageGroup : arrayList) {
                // A later group with the same name replaces an earlier one; since the list runs in
                // updatedAt DESC order, the group with the smallest updatedAt is the one kept,
                // e.g. groups at 200 and 100 leave the 100 entry.
                nameMap.put(imageGroup.name, imageGroup);
            }
        }
        return nameMap;
    }
    /**
     * 获得所有的图集
     * @return 查询失败返回null
     */
    public static List<TbImageGroupObj> getImageGroups() {
        String sql="Select * From tb_image_group ORDER BY `updatedAt` DESC";
        return getImageGroups(sql);
    }
    /**
     * 获得本地图集的nameSet
     * @return 本地图集的nameSet
     */
    public static HashSet<String> getImageGroupsNameLocal(){
        // Keeps groups whose img does not start with http; rows with a NULL img are also left out
        // by NOT LIKE.
        String sql="Select name From tb_image_group Where `img` not like 'http%'";
        HashSet<String> imageViewDBObjSet=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                imageViewDBObjSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    imageViewDBObjSet.add(getStringByColumn(cursor, "name"));
                }
            }finally {
                cursor.close();
            }
        }
        return imageViewDBObjSet;
    }
    /**
     * 获得所有图集的nameSet
     * @return 所有图集的nameSet
     */
    public static HashSet<String> getImageGroupsNameSet(){
        // No filter here, unlike getImageGroupsNameLocal: every group's name is collected, with
        // duplicates collapsed by the set.
        String sql="Select name From tb_image_group";
        HashSet<String> imageViewDBObjSet=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                imageViewDBObjSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    imageViewDBObjSet.add(getStringByColumn(cursor, "name"));
                }
            }finally {
                cursor.close();
            }
        }
        return imageViewDBObjSet;
    }

}
