/*
 * Holds the color resource id that CircularProgressBar uses when no color attribute is set.
 */
package com.zenvaro.widget;

public final class ProgressColorRes {
    public static final int PROGRESS_COLOR = 2131099833;
}
