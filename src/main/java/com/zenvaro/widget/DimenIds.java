/*
 * Gives the default stroke width dimension a name inside this package.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * CircularProgressBar's default dimen values.
 */
public final class DimenIds {
    public static final int default_stroke_width = R.dimen.default_stroke_width;

    private DimenIds() {
    }
}
