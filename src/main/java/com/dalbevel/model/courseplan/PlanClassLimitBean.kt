/*
 * Wraps one nullable exists flag, which is null until it is set.
 */
package com.dalbevel.model.courseplan

data class PlanClassLimitBean(var exists: Boolean? = null)
