/*
 * Base for named entries; nextInfoList optionally links an entry to a further list of entries,
 * null until assigned.
 */
package com.dalbevel.model.courseplan.apply

abstract class ApplyInfoItem : ApplyItem() {
    abstract fun getItemName(): String

    var nextInfoList: List<ApplyInfoItem>? = null
}
