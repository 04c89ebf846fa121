/*
 * Names the loading, error and empty state layouts as constants in this package; nothing else
 * lives here.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * Default state layouts of StateConstraintLayout.
 */
public final class LayoutIds {
    public static final int loading = R.layout.state_loading;
    public static final int error = R.layout.state_error;
    public static final int empty = R.layout.state_empty;

    private LayoutIds() {
    }
}
