/*
 * Popup menu drawn as a white speech bubble with a triangle tail on its top edge. Each of its four
 * items dismisses the popup and then calls the listener. leftText fires onEdit, rightText fires
 * onDetail, titleView fires onRemove, and subText fires onToggle with the current selected value.
 */
package com.dalbevel.ui.courseplan.info.change

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SelectItemBinding
import com.zenvaro.utils.ScreenUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class PlanMenuPpw(activity: Activity) : PopupWindow() {

    private val binding = SelectItemBinding.inflate(activity.layoutInflater)

    //弹窗背景
    private val bubbleDrawable by lazy {
        // Built lazily on first access in init, with 3dp rounded corners and an 8dp triangle on
        // the top edge.
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(ScreenUtils.dp2px(activity, 3f).toFloat())
        builder.setTopEdge(BubbleShapeAppearance(activity, ScreenUtils.dp2px(activity, 8f).toFloat()))
        MaterialShapeDrawable(builder.build()).apply {
            setTint(Color.WHITE)
            //填充色
            setPaintStyle(Paint.Style.FILL)
        }
    }

    /**
     * The setter mirrors the value into the binding so the layout can show the toggle state.
     */
    var selected: Boolean? = null
        set(value) {
            field = value
            binding.setSelected(value)
        }

    /**
     * With no listener set, a tap only dismisses the popup.
     */
    var listener: PlanMenuListener? = null

    private fun handleRemoveClick(view: View) {
        dismiss()
        listener?.onEdit()
    }

    private fun handleDetailClick(view: View) {
        dismiss()
        listener?.onDetail()
    }

    private fun handleEditClick(view: View) {
        dismiss()
        listener?.onRemove()
    }

    private fun handleToggleClick(view: View) {
        dismiss()
        listener?.onToggle(selected)
    }

    init {
        //设置contentView
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Transparent so that only the bubble drawable shows around the content.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable so the popup takes key and touch focus while it is open.
        isFocusable = true
        ((binding.container.parent) as ViewGroup).clipChildren = false
        binding.container.background = bubbleDrawable
        //设置各个控件的点击响应
        binding.leftText.setOnClickListener {
            handleRemoveClick(it)
        }
        binding.rightText.setOnClickListener {
            handleDetailClick(it)
        }
        binding.titleView.setOnClickListener {
            handleEditClick(it)
        }
        binding.subText.setOnClickListener {
            handleToggleClick(it)
        }
        animationStyle = R.style.PopupWindowAnimation
    }
}
