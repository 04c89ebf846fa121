package com.dalbevel.ui.courseplan.list

import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import g.b.a.a.b0.m
import g.b.a.a.b0.o

class BubbleEdgeTreatment(cornerRadius: Float) : o(cornerRadius, false) {

    // Draws the pointer at a fixed offset along the edge instead of the given center
    override fun b(length: Float, center: Float, interpolation: Float, shapePath: m) {
        // The pointer stays 28dp along the edge, whatever the edge length, converted through the
        // application context.
        super.b(length, ScreenUtils.dp2px(MainApplication.getApplication(), 28f), interpolation, shapePath)
    }
}
