/*
 * Edge treatment that draws an outward-pointing triangle on one edge of a Material shape;
 * PlanMenuPpw sets it as the top edge of its popup bubble.
 */
package com.dalbevel.ui.courseplan.info.change

import android.app.Activity
import com.zenvaro.utils.ScreenUtils
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

internal class BubbleShapeAppearance(private val activity: Activity, cornerSize: Float) : TriangleEdgeTreatment(cornerSize, false) {
    // Draws the triangle 16dp before the end of the edge
    override fun getEdgePath(width: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
        // The incoming center is ignored, so on a 300px edge at density 3 the tip sits at 300 - 48
        // = 252px.
        super.getEdgePath(
            width,
            width - ScreenUtils.dp2px(activity, 16f),
            interpolation,
            shapePath
        )
    }
}
