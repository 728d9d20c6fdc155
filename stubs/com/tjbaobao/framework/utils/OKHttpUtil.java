// Replacement for the com.tjbaobao.framework class OKHttpUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP GET with HttpURLConnection (call it off the main thread). Failures give null or false. */
public class OKHttpUtil {

    private static HttpURLConnection open(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        if (connection.getResponseCode() / 100 != 2) {
            connection.disconnect();
            throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    /** The body as UTF-8 text, or null. */
    public static String doGet(String url) {
        try {
            HttpURLConnection connection = open(url);
            try {
                return FileUtil.Reader.readToText(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.e("doGet failed: " + e);
            return null;
        }
    }

    /** Downloads into a temporary file that is renamed to destPath once complete. */
    public static boolean download(String url, String destPath) {
        File dest = new File(destPath);
        File temp = new File(destPath + "." + System.nanoTime() + ".tmp");
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try {
            HttpURLConnection connection = open(url);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                FileUtil.copy(in, out);
            } finally {
                connection.disconnect();
            }
            dest.delete();
            return temp.renameTo(dest);
        } catch (Exception e) {
            LogUtil.e("download failed: " + e);
            temp.delete();
            return false;
        }
    }
}
