package com.dalbevel.model.courseplan

import com.dalbevel.ui.courseplan.adapter.Selectable

/**
 * A training the first session of an application can start at.
 */
data class CanApplyTrainingBean(
    var id: Int? = null,
    var saleId: Int? = null,
    var startTime: String? = null
) : Selectable
