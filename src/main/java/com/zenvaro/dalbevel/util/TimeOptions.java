package com.zenvaro.dalbevel.util;

/**
 * The wheel items of the alarm time: item i stands for hour or minute i.
 */
public class TimeOptions {
    public static final String[] HOURS = numbers(24);
    public static final String[] MINUTES = numbers(60);

    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return items;
    }
}
