package com.ixtafen.color.crystal.tinting.utils;

import io.paperdb.Paper;

/**
 * <h2>GameConfigUtil</h2><br>
 * 游戏全局配置，每个常量是一项持久化的设置。
 * Each constant is one persistent setting with a fixed type and default. Values live in the Paper
 * book "game_config_util" under the constant's name, so Paper.init must have run before the first
 * read (Application.onCreate does it first). Reads are cached in memory after the first one.
 */
public final class GameConfigUtil<T> {

    private static final String BOOK = "game_config_util";

    /** Set from the online config; stops the daily release of new pictures. */
    public static final GameConfigUtil<Boolean> APP_IS_STOP_UPDATE = new GameConfigUtil<>("APP_IS_STOP_UPDATE", false);
    /** Selected texture id (tb_texture.id). Texture 1 is the first bundled texture. */
    public static final GameConfigUtil<Integer> BG_TYPE = new GameConfigUtil<>("BG_TYPE", 1);
    public static final GameConfigUtil<Boolean> CAN_TRY_SUBS = new GameConfigUtil<>("CAN_TRY_SUBS", true);
    /** Version of the last online config that was imported. */
    public static final GameConfigUtil<Integer> GAME_CONFIG_VERSION = new GameConfigUtil<>("GAME_CONFIG_VERSION", 0);
    /** JSON list of GameFreeUploadInfo; null while nothing is queued. */
    public static final GameConfigUtil<String> GAME_FREE_UPLOAD_FILES = new GameConfigUtil<>("GAME_FREE_UPLOAD_FILES", null);
    /** Number of finished pictures. */
    public static final GameConfigUtil<Integer> GAME_PLAY_COUNT = new GameConfigUtil<>("GAME_PLAY_COUNT", 0);
    /** createdAt of the newest online picture already imported. */
    public static final GameConfigUtil<Long> GAME_RES_NEW_DATE = new GameConfigUtil<>("GAME_RES_NEW_DATE", 0L);
    /** Hints left; a new player starts with a few. */
    public static final GameConfigUtil<Integer> GAME_TIP_NUM = new GameConfigUtil<>("GAME_TIP_NUM", 3);
    public static final GameConfigUtil<Boolean> IS_FIRST_FINISH = new GameConfigUtil<>("IS_FIRST_FINISH", false);
    public static final GameConfigUtil<Boolean> IS_FIRST_GAME = new GameConfigUtil<>("IS_FIRST_GAME", true);
    public static final GameConfigUtil<Boolean> IS_FIRST_GAME_FREE = new GameConfigUtil<>("IS_FIRST_GAME_FREE", true);
    public static final GameConfigUtil<Boolean> IS_FIRST_GAME_TINTING = new GameConfigUtil<>("IS_FIRST_GAME_TINTING", true);
    public static final GameConfigUtil<Boolean> IS_FIRST_LAYER = new GameConfigUtil<>("IS_FIRST_LAYER", true);
    public static final GameConfigUtil<Boolean> IS_FIRST_START = new GameConfigUtil<>("IS_FIRST_START", true);
    public static final GameConfigUtil<Boolean> IS_ROOT_MODE = new GameConfigUtil<>("IS_ROOT_MODE", false);
    public static final GameConfigUtil<Boolean> IS_SHOW_ANIM = new GameConfigUtil<>("IS_SHOW_ANIM", true);
    public static final GameConfigUtil<Boolean> IS_SHOW_POLICY = new GameConfigUtil<>("IS_SHOW_POLICY", false);
    public static final GameConfigUtil<Boolean> IS_SHOW_RATE = new GameConfigUtil<>("IS_SHOW_RATE", true);
    public static final GameConfigUtil<Boolean> IS_SUBSCRIBE = new GameConfigUtil<>("IS_SUBSCRIBE", false);
    /** Group-fill mode of the game screen. */
    public static final GameConfigUtil<Boolean> IS_TINTING = new GameConfigUtil<>("IS_TINTING", false);
    public static final GameConfigUtil<Boolean> POLICY_RESULT = new GameConfigUtil<>("POLICY_RESULT", false);
    /** JSON list of recommended picture codes; null until one is stored. */
    public static final GameConfigUtil<String> RECOMMEND = new GameConfigUtil<>("RECOMMEND", null);
    /** How often the layer hint has been shown, starting from 0. */
    public static final GameConfigUtil<Integer> SHOW_LAYER_NUM = new GameConfigUtil<>("SHOW_LAYER_NUM", 0);

    private final String key;
    private final T defValue;
    private volatile boolean isLoaded = false;
    private volatile T cache;

    private GameConfigUtil(String key, T defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public T value() {
        if (!isLoaded) {
            synchronized (this) {
                if (!isLoaded) {
                    cache = Paper.book(BOOK).read(key, defValue);
                    isLoaded = true;
                }
            }
        }
        return cache;
    }

    public synchronized void value(T value) {
        cache = value;
        isLoaded = true;
        if (value == null) {
            Paper.book(BOOK).delete(key);
        } else {
            Paper.book(BOOK).write(key, value);
        }
    }

    public T getValue() {
        return value();
    }

    public void setValue(T value) {
        value(value);
    }
}
