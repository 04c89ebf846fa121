/*
 * Builds and shows a non-cancelable two-choice dialog whose option texts depend on a
 * PlanCheckNotion, then reports which option was picked and how long after display it was picked.
 * The Builder owns both the dialog and the data binding. show() must run first: it inflates the
 * binding, sizes the window, fills the texts, wires this Builder as the click handler and installs
 * the show listener that sets startTime. onClick later subtracts startTime from the current time
 * when it reports a choice.
 */
package com.dalbevel.ui.courseplan.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StateItem2Binding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.PlanCheckNotion
import kotlin.math.min

open class PlanCheckDialog(context: Context) : FullScreenDialog(context, R.style.CommonDialog) {
    open class Builder(
        private val context: Activity,
        private val notion: PlanCheckNotion,
        private val onChoice: (Int, Long) -> Unit
    ) : View.OnClickListener {
        /**
         * Created together with the Builder, so show() hands back this one dialog instance.
         */
        private var dialog: PlanCheckDialog = PlanCheckDialog(context)
        lateinit var binding: StateItem2Binding

        // Time the dialog became visible, used to report how long the user took to choose
        var startTime: Long = 0

        fun show(): PlanCheckDialog {
            val inflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(inflater, R.layout.state_item2, null, false)
            // The width is capped at 327dp and kept 40dp narrower than the screen. For example, at
            // density 2 on a 360dp-wide screen, 327dp is 654px while 720px minus 80px is 640px, so
            // the width is 640px.
            val width =
                min(
                    ScreenUtils.dpToPx(context, 327f),
                    ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40f)
                )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // serviceState is checked first, so userType is ignored when it is true. Otherwise
            // userType 0 selects the second wording and any other value the third. Only the first
            // option's text differs between the branches.
            when {
                notion.serviceState -> {
                    binding.firstText.text = buildSpan(
                        "希望自己能长期坚持，开始学习",
                        "（约81%的学生选择）"
                    )
                    binding.secondText.text = buildSpan(
                        "我自控力很强，暂不需要",
                        "（约19%的学生选择）"
                    )
                }
                notion.userType == 0 -> {
                    binding.firstText.text = buildSpan(
                        "希望自己能长期坚持，马上报名",
                        "（约81%的学生选择）"
                    )
                    binding.secondText.text = buildSpan(
                        "我自控力很强，暂不需要",
                        "（约19%的学生选择）"
                    )
                }
                else -> {
                    binding.firstText.text = buildSpan(
                        "希望自己能长期坚持，请服务老师帮我报名",
                        "（约81%的学生选择）"
                    )
                    binding.secondText.text = buildSpan(
                        "我自控力很强，暂不需要",
                        "（约19%的学生选择）"
                    )
                }
            }
            binding.clickHandler = this
            // With back press and outside taps both disabled, an option click is the only path in
            // this code that dismisses the dialog.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setOnShowListener {
                startTime = TimeUtils.now()
            }
            return dialog
        }

        override fun onClick(v: View?) {
            // A null view returns at once. Ids other than the two option pairs fall through and
            // leave the dialog open.
            when (v?.id ?: return) {
                R.id.tv1, R.id.cv1 -> {
                    dialog.dismiss()
                    binding.img1.setImageResource(R.drawable.radio_check)
                    // Elapsed time is the current time minus startTime. If the show listener had
                    // not fired yet, startTime would still be 0 and the value would equal
                    // TimeUtils.now() itself.
                    onChoice(1, TimeUtils.now() - startTime)
                }
                R.id.tv2, R.id.cv2 -> {
                    dialog.dismiss()
                    binding.img2.setImageResource(R.drawable.radio_check)
                    onChoice(2, TimeUtils.now() - startTime)
                }
            }
        }

        private fun buildSpan(s1: String, s2: String): SpannableStringBuilder {
            // parseColor reads this as #AARRGGBB, giving black with alpha 0x70, so the hint
            // renders as partly transparent black.
            val textColor = Color.parseColor("#70000000")
            val result = SpannableStringBuilder(s1 + s2)
            // The span covers only s2. For example, an s1 of 11 characters and an s2 of 11
            // characters give the range 11 to 22. With INCLUSIVE_EXCLUSIVE, text inserted at the
            // span's start takes the colour, while text inserted at its end does not.
            result.setSpan(ForegroundColorSpan(textColor), s1.length, s1.length + s2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return result
        }
    }
}
