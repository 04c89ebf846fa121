/*
 * Names the two default speed integers, rotation and sweep, as constants inside this package.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * CircularProgressBar's default integer values.
 */
public final class IntegerIds {
    public static final int default_rotation_speed = R.integer.default_rotation_speed;
    public static final int default_sweep_speed = R.integer.default_sweep_speed;

    private IntegerIds() {
    }
}
