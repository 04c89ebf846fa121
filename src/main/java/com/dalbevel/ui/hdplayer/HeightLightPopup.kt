/*
 * Shows a string in a popup as a white, rounded, elevated bubble with a triangle on its top edge,
 * and dismisses it when the text is tapped. The init block sets the bubble as the text view's
 * background, which is the first read of the lazy drawable. The drawable's edge treatment keeps a
 * reference to the popup so it can read the context when it measures the triangle's position.
 */
package com.dalbevel.ui.hdplayer

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zenvaro.dalbevel.binding.SimpleTextBinding
import com.zenvaro.utils.ScreenUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

class HeightLightPopup(val context: Context, heightLight: String) :
    PopupWindow() {
    private val binding = SimpleTextBinding.inflate(LayoutInflater.from(context))
    private val bubbleDrawable: MaterialShapeDrawable by lazy {
        // padding becomes the corner radius of all four corners, and top becomes the triangle's
        // size.
        val padding = ScreenUtils.dip2px(context, 6f).toFloat()
        val top = ScreenUtils.dip2px(context, 5f).toFloat()
        val triangleRight = ShapeAppearanceModel.builder()
            .setAllCorners(RoundedCornerTreatment()).setAllCornerSizes(padding)
            .setTopEdge(BubbleEdgeTreatment(this, top)).build()
        MaterialShapeDrawable(triangleRight).apply {
            // -1 is the colour int with every bit set, so the bubble fill is opaque white.
            setTint(-1)
            setPaintStyle(Paint.Style.FILL)
            setShadowCompatibilityMode(2)
            initializeElevationOverlay(context)
            setElevation(ScreenUtils.dip2px(context, 3f).toFloat())
        }
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Lets the shadow and the triangle, which lie outside the text view's bounds, draw without
        // the root layout cutting them off.
        binding.rootLayout.clipChildren = false
        binding.textView.background = bubbleDrawable
        binding.textView.text = heightLight
        animationStyle = com.zenvaro.dalbevel.R.style.HeightLightPopupTheme
        binding.textView.setOnClickListener { dismiss() }
    }

    /**
     * Points the triangle outwards, because the inside flag is false.
     */
    private class BubbleEdgeTreatment(private val popup: HeightLightPopup, size: Float) :
        TriangleEdgeTreatment(size, false) {

        override fun getEdgePath(
            left: Float,
            top: Float,
            right: Float,
            shapePath: ShapePath
        ) {
            // The second argument is where the Material edge treatment centres the triangle along
            // the edge, so the triangle sits 16dp from the edge's start rather than at its middle.
            super.getEdgePath(left, ScreenUtils.dip2px(popup.context, 16f).toFloat(), right, shapePath)
        }
    }
}
