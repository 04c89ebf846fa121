/*
 * Holds a name and a start time string; only the name reaches getItemName, and null becomes empty.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyFirstDateInfo(var name:String?, var startTime:String?):ApplyInfoItem(){
    override fun getItemName(): String {
        return name ?: ""
    }
}
