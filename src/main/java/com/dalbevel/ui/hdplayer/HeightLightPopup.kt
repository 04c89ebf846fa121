package com.dalbevel.ui.hdplayer

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zenvaro.dalbevel.binding.SimpleTextBinding
import com.zenvaro.utils.ScreenUtils
import g.b.a.a.b0.g_2
import g.b.a.a.b0.j_2
import g.b.a.a.b0.k
import g.b.a.a.b0.m
import g.b.a.a.b0.o

/**
 * Text popup in a bubble background; tapping the text dismisses it.
 */
class HeightLightPopup(val context: Context, heightLight: String) :
    PopupWindow() {
    private val binding = SimpleTextBinding.inflate(LayoutInflater.from(context))
    private val bubbleDrawable: g_2 by lazy {
        val padding = ScreenUtils.dip2px(context, 6f)
        // This 5dp value becomes the size passed to BubbleEdgeTreatment.
        val top = ScreenUtils.dip2px(context, 5f)
        val triangleRight = k.b()
            .q(j_2()).o(padding)
            .C(BubbleEdgeTreatment(this, top)).m()
        g_2(triangleRight).apply {
            // -1 as an ARGB int is opaque white.
            setTint(-1)
            a0(Paint.Style.FILL)
            e0(2)
            M(context)
            W(ScreenUtils.dip2px(context, 3f))
        }
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Lets the bubble draw outside the text view's bounds.
        binding.rootLayout.clipChildren = false
        binding.textView.background = bubbleDrawable
        binding.textView.text = heightLight
        animationStyle = com.zenvaro.dalbevel.R.style.HeightLightPopupTheme
        binding.textView.setOnClickListener { dismiss() }
    }

    private class BubbleEdgeTreatment(private val popup: HeightLightPopup, size: Float) :
        o(size, false) {

        override fun b(
            left: Float,
            top: Float,
            right: Float,
            shapePath: m
        ) {
            // Whatever second argument arrives, a fixed 16dp is passed instead, so the edge always
            // sits at the same offset.
            super.b(left, ScreenUtils.dip2px(popup.context, 16f), right, shapePath)
        }
    }
}
