/*
 * Keeps the local catalogue of images in tb_image: inserting rows, rewriting single columns by
 * code or group code, checking whether a code exists, and listing rows or names. Every update also
 * stamps change_time with DateTimeUtil's current time. Queries are built as SQL strings with text
 * values passed through escape, and full-row results are mapped by the private getImages(String),
 * which getImageNO1 narrows to the first row or null. Name-only and existence queries read their
 * cursors directly and close them in finally.
 */
package com.ixtafen.color.crystal.tinting.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.tjbaobao.framework.database.dao.TbBaseDAO;
import com.tjbaobao.framework.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 图片表
 * @see com.ixtafen.color.crystal.tinting.database.obj.TbImageObj
 */
public class TbImageDAO extends TbBaseDAO{


    /**
     * Table name used by the ContentValues-based insert and update calls; the raw SELECT strings
     * repeat tb_image inline, so both must change together.
     */
    private static final String tbName="tb_image";

    /**
     * 转义单引号，避免拼接SQL时被注入
     */
    private static String escape(String value){
        // Doubles every single quote so the value fits inside a '...'-quoted SQL literal, e.g.
        // it's becomes it''s; a null argument becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 增加一张图片
     * @param obj 图片实体
     */
    public static long addImage(TbImageObj obj){
        ContentValues values=new ContentValues();
        values.put("code", obj.getCode());
        // name, showAt, layerNum and lockType are read as public fields of TbImageObj rather than
        // through getters; getImages writes them back the same way.
        values.put("name", obj.name);
        values.put("path", obj.getPath());
        values.put("circle_num", obj.getCircleNum());
        values.put("type", obj.getType());
        values.put("price", obj.getPrice());
        values.put("state",obj.getState());
        values.put("color_group_size",obj.getColorGroupSize());
        values.put("index_path",obj.getIndexPath());
        values.put("group_code",obj.getGroupCode());
        values.put("version",obj.getVersion());
        // Only change_time is stamped on insert; no first-time column is set for this table.
        values.put("change_time", DateTimeUtil.getNowMsTime());
        values.put("showAt", obj.showAt);
        values.put("layer_num", obj.layerNum);
        values.put("lock_type", obj.lockType);
        return insert(tbName, null, values);
    }
    /**
     * 更改图片类型和显示时间
     * @param code 图片的唯一码
     * @param type 图片类型
     * @param showAt 显示时间
     */
    public static long change(String code,int type, long showAt){
        // Sets type and showAt in one update, so the image's position in getImages(), which sorts
        // by showAt, moves together with its type.
        ContentValues values=new ContentValues();
        values.put("type", type);
        values.put("showAt",showAt);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 更改GroupCode
     */
    public static long changeGroupCode(String code, String groupCode){
        ContentValues values=new ContentValues();
        values.put("group_code", groupCode);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        // Every image carrying this code moves to the new group_code.
        return update(tbName, values, "code=? ", new String[]{code});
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
     * 更改图层数量
     */
    public static long changeLayerNum(String code, int layerNum){
        ContentValues values=new ContentValues();
        values.put("layer_num", layerNum);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 更改图片路径
     */
    public static long changePath(String code, String path){
        ContentValues values=new ContentValues();
        values.put("path", path);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 更改图片状态
     * @param code 图片的唯一码
     * @param state 更改的状态
     */
    public static long changeState(String code,int state){
        ContentValues values=new ContentValues();
        values.put("state", state);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=? ", new String[]{code});
    }
    /**
     * 按图集更改图片状态
     */
    public static long changeStateByGroup(String groupCode ,int state){
        ContentValues values=new ContentValues();
        values.put("state", state);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        // Matches on group_code, so every image of one group gets the same state in a single
        // statement.
        return update(tbName, values, "group_code=? ", new String[]{groupCode});
    }
    /**
     * 将类型为1的图片全部改为类型2
     */
    public static long changeToVideo(){
        ContentValues values=new ContentValues();
        // Every row whose type is 1 becomes type 2; the match value 1 is passed as a bound text
        // argument.
        values.put("type", 2);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "type=? ", new String[]{"1"});
    }
    /**
     * 更改图片类型
     * @param code 图片的唯一码
     * @param type 更改的类型
     */
    public static long changeType(String code,String type){
        ContentValues values=new ContentValues();
        // Unlike change(), the type arrives here as a String and is stored as given.
        values.put("type", type);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 更改版本
     * @param code 图片的唯一码
     * @param version 更改的版本
     */
    public static long changeVersion(String code, int version){
        ContentValues values=new ContentValues();
        values.put("version", version);
        values.put("change_time", DateTimeUtil.getNowMsTime());
        return update(tbName, values, "code=?", new String[]{code});
    }
    /**
     * 根据code查找图片
     * @param code 图片的Code
     * @return false或true
     */
    public static boolean containsCode(String code){
        boolean isContainsCode=false;
        // The inner select returns 1 when a row with this code exists and NULL otherwise; ifnull
        // turns NULL into 0, so the outer query always yields exactly one row, e.g. an unknown
        // code gives 0 and therefore false.
        Cursor cursor=rawQueryCursor("select ifnull((select 1 from tb_image where `code`='"+escape(code)+"' limit 1), 0)");
        if (cursor!=null){
            try {
                if(cursor.moveToNext()){
                    // Column 0 is the only column of that single row.
                    isContainsCode=cursor.getInt(0)==1;
                }
            }finally {
                cursor.close();
            }
        }
        return isContainsCode;
    }
    /**
     * 根据code查找图层数为0的图片
     * @param code 图片的Code
     * @return false或true
     */
    public static boolean containsLayerNum0(String code){
        boolean isContainsCode=false;
        // Same one-row 1-or-0 query, true only when the code exists and its layer_num is 0; a
        // matching row with layer_num 3 gives 0 and false.
        String sql="select ifnull((select 1 from tb_image where `code`='"+escape(code)+"' And `layer_num`=0 limit 1), 0)";
        Cursor cursor=rawQueryCursor(sql);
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
     * 根据图片Code获取图片
     */
    public static TbImageObj getImageByCode(String code) {
        String sql="Select * From tb_image Where `code`='"+escape(code)+"'";
        return getImageNO1(sql);
    }
    /**
     * 根据图片名称获取图片
     */
    public static TbImageObj getImageByName(String name) {
        String sql="Select * From tb_image Where `name`='"+escape(name)+"'";
        // No ORDER BY is given, so if several images share a name, the row kept is whichever
        // SQLite returns first.
        return getImageNO1(sql);
    }
    /**
     * 根据图集ID查找图片
     * @param groupCode 图集ID
     * @return 图片列表，查询失败返回null
     */
    public static ArrayList<TbImageObj> getImageGroupsByGroupCode(String groupCode){
        // Returns every image of the group, an empty list when none match, or null when no cursor
        // is produced.
        String sql="Select * From tb_image Where `group_code`='"+escape(groupCode)+"'";
        return getImages(sql);
    }
    /**
     * 有结果的情况只返回第一个。
     * @param sql 查询语句
     * @return 找到返回图片，未找到返回null
     */
    private static TbImageObj getImageNO1(String sql){
        TbImageObj tbImage=null;
        ArrayList<TbImageObj> list=getImages(sql);
        // A null list means no cursor and an empty list means no rows; both give null.
        if(list!=null&&list.size()>0){
            tbImage= list.get(0);
        }
        return tbImage;
    }
    /**
     * 获得所有图片的nameSet
     * @return 所有图片的nameSet
     */
    public static HashSet<String> getImageNameLocal(){
        String sql="Select name From tb_image";
        HashSet<String> imageViewDBObjSet=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                // The set is created only once a cursor exists, so a null cursor yields null while
                // zero rows yield an empty set.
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
     * 获得本地且图层数为0的图片的nameSet
     * @return 符合条件的图片的nameSet
     */
    public static HashSet<String> getImageNameLocalAndLayerNum0(){
        // Keeps names whose index_path does not start with http (SQLite's LIKE ignores ASCII case,
        // so HTTP also counts) and whose layer_num is 0; a row with a NULL index_path fails the
        // NOT LIKE test and is left out.
        String sql="Select name From tb_image Where `index_path` not like 'http%' And `layer_num`=0";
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
     * 根据查询语句获得图片
     * @return 查询失败返回null
     */
    private static ArrayList<TbImageObj> getImages(String sql) {
        ArrayList<TbImageObj> images=null;
        Cursor cursor= rawQueryCursor(sql);
        if(cursor!=null) {
            try{
                // Stays null when rawQueryCursor gives no cursor; otherwise an empty list means no
                // matching rows.
                images = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TbImageObj image = new TbImageObj();
                    image.setCode(getStringByColumn(cursor, "code"));
                    image.name=TbImageDAO.getStringByColumn(cursor,"name");
                    image.setPath(getStringByColumn(cursor, "path"));
                    image.setCircleNum(getIntByColumn(cursor, "circle_num"));
                    image.setType(getIntByColumn(cursor, "type"));
                    image.setPrice(getFloatByColumn(cursor, "price"));
                    image.setState(getIntByColumn(cursor, "state"));
                    image.setColorGroupSize(getIntByColumn(cursor, "color_group_size"));
                    image.setChangeTime(getStringByColumn(cursor, "change_time"));
                    image.setIndexPath(getStringByColumn(cursor, "index_path"));
                    image.setGroupCode(getStringByColumn(cursor, "group_code"));
                    image.setVersion(getIntByColumn(cursor, "version"));
                    // showAt is read with a direct getLong on its column index, so the query
                    // passed in must select showAt, as Select * does.
                    image.showAt = cursor.getLong(cursor.getColumnIndex("showAt"));
                    image.layerNum = getIntByColumn(cursor, "layer_num");
                    image.lockType = getStringByColumn(cursor, "lock_type");
                    images.add(image);
                }
            }finally {
                cursor.close();
            }
        }
        return images;
    }
    /**
     * 获得所有的图片
     * @return 查询失败返回null
     */
    public static ArrayList<TbImageObj> getImages() {
        // Images with the largest showAt come first.
        String sql="Select * From tb_image ORDER BY `showAt` DESC";
        return getImages(sql);
    }

}
