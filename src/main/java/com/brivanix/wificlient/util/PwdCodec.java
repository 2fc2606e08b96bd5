package com.brivanix.wificlient.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form in which passwords are stored and sent: Base64 of the UTF-8 text.
 */
public final class PwdCodec {
    public static String encode(String pwd) {
        return pwd == null ? null : Base64.encodeToString(pwd.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
