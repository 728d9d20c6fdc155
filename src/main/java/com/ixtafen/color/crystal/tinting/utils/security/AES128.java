package com.ixtafen.color.crystal.tinting.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <h2>AES128</h2><br>
 * AES/CBC/PKCS5Padding with a random 16-byte IV; the text form is hex(IV + ciphertext) on one
 * line. The key must be 16, 24 or 32 bytes.
 */
public class AES128 extends AES128Base {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final SecureRandom random = new SecureRandom();

    /**
     * @param n every caller passes 50; the envelope format does not depend on it, so it is not
     *          used.
     */
    public AES128(int n) {
    }

    @Override
    public String encrypt(String content, byte[] key)
            throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_SIZE + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
        return BytesUtils.toHexString(out);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] key)
            throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        String text = new String(data, StandardCharsets.US_ASCII).trim();
        byte[] bytes = BytesUtils.hexToBytes(text);
        // A malformed envelope (not hex, or too short for IV plus one block) is reported as a
        // block size error, like a truncated ciphertext.
        if (bytes == null || bytes.length < IV_SIZE * 2 || bytes.length % IV_SIZE != 0) {
            throw new IllegalBlockSizeException("Not an AES128 text envelope");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(bytes, 0, IV_SIZE));
        return cipher.doFinal(bytes, IV_SIZE, bytes.length - IV_SIZE);
    }
}
