/*
 * Settings for one menu button, read by SwipeItemHolder when it builds a row's buttons.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's menu: its background, width in pixels and icon. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private Drawable icon;
    /**
     * Stays 0 until setWidth is called; used as the button's layout width in pixels.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        // Loads the drawable at once from the resource id using the context's theme, so themed
        // attributes resolve against that theme.
        icon = context.getResources().getDrawable(resId, context.getTheme());
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
