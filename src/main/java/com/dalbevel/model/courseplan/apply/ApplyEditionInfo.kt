/*
 * Wraps an optional edition name; getItemName turns a null name into an empty string.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyEditionInfo(var name:String?):ApplyInfoItem() {
    override fun getItemName(): String {
        return name ?: ""
    }

}
