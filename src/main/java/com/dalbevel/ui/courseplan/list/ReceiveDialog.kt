/*
 * Shows a full-width, bottom-anchored, non-cancelable offer dialog and runs a callback when the
 * user accepts. The title wording follows the current user's PlanCheckNotion. show() inflates the
 * binding, sizes and positions the window, then calls initView(). initView() fills both texts and
 * wires the Builder as click listener, so it depends on the binding that show() creates. Calling
 * it earlier would throw on the uninitialized lateinit property.
 */
package com.dalbevel.ui.courseplan.list

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StateImageBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.span.TagSpan

/**
 * The nullable context is forced non-null, so passing null throws a NullPointerException before
 * any dialog exists.
 */
class ReceiveDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.CommonFullScreenDialog) {

    class Builder(private val context: Context, private val onClickApply: () -> Unit) :
        View.OnClickListener {
        private var dialog: ReceiveDialog = ReceiveDialog(context)
        private lateinit var binding: StateImageBinding

        fun show(): ReceiveDialog {
            val inflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(inflater, R.layout.state_image, null, false)
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // If window is null, the safe calls skip setting the gravity.
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            initView()
            return dialog
        }

        fun initView() {
            val notion = UserUtils.getInstance().requireUser().planCheckNotion
            // serviceState true wins. Otherwise userType 1 selects the second wording, and any
            // other value, including a null notion, selects the default.
            val title = when {
                notion?.serviceState == true -> "我想领取，开始学习"
                notion?.userType == 1 -> "我有兴趣使用，请服务老师帮我报名"
                else -> "我想领取，马上报名"
            }
            binding.titleText.text = title
            binding.clickListener = this
            applyStyledTitle()
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // Cancel only closes the dialog. OK closes it first and then invokes onClickApply.
                R.id.tvCancel -> dialog.dismiss()
                R.id.tvOk -> {
                    dialog.dismiss()
                    onClickApply.invoke()
                }
            }
        }

        private fun applyStyledTitle() {
            val title = "限时福利\n用学习计划工具送简单乐"
            val ssb = SpannableStringBuilder(title)
            val tagSpan = TagSpan(
                context,
                R.color.colorPrimary,
                R.color.white,
                ScreenUtils.dpToPx(context, 5f)
            )
            // The span covers the single character at index 12. The four-character first line plus
            // the newline occupy indices 0 to 4, so index 12 is the eighth character of the second
            // line. Editing the title text shifts which character gets tagged.
            ssb.setSpan(tagSpan, 12, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.detailText.text = ssb
        }
    }
}
