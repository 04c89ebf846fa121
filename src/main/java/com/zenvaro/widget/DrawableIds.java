/*
 * Names three drawable values in this package: one for code 1001, one for code 1002, and a
 * fallback for any other code.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * Error images of StateConstraintLayout.showError, by ApiException code.
 */
public final class DrawableIds {
    public static final int error1001 = R.drawable.state_error_1001;
    public static final int error1002 = R.drawable.state_error_1002;
    public static final int errorDefault = R.drawable.state_error_default;

    private DrawableIds() {
    }
}
