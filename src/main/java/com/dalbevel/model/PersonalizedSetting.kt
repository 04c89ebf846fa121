/*
 * Holds one nullable, mutable visit status flag that defaults to true.
 */
package com.dalbevel.model

data class PersonalizedSetting(
        var visitStatus: Boolean? = true
)
