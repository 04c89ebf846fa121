/*
 * Creates a new java.util.Timer on each call to create.
 */
package com.dalbevel.ui.player

import java.util.Timer

object TimerFactory {
    fun create() = Timer()
}
