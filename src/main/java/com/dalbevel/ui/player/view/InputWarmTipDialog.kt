/*
 * A builder assembles this full-screen text-input dialog: create inflates the layout, fills the
 * field with the initial text, and sends clicks on the title and confirm views to one handler.
 * Showing the dialog focuses the field and opens the keyboard, and while the dialog is visible an
 * app-wide event can ask for that again. Confirm passes the field's text to the optional listener
 * before dismissing, while the title only dismisses. Back and outside touches cannot cancel the
 * dialog.
 */
package com.dalbevel.ui.player.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.InputEditBinding
import com.zenvaro.utils.KeyboardUtils
import com.dalbevel.dialog.FullScreenDialog

open class InputWarmTipDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.OverStatusBarInputDialog) {

    /**
     * Set only by the builder's create; show reaches it through focusEditText, so a dialog that
     * never went through create cannot be shown without an uninitialized-property error.
     */
    private lateinit var binding: InputEditBinding

    class InputWarmTipDialogBuilder(
        private val context: AppCompatActivity,
        private var initialText: String?,
        private val listener: OnInputConfirmListener?
    ) : View.OnClickListener {
        /**
         * The builder creates the dialog when it is constructed, so each builder owns one
         * instance, and calling create again reconfigures that same dialog.
         */
        private var dialog: InputWarmTipDialog = InputWarmTipDialog(context)
        private lateinit var binding: InputEditBinding
        fun create(): InputWarmTipDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_input,
                null,
                false
            )
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
            binding.inputEdit.setText(initialText)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            binding.titleText.setOnClickListener(this)
            binding.confirmText.setOnClickListener(this)
            // Handed to the dialog so focusEditText can reach the input field after the builder is
            // gone.
            dialog.binding = binding
            // The observer is registered only while the dialog is showing. A true event puts focus
            // back on the field and opens the keyboard.
            val event = LiveEventBus.get("close_input_warm_tip_dialog", Boolean::class.java)
            val observer = Observer<Boolean> {
                if (it)
                    dialog.focusEditText()
            }
            dialog.setOnShowListener { event.observe(context, observer) }
            dialog.setOnDismissListener { event.removeObserver(observer) }
            return dialog
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.title_text ->
                    dialog.dismiss()
                R.id.confirm_text -> {
                    listener?.onConfirm(binding.inputEdit.text.toString())
                    dialog.dismiss()
                }
            }
        }

    }

    private fun focusEditText() {
        binding.inputEdit.requestFocus()
        KeyboardUtils.showSoftInput(binding.inputEdit, 500)
    }

    override fun show() {
        super.show()
        focusEditText()
    }


    override fun isFullScreen() = true

    interface OnInputConfirmListener {
        fun onConfirm(inputText: String)
    }
}
