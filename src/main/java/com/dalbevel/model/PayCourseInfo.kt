/*
 * Read-only fields of a paid course, each with a default value.
 */
package com.dalbevel.model

/**
 * A call with no arguments builds an instance; only seasons defaults to one space.
 */
data class PayCourseInfo(
        val name: String = "",
        val courseValidity: String = "",
        val price: Int = 0,
        val payPrice: Int = 0,
        val courseTypeAndCourseCode: String = "",
        val status: Int = 0,
        val isShow: Boolean = false,
        val couponId: String = "",
        val seasons: String = " "
)
