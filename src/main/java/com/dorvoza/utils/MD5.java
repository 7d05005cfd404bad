/*
 * Holds two static string helpers: an MD5 signature over text with the key appended, written as
 * hex, and a Base64 encoder for UTF-8 text.
 */
package com.dorvoza.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    // Lower-case hex MD5 of text followed by key, encoded with charset.
    public static String sign(String text, String key, String charset) throws UnsupportedEncodingException {
        try {
            // The key is appended with no separator, so sign("ab", "c") equals sign("a", "bc"); an
            // unknown charset name makes getBytes throw UnsupportedEncodingException.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so byte -1 prints "ff", and %02x pads
                // each byte to two digits, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    // Standard Base64 of the UTF-8 bytes, without line breaks.
    public static String base64encode(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
