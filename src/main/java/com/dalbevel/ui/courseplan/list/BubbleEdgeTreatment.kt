package com.dalbevel.ui.courseplan.list

import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

class BubbleEdgeTreatment(cornerRadius: Float) : TriangleEdgeTreatment(cornerRadius, false) {

    // Draws the pointer at a fixed offset along the edge instead of the given center
    override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
        // The pointer stays 28dp along the edge, whatever the edge length, converted through the
        // application context.
        super.getEdgePath(length, ScreenUtils.dp2px(MainApplication.getApplication(), 28f).toFloat(), interpolation, shapePath)
    }
}
