package com.dalbevel

import android.app.Activity
import android.content.Intent
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Opens a test's screens and destroys those still alive after it, so their observers, timers (a code countdown) and
 * answers still on their way end with the test instead of running into the next one's start.
 */
class Screens : ExternalResource() {
    private val opened = mutableListOf<ActivityController<*>>()

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    override fun after() = opened.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
}
