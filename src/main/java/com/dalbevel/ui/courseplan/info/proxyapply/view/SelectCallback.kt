/*
 * Declares a single no-argument callback, onDismiss, for implementing classes.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view

interface SelectCallback {
    fun onDismiss()
}
