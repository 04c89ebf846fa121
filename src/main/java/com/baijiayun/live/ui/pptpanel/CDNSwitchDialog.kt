/*
 * Shows a centered, fixed-width dialog that lets the user pick one of several CDN lines. The
 * caller sets count, index and itemClickListener before the view is created, because onViewCreated
 * reads them once to build one radio button per line and check the one at index. Picking a button
 * reports its zero-based position through the listener and closes the dialog. After layout, the
 * scroll area is resized to fit the buttons, up to a cap.
 */
package com.baijiayun.live.ui.pptpanel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class CDNSwitchDialog: BaseDialogFragment() {
    var itemClickListener: ItemClickListener? = null
    /**
     * Number of radio buttons built. Zero or less builds none, which leaves the group empty and
     * the scroll height as the layout defines it.
     */
    var count = 0
    /**
     * Zero-based position checked when the dialog opens. A value outside 0 until count leaves
     * every button unchecked.
     */
    var index = 0

    interface ItemClickListener {
        fun onClick(position: Int)
    }

    override fun init(bundle: Bundle?, savedInstanceState: Bundle?) {
        //没有初始化内容
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // Throws if called while the fragment has no context.
        windowParams.width = DisplayUtils.dip2px(context!!, 240f)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_cdn_switch_dialog
    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        val dialog = getDialog()
        if (dialog != null) {
            // Tapping outside does not cancel, so only the close icon or a pick dismisses the
            // dialog.
            dialog.setCanceledOnTouchOutside(false)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(
                    DrawableBuilder().rectangle()
                        .solidColor(
                            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                                context,
                                R.attr.base_theme_window_bg_color
                            )
                        )
                        .cornerRadius(context!!.resources.getDimensionPixelSize(com.baijiayun.liveuibase.R.dimen.bjy_base_common_bg_radius))
                        .build()
                )
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        view.findViewById<AppCompatImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }
        if (count > 0) {
            var i = 0
            while (i < count) {
                val button = View.inflate(
                    context,
                    R.layout.bjy_item_radio_button,
                    null
                ) as RadioButton
                // Label gets a one-based number plus a primary or secondary marker. For example, i
                // = 0 gives number 1 marked primary, and i = 2 gives number 3 marked secondary.
                button.text = getString(
                    R.string.bjy_live_cdn,
                    i + 1,
                    if (i == 0) getString(R.string.bjy_live_cdn_primary) else getString(
                        R.string.bjy_live_cdn_secondary
                    )
                )
                // RadioGroup tracks the checked button by view id, and the change listener looks
                // the button up by that id.
                button.id = View.generateViewId()
                // The tag carries the zero-based position that the change listener reads back.
                button.tag = i
                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topMargin = DisplayUtils.dip2px(view.context, 6f)
                layoutParams.bottomMargin = DisplayUtils.dip2px(view.context, 6f)
                layoutParams.marginStart = DisplayUtils.dip2px(view.context, 16f)
                layoutParams.marginEnd = DisplayUtils.dip2px(view.context, 16f)
                view.findViewById<RadioGroup>(R.id.radio_group).addView(button, layoutParams)
                // This runs before the change listener is attached below, so the initial check
                // neither calls onClick nor dismisses the dialog.
                if (index == i) {
                    button.isChecked = true
                }
                i++
            }
        }
        view.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            if (itemClickListener != null) {
                val tag =
                    group.findViewById<RadioButton>(checkedId).tag
                if (tag is Int) {
                    itemClickListener!!.onClick(tag)
                }
            }
            // Dismisses after any new check, even when no listener is set.
            dismissAllowingStateLoss()
        }
        // Posted so it runs after layout, when the first button's measuredHeight is known.
        view.findViewById<RadioGroup>(R.id.radio_group).post {
            val childCount =
                view.findViewById<RadioGroup>(R.id.radio_group).childCount
            if (childCount > 0) {
                // Row height is the first button's measured height plus 12dp for its 6dp top and
                // bottom margins, and it is used for every row.
                val buttonHeight =
                    view.findViewById<RadioGroup>(R.id.radio_group).getChildAt(0).measuredHeight + DisplayUtils.dip2px(
                        view.context,
                        12f
                    )
                val layoutParams = view.findViewById<NestedScrollView>(R.id.scroll_view).layoutParams
                as ConstraintLayout.LayoutParams
                // For example, rows of 40dp + 12dp = 52dp: three rows give 156dp, which fits; five
                // rows give 260dp, which is capped at 220dp, and the rest scroll.
                layoutParams.height =
                    Math.min(buttonHeight * childCount, DisplayUtils.dip2px(view.context, 220f))
                view.findViewById<NestedScrollView>(R.id.scroll_view).layoutParams = layoutParams
            }
        }
    }
}
