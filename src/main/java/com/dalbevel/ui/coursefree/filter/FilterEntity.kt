/*
 * Common type for every option that the filter adapter shows.
 */
package com.dalbevel.ui.coursefree.filter

interface FilterEntity {
    fun getLabelText(): String
}
