/*
 * Holds app-wide constants and builds resource download URLs and local storage paths. The URL
 * builders append an encoded object name and "?alt=media" to getUrlHome, which a system property
 * can override. Each local path getter creates its folder before returning it with a trailing
 * separator, so callers can append a file name directly. KEY and isRoot are computed once when the
 * class loads, from KeyManager and GameConfigUtil, so both must be usable at first access to this
 * class.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FileUtil;

import java.io.File;

public class AppConstantUtil extends ConstantUtil {

    public static final String PAPER_GAME_FREE_CONFIG_TAG="game_free_config";
    public static final String GAME_FREE_UPLOAD_RES_PATH="game_free_res/android/res";
    public static final String GAME_FREE_UPLOAD_IMAGES_PATH="game_free_res/android/images";

    public static final String Broadcast_UPDATE_ACTION ="INDEX_UPDATE_ACTION";//首页刷新

    public static final String URL_HOME_CONFIG="https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/config%2Fdiamond_res_online.config?alt=media";
    public static final String URL_HOME_CONFIG_TEST="https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/config%2Fdiamond_res_online_test.config?alt=media";
    public static final String URL_HOME_CONFIG_v2="https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/config%2Fdiamond_res_online_v2.config?alt=media";
    /**
     * getUrlConfig builds the same v3 config object name on getUrlHome rather than using this
     * constant, so only getUrlConfig follows the server override.
     */
    public static final String URL_HOME_CONFIG_v3="https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/config%2Fdiamond_res_online_v3.config?alt=media";

    private static final String URL_HOME = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/";
    private static final String URL_TJ_HOME = "res%2F";
    private static final String URL_IMAGE_HOME = "res_img%2F";
    private static final String URL_GROUP_IMAGE_HOME = "res_group_img%2F";
    public static final Typeface typeface = null;
    /**
     * GameFreeSizePreView multiplies size by this to enlarge the drawn texture: size 50 at scale 1
     * gives a half-edge of about 55.3 px.
     */
    public static final float TEXTURE_SCALE =1.1052631f;
    /**
     * A shared draw filter that turns on anti-aliasing and bitmap filtering. Views set it on their
     * canvas before drawing textures.
     */
    public static final PaintFlagsDrawFilter paintFlagsDrawFilter =new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    /**
     * Evaluated once at class initialisation; later calls to getKey build a fresh KeyManager
     * instead of reading this field.
     */
    public static final String KEY = getKey();
    public static final String SYS_TEXTURE_GROUP_CODE="0000-0000-0000-0000";
    /**
     * Read once when the class loads. Later changes to the IS_ROOT_MODE config are not seen
     * through this field.
     */
    public static final boolean isRoot = (boolean) GameConfigUtil.IS_ROOT_MODE.getValue();
    /**
     * Always returns false.
     */
    public static boolean isDebug(){
       return false;
    }

    public static String getRootPath(){
        // Lives under the app path from ConstantUtil, not the files path that the game resource
        // folders below use.
        String str= ConstantUtil.getMyAppPath()+"root"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }



    public static String getKey() {
        return new KeyManager(0).get();
    }

    /**
     * 获取 res 资源的 url
     * @param name res 名
     * @return String
     */
    public static String getUrlTjHome(String name){
        // For a name "a.png" this gives the base URL + "res%2Fa.png?alt=media". %2F is the encoded
        // "/" inside the object path.
        return getUrlHome()+URL_TJ_HOME+name+"?alt=media";
    }

    public static String getUrlImageHome(String name){
        return getUrlHome()+URL_IMAGE_HOME+name+"?alt=media";
    }


    public static String getUrlGroupImageHome(String name){
        return getUrlHome()+URL_GROUP_IMAGE_HOME+name+"?alt=media";
    }

    /**
     * The resource server's base URL: URL_HOME, unless the system property res.server.url names
     * another (the start command and the tests point it at a stand-in server on this machine).
     */
    public static String getUrlHome(){
        return System.getProperty("res.server.url", URL_HOME);
    }

    /**
     * The online config, read by the update check and by the downloader service.
     */
    public static String getUrlConfig(){
        // Built on getUrlHome, so the res.server.url override redirects the config download as
        // well.
        return getUrlHome()+"config%2Fdiamond_res_online_v3.config?alt=media";
    }

    /**
     * 获取游戏资源路径
     */
    public static String getGameResPath(){
        // Every folder getter repeats this pattern: join segments under the files path, create the
        // directory on each call, and return it with a trailing separator.
        String str= ConstantUtil.getFilesPath()+"gameRes"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    /**
     * 获取游戏资源图片路径
     */
    public static String getGameResImagePath(){
        String str=ConstantUtil.getFilesPath()+"gameRes"+File.separator+"image"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    /**
     * 获取游戏资源分组图片路径
     */
    public static String getGameResGroupImagePath(){
        String str=ConstantUtil.getFilesPath()+"gameRes"+File.separator+"group_image"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    /**
     *  获取游戏配置文件路径
     */
    public static String getGameConfigPath(){
        String str= ConstantUtil.getFilesPath()+"config"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }


    /**
     * 获取游戏资源纹理路径
     */
    public static String getTexturePath(){
        String str=ConstantUtil.getFilesPath()+"gameRes"+File.separator+"texture"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    public static String getFileImageGamePath() {
        // Sits under the image files path rather than the files path, unlike the other game
        // folders.
        String str=ConstantUtil.getImageFilesPath()+"game"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    //分享图片缓存
    public static String getShareImagePath(){
        String str=ConstantUtil.getFilesPath()+"share"+File.separator+"images"+File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    //分享视频缓存
    public static String getShareVideoPath() {
        String str = ConstantUtil.getFilesPath() + "share" + File.separator + "videos" + File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    public static String getGameFreeIndexImagePath() {
        String str = ConstantUtil.getFilesPath() + "game_free" + File.separator + "index_image" + File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    public static String getGameFreeResConfigPath() {
        String str = ConstantUtil.getFilesPath() + "game_free" + File.separator + "res_config" + File.separator;
        FileUtil.createFolder(str);
        return str;
    }

    public static String getGameFreeUploadResPath(){
        // Returns a relative path with the app version as its last segment and no trailing
        // separator. Nothing is created on disk here.
        return GAME_FREE_UPLOAD_RES_PATH+File.separator+DeviceUtil.getAppVersion();
    }

    public static String getGameFreeUploadImagesPath(){
        return GAME_FREE_UPLOAD_IMAGES_PATH+File.separator+DeviceUtil.getAppVersion();
    }
}
