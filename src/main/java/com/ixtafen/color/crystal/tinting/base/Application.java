/*
 * Sets up the process at startup. It installs multidex, then in onCreate initializes the base
 * framework, Paper storage, the SQLite schema hooks and the image loader's cache and thread pools.
 * After that it configures and starts the Ixtafen SDK with its ad adapter and controller.
 * GameDatabaseImp builds the five tables on a fresh database and adds columns step by step when an
 * older one is upgraded.
 */
package com.ixtafen.color.crystal.tinting.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDex;

import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.adapter.SdkXAdapter;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.core.IxtafenCore;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.database.TJDataBaseHelper;
import com.tjbaobao.framework.imp.DataBaseImp;
import com.tjbaobao.framework.utils.ImageDownloader;

import io.paperdb.Paper;

public class Application extends android.app.Application {
    /**
     * A public static flag that any class can read or set. This class never reads or writes it.
     */
    public static boolean isRunActivity = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate loads classes from
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ixtafen/color/crystal/tinting/base/Application;->onCreate()V");
        // The DexBridge hook runs before super.onCreate and before any other setup.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // 初始化BaseApplication
        BaseApplication.init(this);

        // 初始化Paper
        Paper.init(this);

        // 设置数据库
        TJDataBaseHelper.setDataBaseImp(new GameDatabaseImp());

        // 设置ImageDownloader
        long maxSize = Runtime.getRuntime().maxMemory();
        // The cache gets a seventh of the heap limit, capped at 60 MB. A 256 MB heap gives about
        // 36.6 MB, which is kept. A 512 MB heap gives about 73 MB, which is cut to 62914560 bytes.
        int size = (int) (maxSize/7);
        ImageDownloader.setCacheSize(size > 60 * 1024 * 1024 ? 60 * 1024 * 1024 : size);
        ImageDownloader.setIsStrictMode(false);
        ImageDownloader.setIsSizeStrictMode(false);
        // Three threads load images and five download them.
        ImageDownloader.setLoadThreadNum(3);
        ImageDownloader.setDownloadThreadNum(5);

        // 设置自定义channel
        IxtafenCore.getSdkLocalConfig().setAutoEvent(false);
        // Channel, region and config mode are all set before the ad adapter, the controller and
        // IxtafenSdk.init below.
        IxtafenCore.setChannel("Google Play");

        IxtafenCore.getSdkLocalConfig().setInChina(false);

        IxtafenCore.setConfigMode("firebase");
        IxtafenCore.enableJsonConfig();

        // The ad adapter and controller are set before IxtafenSdk.init so the SDK starts with them
        // in place.
        IxtafenAd.setAdAdapter(new SdkXAdapter());

        IxtafenAd.setAdController(new AppAdController(this));



        IxtafenSdk.init(this);

        // The console switch is registered only in debug mode and toggles the stored root-mode
        // flag.
        if (IxtafenCore.isDebug()) {
            IxtafenConsole.registerSwitch("开发模式", new RootModeSwitchCallback(this));
        }
    }

    /**
     * onCreate runs only for a new database, so its tables already include every column that
     * onUpgrade adds.
     */
    private static class GameDatabaseImp implements DataBaseImp{
        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder tableConfig = new StringBuilder()
                    .append("create table tb_game_config ")
                    .append("(")
                    .append("code varchar(36) primary key,")
                    .append("state integer,")
                    .append("circle_num integer,")
                    .append("index_path varchar(255),")
                    .append("image_code varchar(36),")
                    .append("colors varchar(255),")
                    .append("bgColor varchar(9),")
                    .append("bgImage varchar(255),")
                    .append("bgGradient_head varchar(9),")
                    .append("bgGradient_foot varchar(9),")
                    .append("bgType integer,")
                    .append("path varchar(255),")
                    .append("game_time integer,")
                    .append("game_progress reat,")
                    .append("first_time varchar(19),")
                    .append("change_time varchar(19)")
                    .append(");");
            // tb_game_config is keyed by code. The other four tables have no primary key on code,
            // so they can hold duplicate codes.
            db.execSQL(tableConfig.toString());


            StringBuilder tableImageGroup = new StringBuilder()
                    .append("create table tb_image_group ")
                    .append("( ")
                    .append("code varchar(36) ,")
                    .append("name varchar(36) ,")
                    .append("nameLanguage varchar(255) ,")
                    .append("img varchar(255) ,")
                    .append("title varchar(36) ,")
                    .append("bgColor varchar(9) ,")
                    .append("btColor varchar(9) ,")
                    .append("createdAt INTEGER ,")
                    .append("updatedAt INTEGER ")
                    .append(");");
            db.execSQL(tableImageGroup.toString());


            StringBuilder tableImage = new StringBuilder()
                    .append("create table tb_image")
                    .append("( ")
                    .append("code varchar(36) ,")
                    .append("name varchar(36) ,")
                    .append("path varchar(255),")
                    .append("group_code varchar(36),")
                    .append("index_path varchar(255),")
                    .append("circle_num integer,")
                    .append("layer_num integer,")
                    .append("color_group_size ,")
                    .append("type integer,")
                    .append("price reat,")
                    .append("state integer,")
                    .append("lock_type varchar(19),")
                    .append("version integer default 0,")
                    .append("showAt integer default 0,")
                    .append("change_time varchar(19)")
                    .append(");");
            db.execSQL(tableImage.toString());

            StringBuilder tableTextureGroup = new StringBuilder()
                    .append("create table tb_texture_group")
                    .append("( ")
                    .append("code varchar(36) ,")
                    .append("name varchar(36),")
                    .append("isFree integer,")
                    .append("price reat,")
                    .append("subKey varchar(36),")
                    .append("isBuy integer,")
                    .append("type integer default 0,")
                    .append("change_time varchar(19)")
                    .append(");");
            db.execSQL(tableTextureGroup.toString());

            // tb_texture is the only table with an autoincrement id.
            StringBuilder tableTexture = new StringBuilder()
                    .append("create table tb_texture")
                    .append("( ")
                    .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("code varchar(36) ,")
                    .append("path varchar(255) ,")
                    .append("url varchar(255) ,")
                    .append("color integer ,")
                    .append("is_lock integer default 0,")
                    .append("lock_type varchar(18) ,")
                    .append("group_code varchar(36)")
                    .append(");");
            db.execSQL(tableTexture.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sql;
            // The steps are cumulative. Upgrading from version 1 runs every step, while upgrading
            // from version 4 runs only the texture-column step and the texture-group delete.
            if (oldVersion < 2) {
                sql = "Alter Table tb_image add showAt integer";
                db.execSQL(sql);
            }
            if (oldVersion < 3) {
                sql = "Alter Table tb_image add layer_num integer";
                db.execSQL(sql);
            }
            if (oldVersion < 4) {
                sql = "Alter Table tb_image add lock_type varchar(19)";
                db.execSQL(sql);

            }
            if (oldVersion < 5) {
                sql = "Alter Table tb_texture add is_lock integer default 0";
                db.execSQL(sql);
                sql = "Alter Table tb_texture add lock_type varchar(19)";
                db.execSQL(sql);
            }
            if (oldVersion < 6) {
                // Moving past version 6 removes every texture group row, whatever its state.
                sql = "DELETE FROM tb_texture_group";
                db.execSQL(sql);
            }
        }
    }
}
