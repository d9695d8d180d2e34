package com.jalbero.base.utils;

import android.util.Base64;

/**
 * Base64 编解码，flags 与 android.util.Base64 相同
 */
public class LYBase64 {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
