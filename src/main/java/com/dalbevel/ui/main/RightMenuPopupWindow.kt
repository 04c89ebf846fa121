/*
 * Shows a two-item popup menu on a white speech-bubble background, with the pointer near the right
 * end of its top edge. Each item closes the popup first and then calls the optional listener, so
 * with a null listener a tap just closes the menu. On devices where isSpecialPad() is true, the
 * first item's icon and label are replaced during construction.
 */
package com.dalbevel.ui.main

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LinearRowBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.utils.DeviceUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

/**
 * 右侧菜单气泡 PopupWindow
 */
class RightMenuPopupWindow(activity: Activity) : PopupWindow() {

    /**
     * Read at tap time, so it can be set or replaced at any point before an item is tapped.
     */
    var listener: RightMenuActionListener? = null

    private val binding: LinearRowBinding =
        LinearRowBinding.inflate(activity.layoutInflater)

    /**
     * Built on first access, which happens in init, so each window builds its shape once.
     */
    private val bubbleDrawableLazy = lazy {
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(ScreenUtils.dpToPx(activity, 3f).toFloat())
        val margin = ScreenUtils.dpToPx(activity, 8f).toFloat()
        // Adds an outward 8dp triangle; the override moves its centre from the middle of the edge
        // to 16dp before the edge's end.
        builder.setTopEdge(object : TriangleEdgeTreatment(margin, false) {
            override fun getEdgePath(length: Float, position: Float, fraction: Float, shapePath: ShapePath) {
                super.getEdgePath(length, length - ScreenUtils.dpToPx(activity, 16f), fraction, shapePath)
            }
        })
        val result = MaterialShapeDrawable(builder.build())
        result.setTint(Color.WHITE)
        result.setPaintStyle(Paint.Style.FILL)
        result
    }

    init {
        // 设置 Content View
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Transparent, so only the bubble drawable is visible behind the items.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true

        // 允许子 View 超出父 View 区域进行绘制
        (binding.leftLayout.parent as ViewGroup).clipChildren = false
        // 设置左侧气泡背景
        binding.leftLayout.background = getBubbleDrawable()

        // 主要动作
        binding.rootLayout.setOnClickListener { view ->
            onPrimaryItemClick(this, view)
        }

        // 次要动作
        binding.rightLayout.setOnClickListener { view ->
            onSecondaryItemClick(this, view)
        }

        // 动画样式
        animationStyle = R.style.PopupAnimStyle

        if (DeviceUtils.instance.isSpecialPad()) {
            binding.iconImage.setImageResource(R.drawable.ic_input_course_id)
            binding.labelText.text = "输入小节id学习"
        }
    }

    private fun getBubbleDrawable(): MaterialShapeDrawable {
        return bubbleDrawableLazy.value
    }

    private fun onPrimaryItemClick(window: RightMenuPopupWindow, view: View) {
        // Both items close the menu before the listener runs.
        window.dismiss()
        window.listener?.onPrimaryAction()
    }

    private fun onSecondaryItemClick(window: RightMenuPopupWindow, view: View) {
        window.dismiss()
        window.listener?.onSecondaryAction()
    }
}
