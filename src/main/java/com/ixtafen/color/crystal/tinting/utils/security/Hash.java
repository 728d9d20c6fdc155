package com.ixtafen.color.crystal.tinting.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具。
 */
public final class Hash {

    private Hash() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text (16 bytes).
     */
    public static byte[] md5ToBytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
