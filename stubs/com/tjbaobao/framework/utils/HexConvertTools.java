// Replacement for the com.tjbaobao.framework class HexConvertTools, written from the app's callers.
package com.tjbaobao.framework.utils;

import java.nio.charset.StandardCharsets;

/** Text to hexadecimal. */
public class HexConvertTools {

    /** The lower-case hex of the text's UTF-8 bytes. */
    public static String stringToHex(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
