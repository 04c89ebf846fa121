/*
 * Tracks live activities in creation order through lifecycle callbacks. onActivityCreated adds an
 * activity, onActivityDestroyed removes it, and the last entry is the current activity. One lazily
 * built instance is shared. init must run with the Application before anything is tracked. Running
 * init again unregisters first, so callbacks are not doubled.
 */
package com.zenvaro.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.LinkedList

/** The app's live activities, newest last; init registers for lifecycle callbacks to track them. */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = LinkedList<Activity>()

    val currentActivity: Activity? get() = activities.lastOrNull()

    fun currentActivity(): Activity? = currentActivity

    fun init(app: Application) {
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    fun add(activity: Activity) {
        // Skips an activity already in the list, so a manual add plus the created callback still
        // keeps it once.
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun register(activity: Activity) = add(activity)

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every tracked activity. */
    fun finishAll() {
        // Loops over a copy so the list can change during the loop. Activities already finishing
        // are not finished again.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    fun clear() = finishAll()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = add(activity)
    override fun onActivityDestroyed(activity: Activity) = remove(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @get:JvmName("instance")
        val instance: ActivityStack by lazy { ActivityStack() }

        @JvmStatic
        fun getInstance(): ActivityStack = instance

        /** Whether an unfinished activity of that class name is tracked. */
        @JvmStatic
        fun isActivityRunning(context: Context?, className: String): Boolean =
            instance.activities.any { it.javaClass.name == className && !it.isFinishing }
    }
}
