/*
 * Date helpers: addMinutes shifts a date by whole minutes, and parseDate reads text with a pattern
 * in the US locale, giving null instead of throwing.
 */
package com.zenvaro.dalbevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static Date addMinutes(Date date, int minutes) {
        // The multiplication is done in long, so a large minute count cannot overflow int; 90
        // minutes adds 5,400,000 ms.
        return new Date(date.getTime() + minutes * 60_000L);
    }

    /** Null when the text doesn't match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
