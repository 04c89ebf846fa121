/*
 * Process-wide flag kept in memory by a Kotlin object singleton.
 */
package com.dalbevel.ui.coursefree.info

object GuideState {
    var shown = false
}
