/*
 * Converts between bytes and lower-case hex text, two characters per byte with the high nibble
 * first. hexToBytes reverses toHexString and reports bad input by returning null, not by throwing,
 * which is why AES128.decrypt checks for null.
 */
package com.ixtafen.color.crystal.tinting.utils.security;

/**
 * 字节与十六进制字符串互转。
 */
public final class BytesUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private BytesUtils() {
    }

    /**
     * Lower-case hex, two characters per byte.
     */
    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so the mask matters: 0xAB is -85, and shifting it right by 4 gives
            // -6. Masking that with 0x0F gives 10, so 'a' is written, then 'b' from the low
            // nibble.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Reverse of toHexString (either case). Returns null for an odd length or a non-hex character.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
