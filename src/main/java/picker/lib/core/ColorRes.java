/*
 * Holds the picker's one colour resource id as a constant.
 */
package picker.lib.core;

import com.zenvaro.dalbevel.R;

/**
 * The picker's colours.
 */
public final class ColorRes {
    public static final int textUnselected = R.color.picker_text_unselected;

    private ColorRes() {
    }
}
