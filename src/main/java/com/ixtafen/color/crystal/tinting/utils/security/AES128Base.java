package com.ixtafen.color.crystal.tinting.utils.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * AES加解密基类。
 * The .tj envelope: text that encrypt writes and decrypt reads back to the plaintext bytes.
 */
public abstract class AES128Base {

    public abstract String encrypt(String content, byte[] key)
            throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException;

    /**
     * @param data the bytes of the text written by encrypt (surrounding whitespace is ignored)
     * @return the plaintext bytes
     */
    public abstract byte[] decrypt(byte[] data, byte[] key)
            throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException;
}
