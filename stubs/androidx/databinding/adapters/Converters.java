/*
 * Stand-in for androidx.databinding.adapters.Converters of androidx.databinding:databinding-adapters
 * (not served): a colour int where a Drawable or a ColorStateList is wanted.
 */
package androidx.databinding.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
