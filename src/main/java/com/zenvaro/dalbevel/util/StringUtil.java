package com.zenvaro.dalbevel.util;

import android.text.TextUtils;

/**
 * Text helpers for server answers.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The answer's body as JSON text: trimmed, without a leading byte-order mark; null stays null. */
    public static String parseResult(String body) {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }
}
