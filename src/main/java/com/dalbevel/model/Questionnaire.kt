/*
 * Immutable questionnaire descriptor; isQnExist is required, every other field may be null.
 */
package com.dalbevel.model

data class Questionnaire(
    val isQnExist: Boolean,
    val isPopAdvert: Boolean?,
    val qnUrl: String?,
    val qnName: String?,
    val qnSecondTitle: String?,
    val questionNum: Int?
)
