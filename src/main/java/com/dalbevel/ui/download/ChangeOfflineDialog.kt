/*
 * Builds a centered confirmation dialog that cannot be cancelled and reports a yes or no answer
 * through a callback. The Builder owns one dialog instance. create() inflates the text_pair_2
 * layout, sizes the dialog and registers the Builder as the binding's click listener. onClick then
 * dismisses the dialog and maps the tapped view id to true or false. create() must run before any
 * click can arrive, because it is what assigns the binding and the listener.
 */
package com.dalbevel.ui.download

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TextPairBinding2
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import kotlin.math.min

/**
 * The context is force-unwrapped, so passing null throws a NullPointerException before the dialog
 * exists.
 */
class ChangeOfflineDialog protected constructor(
    context: Context?
) : FullScreenDialog(
    context!!,
    R.style.dialog_style
) {

    class Builder(
        private val context: Context,
        private val onClick: (Boolean) -> Unit
    ) : View.OnClickListener {

        /**
         * The dialog is built when the Builder is constructed, so repeated create() calls
         * reconfigure this same instance.
         */
        private val dialog = ChangeOfflineDialog(context)
        lateinit var binding: TextPairBinding2

        fun create(): ChangeOfflineDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.text_pair_2,
                null,
                false
            )
            // Width in pixels is the smaller of 327dp and the screen width minus 40dp; on a
            // 360dp-wide screen that is 320dp, on wider screens it stays at 327dp.
            val width = min(
                ScreenUtils.dp2px(context, 327f),
                ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40f)
            )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            dialog.window?.attributes?.apply {
                gravity = Gravity.CENTER
            }
            // With both cancel paths off, only the two answer views close the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            binding.clickListener = this
            return dialog
        }

        override fun onClick(v: View?) {
            // Ignore repeated clicks within 500 ms
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/download/ChangeOfflineDialog\$BuilderonClick(Landroid/view/View;)V",
                    500L
                )
            ) return
            // Dismissal happens on every non-throttled click, so a click on a view other than
            // tv_yes or tv_no closes the dialog without calling back.
            dialog.dismiss()
            when (v?.id) {
                R.id.tv_yes -> onClick.invoke(true)
                R.id.tv_no -> onClick.invoke(false)
            }
        }
    }
}
