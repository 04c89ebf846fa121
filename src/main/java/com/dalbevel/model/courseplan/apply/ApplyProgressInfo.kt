/*
 * Progress entry pairing a nullable name with an id; a null name reads as empty.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyProgressInfo(var name:String?,var id:Int?):ApplyInfoItem(){
    override fun getItemName(): String {
        return name ?: ""
    }
}
