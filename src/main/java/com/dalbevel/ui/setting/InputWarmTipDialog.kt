/*
 * Shows a non-cancelable tip dialog with a "never show again" toggle and a close action. The
 * Builder creates the dialog up front, then build() inflates the option layout, sizes it to screen
 * width and calls bindViews() to wire the toggle state and the click handlers. Each toggle flip is
 * saved to DefaultKv at once. Closing runs the optional callback, posts true on
 * "close_input_warm_tip_dialog", then dismisses.
 */
package com.dalbevel.ui.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.OptionBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.utils.DefaultKv

/**
 * 输入温馨提示弹窗
 */
class InputWarmTipDialog protected constructor(context: Context) :
    FullScreenDialog(context) {
    /**
     * Set by the Builder only after the content view is attached and the views are bound.
     */
    private lateinit var binding: OptionBinding

    class Builder(
        private val context: Context,
        val callback: (() -> Unit)? = null
    ) {
        private val dialog = InputWarmTipDialog(context)
        private lateinit var binding: OptionBinding
        fun build(): InputWarmTipDialog {
            val binding1 = DataBindingUtil.inflate<OptionBinding>(LayoutInflater.from(context), R.layout.option, null, false)
            binding = binding1

            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // With back and outside taps disabled, only a click on titleView closes the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            //绑定数据
            bindViews()
            dialog.binding = binding
            return dialog
        }

        /**
         * Reads the lateinit binding, so it must only run after build() has assigned it.
         */
        fun bindViews() {
            // This state starts false on every build and is not read back from DefaultKv.
            val lyInputWarmTip = ObservableBoolean()
            binding.container.layoutParams =
                binding.container.layoutParams.apply { width = ScreenUtils.getScreenWidth(context) * 3 / 5 }
            binding.state = lyInputWarmTip
            binding.clickListener =
                View.OnClickListener { onNeverShowClick(lyInputWarmTip, it) }
            binding.titleView.setOnClickListener { onCloseClick(it) }
        }

        private fun onNeverShowClick(neverShow: ObservableBoolean, v: View) {
            neverShow.set(!neverShow.get())
            // 保存“不再提示”的选择
            DefaultKv.putBoolean("alert_input_warm_tips", neverShow.get())
        }

        private fun onCloseClick(v: View) {
            callback?.invoke()
            // The callback runs first, then this event is posted, and the dialog is dismissed
            // last.
            LiveEventBus.get<Boolean>("close_input_warm_tip_dialog").post(true)
            dialog.dismiss()
        }
    }
}
