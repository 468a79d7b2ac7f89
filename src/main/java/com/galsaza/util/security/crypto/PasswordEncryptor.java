/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex
 * characters. plain must not be null.
 */
package com.galsaza.util.security.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：发送给服务器的密码都先经过此处
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    /**
     * 密码的MD5值（UTF-8字节），32位小写十六进制
     */
    public static String encrypt(String plain) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(plain.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // ff rather than ffffffff.
                int b = digest[i] & 0xFF;
                // Bytes below 0x10 get a leading zero so that each byte yields exactly two
                // characters.
                if (b < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
