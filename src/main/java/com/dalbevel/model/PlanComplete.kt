/*
 * Holds one read-only, nullable finished flag that is false unless given.
 */
package com.dalbevel.model

data class PlanComplete(
    val isFinished: Boolean? = false
)
