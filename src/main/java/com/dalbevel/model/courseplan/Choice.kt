package com.dalbevel.model.courseplan

import com.dalbevel.ui.courseplan.adapter.Selectable

/**
 * An answer choice of a pre-test question.
 */
data class Choice(
    var content: String? = null
) : Selectable
