/*
 * Shared process-wide mutable state held in one singleton; it starts disabled, with a zero
 * timestamp and null objects.
 */
package com.dalbevel.utils

import com.dalbevel.model.AppBanner
import com.dalbevel.model.Questionnaire

object AppState {
    var enabled = false
    var timestamp: Long = 0
    var ratio: Float? = null
    var questionnaire: Questionnaire? = null
    var banner: AppBanner? = null
}
