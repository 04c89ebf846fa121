/*
 * Works as a function that returns a new Timer on each call.
 */
package com.dalbevel.ui.hdplayer

import java.util.Timer

object TimerSupplier : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
