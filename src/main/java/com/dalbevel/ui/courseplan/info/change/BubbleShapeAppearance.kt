package com.dalbevel.ui.courseplan.info.change

import android.app.Activity
import com.zenvaro.utils.ScreenUtils
import g.b.a.a.b0.m
import g.b.a.a.b0.o

/**
 * The pointer centre is the edge length minus 16dp. For example, a 200px edge at density 3 gives a
 * centre of 152px.
 */
internal class BubbleShapeAppearance(private val activity: Activity, cornerSize: Float) : o(cornerSize, false) {
    // Draws the triangle 16dp before the end of the edge
    override fun b(width: Float, center: Float, interpolation: Float, shapePath: m) {
        super.b(
            width,
            width - ScreenUtils.dp2px(activity, 16f),
            interpolation,
            shapePath
        )
    }
}
