/*
 * Static shortcuts over Paper key-value storage. Each call opens the named book, and the constants
 * name the three books in use.
 */
package com.ixtafen.color.crystal.tinting.utils;

import io.paperdb.Paper;

public class PaperUtil {

    public static final String BOOK_INDEX_CONFIG = "index_config";
    public static final String BOOK_GAME_CONFIG = "config";
    public static final String BOOK_GAME_RES = "game_res";

    public static boolean contains(String book, String key) {
        return Paper.book(book).contains(key);
    }
    public static <T> T read(String book, String key) {
       // Returns null when the key is absent.
       return read(book, key, null);
    }
    public static <T> T read(String book, String key, T defValue) {
        return Paper.book(book).read(key, defValue);
    }
    public static <T> void write(String book, String key, T value) {
        Paper.book(book).write(key, value);
    }

}
