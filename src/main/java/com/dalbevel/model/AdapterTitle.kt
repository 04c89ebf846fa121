/*
 * ApplyItem subclass carrying a title and introduce text as data.
 */
package com.dalbevel.model

import com.dalbevel.model.courseplan.apply.ApplyItem

data class AdapterTitle(var title: String, var introduce: String) : ApplyItem()
