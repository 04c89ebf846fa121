/*
 * Holds a mutable popup flag alongside read-only service state and user type.
 */
package com.dalbevel.model.courseplan

data class PlanCheckNotion(
    var isPop: Boolean,
    val serviceState: Boolean,
    val userType: Int
)
