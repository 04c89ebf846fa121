/*
 * Full-screen dialog that shows one question's detail page in a web view. The builder inflates the
 * web layout and turns off cancelling by back or outside touch. It resets the given timer and
 * hands it to the dialog, then connects a WebViewDelegate to the views and loads the page built
 * from the question id. While the dialog is open, the timer pauses and resumes with the dialog's
 * lifecycle, and dismiss destroys the delegate.
 */
package com.dalbevel.ui.player.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebBinding
import com.dalbevel.base.WebViewDelegate
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.ui.player.launcher.SpendTimer

open class QuestionDetailDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.OverStatusBarDialog) {

    private lateinit var binding: WebBinding

    /**
     * Created in the builder's initView and cleared on dismiss; it is null outside that window,
     * which is why callers use safe calls.
     */
    var webViewDelegate: WebViewDelegate? = null

    private var timeStatsUtils: SpendTimer? = null

    class QuestionDetailBuilder(
        private val context: FragmentActivity,
        private val questionId: String,
        private val timeStatsUtils: SpendTimer
    ) {
        private var dialog: QuestionDetailDialog = QuestionDetailDialog(context)

        /**
         * Sets up the delegate completely, with back handling off and views attached, before init,
         * then sets the origin and loads the same URL. Since create turns off cancelling, the
         * header's left image is the close control.
         */
        private fun initView(binding: WebBinding) {
            binding.flag = false
            binding.headLayout.setTitleText("问题详情")
            binding.headLayout.leftImage.setOnClickListener {
                dialog.dismiss()
            }
            dialog.webViewDelegate = WebViewDelegate().apply {
                attach(context)
                setExitOnBack(false)
                setBackEnabled(false)
                setWebView(binding.webView)
                setStateLayout(binding.headLayout)
                setTitleView(binding.headLayout.titleTv)
                setViewStub(binding.viewStub.viewStub)
                init()
            }
            dialog.webViewDelegate?.setOriginUrl(questionUrl)
            dialog.webViewDelegate?.loadUrl(questionUrl)
        }

        val questionUrl: String
            get() = "https://answers.example/client/qaContent/${questionId}"

        fun create(): QuestionDetailDialog {
            val binding = DataBindingUtil.inflate<WebBinding>(
                LayoutInflater.from(context),
                R.layout.dialog_webview,
                null,
                false
            )
            dialog.binding = binding
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Reset before the dialog takes the timer, so the counted time starts with this dialog
            // and not an earlier use.
            timeStatsUtils.resetSpendTime()
            dialog.timeStatsUtils = timeStatsUtils
            initView(dialog.binding)
            return dialog
        }

    }

    override fun dismiss() {
        super.dismiss()
        webViewDelegate?.destroy()
        webViewDelegate = null
    }

    override fun onPause() {
        super.onPause()
        timeStatsUtils?.pause()
    }

    override fun onResume() {
        super.onResume()
        timeStatsUtils?.resume()
    }

    override fun isFullScreen() = true

}
