/*
 * Stores and reads game configuration rows in the tb_game_config table through the static insert,
 * update, delete and query helpers inherited from TbBaseDAO. Each change method rewrites one
 * column of every row matching a code and stamps change_time with the current time from
 * DateTimeUtil, while addGameConfig stamps both first_time and change_time. Lookups build a SQL
 * string, quote text values through escape, and pass it to getGameConfigs(String), which maps each
 * cursor row onto a TbGameConfigObj. The single-result lookups go through getGameConfigNO1, which
 * keeps the first row or returns null.
 */
package com.ixtafen.color.crystal.tinting.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.tjbaobao.framework.database.dao.TbBaseDAO;
import com.tjbaobao.framework.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 游戏配置
 * @see com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj
 */
public class TbGameConfigDAO extends TbBaseDAO{

    /**
     * Table name used by the ContentValues-based insert, update and delete calls; the raw SELECT
     * strings spell the same name inline, so both must change together.
     */
    private static final String tbName="tb_game_config";

    /**
     * 转义单引号，避免拼接SQL时被注入
     */
    private static String escape(String value){
        // Doubles every single quote so the value can sit inside a '...'-quoted SQL literal, e.g.
        // it's becomes it''s; String.valueOf turns a null argument into the text null, so a null
        // code searches for that literal text.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 增加一个游戏配置
     * @param obj 游戏配置实体
     */
    public static long addGameConfig(TbGameConfigObj obj){
        ContentValues values=new ContentValues();
        values.put("code", obj.getCode());
        values.put("state",obj.getState());
        values.put("circle_num",obj.getCircleNum());
        values.put("image_code",obj.getImageCode());
        values.put("colors",obj.getColors());
        values.put("bgColor",obj.getBgColor());
        values.put("bgImage",obj.getBgImage());
        values.put("bgGradient_head",obj.getBgGradient_head());
        values.put("bgGradient_foot",obj.getBgGradient_foot());
        values.put("bgType",obj.getBgType());
        values.put("game_time",obj.getGameTime());
        values.put("game_progress",obj.getGameProgress());
        values.put("index_path",obj.getIndexPath());
        values.put("path",obj.getPath());
        // first_time and change_time each call getNowMsTime separately, so the two stamps can
        // differ slightly; the change methods below only move change_time.
        values.put("first_time", DateTimeUtil.getNowMsTime());
        values.put("change_time",DateTimeUtil.getNowMsTime());
        // Returns the value of the inherited insert call for tb_game_config.
        return insert(tbName, null, values);
    }
    /**
     * 改变背景颜色
     * @param code 游戏配置的code
     * @param bgColor 背景颜色
     */
    public static long changeBgColor(String code, String bgColor){
        ContentValues values=new ContentValues();
        values.put("bgColor", bgColor);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        // The code is passed as a bound argument, so every row sharing this code gets the new
        // colour and a fresh change_time.
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 修改游戏进度信息
     * @param code  bin的Code
     * @param gameProgress 游戏进度
     */
    public static long changeGameProgress(String code, float gameProgress){
        ContentValues values=new ContentValues();
        // Stored as a float; getGameConfigs reads it back with getFloatByColumn.
        values.put("game_progress", gameProgress);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 修改游戏时间
     * @param code  bin的Code
     * @param gameTime 游戏时间
     */
    public static long changeGameTime(String code, int gameTime){
        ContentValues values=new ContentValues();
        values.put("game_time", gameTime);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 修改播放的文件
     * @param code 播放的index文件的code
     * @param indexPath 播放文件
     */
    public static long changeIndexPath(String code, String indexPath){
        ContentValues values=new ContentValues();
        values.put("index_path", indexPath);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 修改bin图的状态
     * @param code  bin的Code
     * @param state 更改的状态值
     */
    public static long changeState(String code,int state){
        ContentValues values=new ContentValues();
        values.put("state", state);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 删除一个游戏配置
     * @param code bin图配置的code
     */
    public static long delGameConfig(String code){
        // Removes every row whose code equals the argument and returns what the inherited delete
        // reports.
        return delete(tbName, "code=?", new String[]{code});
    }
    /**
     * 通过Code获得游戏配置
     * @param code 游戏配置的Code
     */
    public static TbGameConfigObj getGameConfigByCode(String code){
        // No ORDER BY is given, so if several rows share the code, which one getGameConfigNO1
        // keeps is left to SQLite.
        String sql="Select * From tb_game_config Where `code`='"+escape(code)+"'";
        return getGameConfigNO1(sql);
    }
    /**
     * 通过图片ID获得游戏配置
     * @param imageCode 图片ID
     * @return 找到返回游戏配置，未找到返回null
     */
    public static TbGameConfigObj getGameConfigByImgCode(String imageCode){
        // Sorting by change_time DESC makes the first row, the only one kept, the most recently
        // changed configuration for this image.
        String sql="Select * From tb_game_config Where `image_code`='"+escape(imageCode)+"' order by `change_time` DESC";
        return getGameConfigNO1(sql);
    }
    /**
     * BinConfig 有结果的情况只返回第一个。
     * @param sql 查询语句
     * @return 找到返回游戏配置，未找到返回null
     */
    private static TbGameConfigObj getGameConfigNO1(String sql){
        TbGameConfigObj gameConfig=null;
        ArrayList<TbGameConfigObj> list=getGameConfigs(sql);
        // A null list means the query produced no cursor and an empty list means no rows; both
        // give null.
        if(list!=null&&list.size()>0){
            gameConfig=list.get(0);
        }
        return gameConfig;
    }
    /**
     * 获得所有的Name
     */
    public static HashSet<String> getGameConfigNameSet(){
        HashSet<String> nameSet=null;
        // Only image_code is selected, so the set holds image codes despite the method name;
        // duplicate codes collapse into one entry.
        Cursor cursor=rawQueryCursor("Select image_code From tb_game_config");
        if(cursor!=null){
            try{
                // The set is created only once a cursor exists, so a null cursor yields null while
                // zero rows yield an empty set.
                nameSet=new HashSet<>();
                while (cursor.moveToNext()){
                    nameSet.add(TbBaseDAO.getStringByColumn(cursor, "image_code"));
                }
            }finally {
                // Closing in finally releases the cursor even if a column read throws.
                cursor.close();
            }
        }
        return nameSet;
    }
    /**
     * 通过图片ID获得游戏配置
     * @param imageCode 图片ID
     * @param state 游戏状态
     * @return 找到返回游戏配置，未找到返回null
     */
    public static TbGameConfigObj getGameConfigByImgCode(String imageCode,int state){
        // state is an int and is concatenated unquoted; e.g. image code abc and state 2 give Where
        // `image_code`='abc' and `state`=2 order by `change_time` DESC, so the newest matching row
        // wins.
        String sql="Select * From tb_game_config Where `image_code`='"+escape(imageCode)+"' and `state`="+state+" order by `change_time` DESC";
        return getGameConfigNO1(sql);
    }
    /**
     * 根据查询语句获得游戏配置
     * @return 查询失败返回null
     */
    public static ArrayList<TbGameConfigObj> getGameConfigs(String sql) {
        // Stays null when rawQueryCursor gives no cursor, which the callers treat as a failed
        // query.
        ArrayList<TbGameConfigObj> gameConfigs=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null){
            try{
                gameConfigs=new ArrayList<>();
                // Columns are read by name, so any SQL passed in must select all of these columns,
                // as the Select * queries here do.
                while(cursor.moveToNext()) {
                    TbGameConfigObj gameConfig=new TbGameConfigObj();
                    gameConfig.setCode(getStringByColumn(cursor, "code"));
                    gameConfig.setState(getIntByColumn(cursor, "state"));
                    gameConfig.setCircleNum(getIntByColumn(cursor, "circle_num"));
                    gameConfig.setImageCode(getStringByColumn(cursor, "image_code"));
                    gameConfig.setColors(getStringByColumn(cursor, "colors"));
                    gameConfig.setBgColor(getStringByColumn(cursor, "bgColor"));
                    gameConfig.setBgImage(getStringByColumn(cursor,"bgImage"));
                    gameConfig.setBgGradient_head(getStringByColumn(cursor, "bgGradient_head"));
                    gameConfig.setBgGradient_foot(getStringByColumn(cursor, "bgGradient_foot"));
                    gameConfig.setBgType(getIntByColumn(cursor, "bgType"));
                    gameConfig.setGameTime(getIntByColumn(cursor, "game_time"));
                    gameConfig.setGameProgress(getFloatByColumn(cursor, "game_progress"));
                    gameConfig.setIndexPath(getStringByColumn(cursor, "index_path"));
                    gameConfig.setPath(getStringByColumn(cursor, "path"));
                    // Both timestamps are read back as strings although they are written from
                    // DateTimeUtil values.
                    gameConfig.setFirstTime(getStringByColumn(cursor, "first_time"));
                    gameConfig.setChangeTime(getStringByColumn(cursor, "change_time"));
                    gameConfigs.add(gameConfig);
                }
            }finally {
                cursor.close();
            }
        }
        return gameConfigs;
    }
    /**
     * 获得所有游戏配置
     * @return 查询失败返回null
     */
    public static ArrayList<TbGameConfigObj> getGameConfigs(){
        // Most recently changed configurations come first.
        String sql="Select * From tb_game_config ORDER BY `change_time` DESC";
        return getGameConfigs(sql);
    }



}
