/*
 * Holds the default style attribute id used by CircularProgressBar's two-argument constructor.
 */
package com.zenvaro.widget;

public final class DefaultStyleAttrHolder {
    public static final int DEFAULT_STYLE_ATTR = 2130968959;
}
