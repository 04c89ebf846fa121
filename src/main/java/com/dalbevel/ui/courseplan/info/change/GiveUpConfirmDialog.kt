/*
 * Builds the confirmation dialog shown when a user asks to give up a course, and the dialog cannot
 * be cancelled. Builder2 creates the dialog up front. buildDialog then inflates the layout, sizes
 * it and attaches it, and only after that fills in the text and click handlers, because
 * bindContent reads the lateinit binding. The text depends on whether the plan has started. Two
 * callbacks report the user's choice: one leaves the dialog open, and the other dismisses it
 * first.
 */
package com.dalbevel.ui.courseplan.info.change

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TextGroupBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.dalbevel.dialog.FullScreenDialog

open class GiveUpConfirmDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.DialogStyle) {
    /**
     * Holds the inputs for one dialog. giveUpListener is optional, and without it that button
     * still dismisses the dialog.
     */
    class Builder2(
        private val context: Activity,
        private val courseName: String,
        private val started: Boolean,
        private val onEnsureGiveUpListener: () -> Unit,
        private val giveUpListener: (() -> Unit)? = null,
    ) {

        private lateinit var binding: TextGroupBinding
        /**
         * Created together with the builder, so onGiveUpClick always dismisses the same instance
         * that buildDialog returns.
         */
        private val dialog = GiveUpConfirmDialog(context)
        private fun bindContent() {
            val totalText = "你正在申请放弃${courseName}"
            val builder = SpannableStringBuilder(totalText)
            // The span runs from the start of the course name to the end of the text, which covers
            // the whole name because the name is appended last.
            builder.setSpan(
                ForegroundColorSpan(
                    ColorUtils.getColor(
                        MainApplication.getContext(),
                        R.color.error
                    )
                ), totalText.indexOf(courseName), totalText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.actionText.text = builder
            // If the plan has not started, both lines are plain text. If it has started, each line
            // gets one phrase tinted with the primary color, found with indexOf.
            if (!started) {
                binding.subtitleText.text = "规划开始学习前放弃，参与的规划直接作废，并返回参与名额"
                binding.priceText.text = "规划开始后再放弃，参与的规划取消，参与名额不返回。"
            } else {
                val totalSubtitle = "1.放弃后，不能再参与该科目"
                val source = SpannableStringBuilder(totalSubtitle)
                source.setSpan(
                    ForegroundColorSpan(
                        ColorUtils.getColor(
                            context,
                            R.color.primary
                        )
                    ), totalSubtitle.indexOf("不能再参与"), totalSubtitle.indexOf("不能再参与") + "不能再参与".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val totalPrice = "2.今日申请放弃后，第二天生效，第二天确认后可以解除随时学的限时锁定"
                val priceSource = SpannableStringBuilder(totalPrice)
                priceSource.setSpan(
                    ForegroundColorSpan(
                        ColorUtils.getColor(
                            context,
                            R.color.primary
                        )
                    ), totalPrice.indexOf("第二天生效"), totalPrice.indexOf("第二天生效") + "第二天生效".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.subtitleText.text = source
                binding.priceText.text = priceSource
            }
            // Calls onEnsureGiveUpListener without dismissing, so the caller decides when the
            // dialog closes.
            binding.originalPriceText.setOnClickListener {
                onEnsureClick()
            }
            binding.titleText.setOnClickListener {
                onGiveUpClick()
            }
        }

        private fun onEnsureClick() {
            onEnsureGiveUpListener()
        }

        private fun onGiveUpClick() {
            dialog.dismiss()
            giveUpListener?.invoke()
        }

        fun buildDialog(): GiveUpConfirmDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.text_group,
                null,
                false
            )
            // The width is the smaller of 350dp and the screen width minus 40dp. At density 2 on a
            // 720px screen that is min(700, 640) = 640px.
            val defaultWidth = ScreenUtils.dp2px(context, 350f)
            val screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40f)
            val width = defaultWidth.coerceAtMost(screenWidth)
            dialog.setContentView(
                binding.root, ViewGroup.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            bindContent()
            // Neither the back key nor a tap outside closes the dialog, so here only the titleText
            // button dismisses it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            return dialog
        }
    }
}
