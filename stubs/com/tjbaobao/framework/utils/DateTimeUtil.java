// Replacement for the com.tjbaobao.framework class DateTimeUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

/** Time stamps for the database. */
public class DateTimeUtil {

    /** Now, in epoch milliseconds, as a 13-digit string (fixed width, so it sorts as text). */
    public static String getNowMsTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
