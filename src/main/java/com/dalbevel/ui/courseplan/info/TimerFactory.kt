/*
 * Function object that builds a new java.util.Timer on every call.
 */
package com.dalbevel.ui.courseplan.info

import java.util.Timer

internal object TimerFactory : () -> Timer {
    override fun invoke(): Timer {
        return Timer()
    }
}
