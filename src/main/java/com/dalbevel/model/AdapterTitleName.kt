/*
 * Second ApplyItem data type with the same title and introduce fields.
 */
package com.dalbevel.model

import com.dalbevel.model.courseplan.apply.ApplyItem

data class AdapterTitleName(var title: String, var introduce: String) : ApplyItem()
