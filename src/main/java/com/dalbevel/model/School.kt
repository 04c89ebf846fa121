/*
 * Pairs a school id with a name and supplies the name as its wheel text.
 */
package com.dalbevel.model

import com.zenvaro.widget.WheelTextProvider

class School(var id: String, var name: String)  :WheelTextProvider {
    override fun getWheelText() :String {
        return name
    }
}
