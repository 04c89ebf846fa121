/*
 * Declares a single no-argument refresh() method that implementers must provide.
 */
package com.dalbevel.ui.coursefree.info

interface Refreshable {
    fun refresh()
}
