// Replacement for the com.tjbaobao.framework class ConstantUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import com.tjbaobao.framework.base.BaseApplication;

import java.io.File;

/**
 * The app's storage folders: absolute paths ending with a separator, created on demand. They lie under the app's
 * internal files folder, so they stay the same from run to run (some are stored in the database).
 */
public class ConstantUtil {

    public ConstantUtil() {
    }

    private static String folder(String name) {
        String path = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator
                + (name.isEmpty() ? "" : name + File.separator);
        FileUtil.createFolder(path);
        return path;
    }

    public static String getFilesPath() {
        return folder("");
    }

    public static String getMyAppPath() {
        return folder("app");
    }

    public static String getImageFilesPath() {
        return folder("images");
    }

    public static String getConfigFilesPath() {
        return folder("configs");
    }

    public static String getVideoCachePath() {
        return folder("video_cache");
    }
}
