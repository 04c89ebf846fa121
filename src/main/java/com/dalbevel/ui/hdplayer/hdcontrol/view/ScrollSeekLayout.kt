/*
 * Shows a seek position next to the total duration as one centred horizontal row of two white
 * single-line labels. The two labels are built during construction, so setTimes can run on any
 * fully constructed instance.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

class ScrollSeekLayout : LinearLayout {
    private lateinit var seekTimeView: AppCompatTextView
    private lateinit var totalTimeView: AppCompatTextView

    /**
     * Only the two-argument constructor exists, so the view is created from XML or with an
     * explicit attribute set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun initViews(context: Context) {
        seekTimeView = AppCompatTextView(context).also {
            it.textSize = 24f
            it.setTextColor(Color.WHITE)
            it.setSingleLine()
            addView(it)
        }

        totalTimeView = AppCompatTextView(context).also {
            it.textSize = 24f
            it.setTextColor(Color.WHITE)
            it.setSingleLine()
            addView(it)
        }
    }

    fun init(context: Context) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        setBackgroundColor(0x60000000)
        initViews(context)
    }

    fun setTimes(seekTime: String, totalTime: String) {
        seekTimeView.text = seekTime
        // The separator is added here, so setTimes("01:20", "05:00") reads "01:20 / 05:00".
        totalTimeView.text = " / $totalTime"
    }

}
