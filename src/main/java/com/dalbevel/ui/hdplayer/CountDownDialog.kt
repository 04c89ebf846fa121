/*
 * Shows a full-screen dialog with a circular bar that counts down from 5 to 0 over five seconds
 * and then runs a callback. Builder2 is the only way to create it: build() inflates the binding,
 * sets the title and click handler, and stores the callback, so build() must run before show().
 * The callback runs either when the animation reaches 0 or when the container is tapped, which
 * cancels the animation first.
 */
package com.dalbevel.ui.hdplayer

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CircleBarLayoutBinding
import com.dalbevel.dialog.FullScreenDialog

class CountDownDialog protected constructor(
    context: Context
) : FullScreenDialog(context, R.style.CommonDialog) {
    /**
     * Assigned only in Builder2.build(); calling show() before build() throws because a lateinit
     * property is read before it is set.
     */
    private lateinit var binding: CircleBarLayoutBinding
    private var onCountDown: (() -> Unit)? = null

    override fun show() {
        super.show()
        binding.circleBarView.setMaxNum(5f)
        // Counts down from 5 to 0 over five seconds
        binding.circleBarView.animateProgress(5.0f, 0.0f, 5000)
        // Each animation update passes its current progress here, and only the final value 0.0
        // closes the dialog.
        binding.circleBarView.setOnAnimationListener { progress ->
            onCountdownFinished(progress)
        }
    }

    private fun onCountdownFinished(progress: Float) {
        if (progress == 0.0f) {
            // Dismiss runs before the callback, so the dialog is already closed when the callback
            // runs.
            dismiss()
            onCountDown?.invoke()
        }
    }

    class Builder2(
        private var context: Context,
        private var lessonName: String,
        private var onCountDown: () -> Unit
    ) {
        private val dialog = CountDownDialog(context)

        private fun onConfirmClicked(view: View?) {
            // Cancelling stops the countdown so it cannot reach 0 later and close the dialog a
            // second time.
            dialog.binding.circleBarView.cancelAnimation()
            dialog.dismiss()
            dialog.onCountDown?.invoke()
        }

        fun build(): CountDownDialog {
            dialog.onCountDown = onCountDown
            dialog.binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.circle_bar_layout,
                null,
                false
            )
            dialog.apply {
                setContentView(binding.root)
                setCanceledOnTouchOutside(true)
                // Back presses cannot cancel the dialog, so it closes through the countdown or a
                // tap on the container.
                setCancelable(false)
                window!!.attributes.apply {
                    gravity = Gravity.CENTER
                }
                binding.titleText.text = lessonName
                binding.container.setOnClickListener {
                    onConfirmClicked(it)
                }
            }
            return dialog
        }
    }
}
