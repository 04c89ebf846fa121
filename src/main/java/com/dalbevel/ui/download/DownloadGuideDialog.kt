/*
 * Shows a centered download guide dialog that cannot be cancelled, built from the check_item
 * layout. Builder2 owns the dialog, and create() inflates the binding, sizes the window and only
 * then calls bindListeners, which needs that binding. Tapping the title text stores a per-user
 * flag when the checkbox is ticked, runs onConfirm and dismisses the dialog.
 */
package com.dalbevel.ui.download

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CheckItemBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import kotlin.math.min

class DownloadGuideDialog protected constructor(
    context: Context?,
) : FullScreenDialog(
    context!!,
    R.style.dialog_style
) {

    class Builder2(
        private val context: Context,
        val onConfirm: () -> Unit,
    ) {
        /**
         * Created together with the Builder, so every create() call on one Builder returns the
         * same dialog.
         */
        val dialog = DownloadGuideDialog(context)
        lateinit var binding: CheckItemBinding

        fun create(): DownloadGuideDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.check_item,
                null,
                false
            )
            // Same sizing rule as the other dialogs: the smaller of 327dp and the screen width
            // minus 40dp, for example 320dp on a 360dp screen.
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
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            bindListeners()
            return dialog
        }

        /**
         * Reads the lateinit binding, so calling this before create() throws
         * UninitializedPropertyAccessException.
         */
        fun bindListeners() {
            binding.titleText.setOnClickListener {
                handleConfirm(it)
            }
        }

        /**
         * The key appends the username, so each user keeps a separate flag; leaving the box
         * unticked writes nothing and keeps any earlier value. onConfirm runs before the dialog is
         * dismissed.
         */
        private fun handleConfirm(view: View) {
            // Remember per user that the guide should not be shown again
            if (binding.checkBox.isChecked) {
                DefaultKv.instance.putBoolean("sp_download_guide" + UserUtils.instance.username, true)
            }
            onConfirm()
            dialog.dismiss()
        }

    }
}
