/*
 * Holds one required Long named time, with no default value.
 */
package com.dalbevel.model

data class ServerTime(
        val time: Long
)
