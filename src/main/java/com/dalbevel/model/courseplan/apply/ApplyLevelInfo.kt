/*
 * Level entry with key, name, introduction and score strings, all defaulting to null; only name
 * feeds getItemName.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyLevelInfo(var key:String? = null, var name:String? = null, var introduction:String? = null, var score:String? = null): ApplyInfoItem() {
    override fun getItemName(): String {
        return name ?: ""
    }
}
