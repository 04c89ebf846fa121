/*
 * Names the default arrow width and swept angle, both stored as strings, as constants in this
 * package.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * CircularProgressBar's default string values.
 */
public final class StringIds {
    public static final int default_arrow_width = R.string.default_arrow_width;
    public static final int default_swept_angle = R.string.default_swept_angle;

    private StringIds() {
    }
}
