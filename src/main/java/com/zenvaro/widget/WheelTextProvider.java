/*
 * Declares one method, getWheelText, returning the String an implementer supplies.
 */
package com.zenvaro.widget;

public interface WheelTextProvider {
    String getWheelText();
}
