/*
 * Builds and shows a bottom action sheet for sharing. It inflates the share layout, sizes it to
 * the screen width, anchors the window to the bottom and wires four share icons to a caller
 * callback with fixed integer codes. When an invitation code is given, it is shown with its own
 * subtitle, and tapping the title text closes the sheet.
 */
package com.dalbevel.ui.usercenter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonItemBinding3
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog

class ShareDialog(context: Context) : FullScreenDialog(context, R.style.ActionSheetStyle) {

    fun showShare(
        invitationCode: String?,
        onItemClick: (Int) -> Unit
    ): ShareDialog {
        val inflater = LayoutInflater.from(context)
        val shareBinding = DataBindingUtil.inflate<LessonItemBinding3>(
            inflater,
            R.layout.layout_share,
            null,
            false
        )
        setContentView(
            shareBinding.root,
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val window = window
        val layoutParams = window?.attributes
        // This changes the window's attribute object in place to anchor the sheet at the bottom.
        layoutParams?.gravity = Gravity.BOTTOM
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        if (invitationCode != null) {
            shareBinding.valueText.visibility = View.VISIBLE
            shareBinding.valueText.text = invitationCode
            shareBinding.subtitleText.text = "我的邀请码:"
        } else {
            shareBinding.subtitleText.text = "分享到"
        }

        // The icon order maps to codes 2, 3, 0, 1. The sheet stays open after an icon tap, because
        // only the title dismisses it.
        shareBinding.iconFirst.setOnClickListener { onItemClick(2) }
        shareBinding.iconSecond.setOnClickListener { onItemClick(3) }
        shareBinding.iconThird.setOnClickListener { onItemClick(0) }
        shareBinding.iconFourth.setOnClickListener { onItemClick(1) }
        shareBinding.titleText.setOnClickListener { dismiss() }
        show()

        return this
    }
}
