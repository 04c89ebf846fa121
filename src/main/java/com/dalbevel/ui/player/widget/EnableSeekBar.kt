/*
 * A seek bar that ignores touches until canSeek is set to true. It can also set its maximum bar
 * height on older Android versions.
 */
package com.dalbevel.ui.player.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class EnableSeekBar : AppCompatSeekBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)


    /**
     * Starts false, so a new bar takes every touch without seeking until the caller enables it.
     */
    var canSeek = false

    // Swallows touches while seeking is disabled
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canSeek) {
            return true
        }
        return super.onTouchEvent(event)
    }

    // Below API 23, sets ProgressBar's private mMaxHeight through reflection
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun setBarMaxHeight(height: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Four superclass steps from EnableSeekBar reach ProgressBar, which holds the field.
            val superField = this::class.java.superclass.superclass.superclass.superclass
            val maxHeight = superField.getDeclaredField("mMaxHeight")
            maxHeight.isAccessible = true
            maxHeight.set(this, height)
        }
    }
}
