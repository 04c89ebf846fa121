/*
 * Shows a non-cancelable single-action dialog that closes when its hint text is tapped. It then
 * passes sureClick the time elapsed since the window was shown. show() inflates the layout, sizes
 * it, registers the tap handler and sets the show listener that records startTime, which the tap
 * handler then reads.
 */
package com.dalbevel.ui.courseplan.list

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HintLinesBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.dialog.FullScreenDialog
import kotlin.math.min

open class TimedConfirmDialog(context: Context) : FullScreenDialog(context, R.style.CommonDialog) {
    class Builder(
        private val context: Activity,
        val sureClick: (Long) -> Unit
    ) {
        private var dialog: TimedConfirmDialog = TimedConfirmDialog(context)
        private lateinit var binding: HintLinesBinding

        // Time the dialog became visible, used to report how long it was shown before confirming
        var startTime: Long = 0

        fun show(): TimedConfirmDialog {
            val inflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(inflater, R.layout.hint_lines, null, false)
            // The width is capped at 327dp and kept 40dp narrower than the screen, matching the
            // other course plan dialogs.
            val width =
                min(
                    ScreenUtils.dpToPx(context, 327f),
                    ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40f)
                )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // With cancel disabled, this tap is the only path in this code that closes the dialog.
            // The dismiss runs before the callback receives the elapsed time.
            binding.hintText.setOnClickListener {
                dialog.dismiss()
                sureClick(TimeUtils.now() - startTime)
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // startTime stays 0 until this fires, so a tap before the show event would pass
            // TimeUtils.now() unchanged.
            dialog.setOnShowListener {
                startTime = TimeUtils.now()
            }
            return dialog
        }

    }
}
