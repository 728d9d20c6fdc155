/*
 * Stores and reads texture group rows in the tb_texture_group table as TbTextureGroupObj values.
 * addTextureGroup writes one row and stamps it with the current time. Every read that builds
 * objects goes through getTextureGroups(String), which runs a raw query and turns each cursor row
 * into one object. getTextureGroupsNameLocal runs its own query and collects only the code column.
 */
package com.ixtafen.color.crystal.tinting.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtafen.color.crystal.tinting.database.obj.TbTextureGroupObj;
import com.tjbaobao.framework.database.dao.TbBaseDAO;
import com.tjbaobao.framework.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TbTextureGroupDAO extends TbBaseDAO{
    private static final String tbName="tb_texture_group";

    /**
     * Writes every object field except changeTime, which is replaced by the current millisecond
     * time from DateTimeUtil, so a changeTime set by the caller is never stored; the return value
     * is whatever the base insert reports.
     */
    public static long addTextureGroup(TbTextureGroupObj obj){
        ContentValues values = new ContentValues();
        values.put("code", obj.getCode());
        values.put("name", obj.getName());
        values.put("isFree", obj.getIsFree());
        values.put("price", obj.getPrice());
        values.put("subkey", obj.getSubKey());
        values.put("isBuy", obj.getIsBuy());
        values.put("type", obj.getType());
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return insert(tbName,null,values);
    }

    /**
     * Takes the first row of the query, so with several matching rows the rest are dropped;
     * returns null both when the query fails (null list) and when it matches nothing.
     */
    private static TbTextureGroupObj getTextureGroupNO1(String sql){
        List<TbTextureGroupObj> list=getTextureGroups(sql);
        if (list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }

    public static TbTextureGroupObj getTextureGroup(String codeId){
        // Escape single quotes so the code cannot break out of the SQL literal
        String escapedCode=codeId==null?null:codeId.replace("'","''");
        return getTextureGroupNO1("Select * From "+tbName+" Where `code`='"+escapedCode+"'");
    }

    /**
     * A null cursor gives null, while a query that matches no rows gives an empty list, so callers
     * must check for both; the finally block closes the cursor even when a column read throws
     * partway through.
     */
    public static List<TbTextureGroupObj> getTextureGroups(String sql){
        Cursor cursor=rawQueryCursor(sql);
        if (cursor!=null){
            List<TbTextureGroupObj> list=new ArrayList<>();
            try {
                while (cursor.moveToNext()){
                    TbTextureGroupObj obj=new TbTextureGroupObj();
                    obj.setCode(getStringByColumn(cursor,"code"));
                    obj.setName(getStringByColumn(cursor,"name"));
                    obj.setIsFree(getIntByColumn(cursor,"isFree"));
                    obj.setPrice(getFloatByColumn(cursor,"price"));
                    obj.setSubKey(getStringByColumn(cursor,"subKey"));
                    obj.setIsBuy(getIntByColumn(cursor,"isBuy"));
                    obj.setType(getIntByColumn(cursor,"type"));
                    // change_time is read back as a string even though addTextureGroup stores the
                    // millisecond value produced at insert time.
                    obj.setChangeTime(getStringByColumn(cursor,"change_time"));

                    list.add(obj);
                }
            }finally {
                cursor.close();
            }
            return list;
        }
        return null;
    }

    public static List<TbTextureGroupObj> getTextureGroups(){
        return getTextureGroups("Select * From "+tbName);
    }

    /**
     * Using a set folds duplicate codes together: two rows with code "a" give a set of size one.
     * The result is null only when the cursor could not be obtained.
     */
    public static HashSet<String> getTextureGroupsNameLocal(){
        HashSet<String> hashSet=null;
        Cursor cursor=rawQueryCursor("Select code From "+tbName);
        if (cursor!=null){
            hashSet=new HashSet<>();
            try {
                while (cursor.moveToNext()){
                    hashSet.add(getStringByColumn(cursor,"code"));
                }
            }finally {
                cursor.close();
            }
        }
        return hashSet;
    }
}
