// Replacement for the com.tjbaobao.framework class CloseUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

import java.io.Closeable;

/** Quiet, null-safe closing. */
public class CloseUtil {

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
