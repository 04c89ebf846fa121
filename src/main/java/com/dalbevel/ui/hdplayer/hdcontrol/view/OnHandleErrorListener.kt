/*
 * Single retry callback, fired by VideoStateLayout when its retry text is clicked.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

interface OnHandleErrorListener {
    fun onRetry()
}
