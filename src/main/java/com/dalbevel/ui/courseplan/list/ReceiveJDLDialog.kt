/*
 * Shows a non-cancelable dialog naming the subjects the user will gain access to, and on confirm
 * calls a JdApiService endpoint to claim that access. Tapping OK runs getJDL(), which uses the
 * requesting flag to block repeat calls, performs the request on the IO dispatcher and switches to
 * the main thread to report the outcome. On success it toasts, dismisses the dialog and invokes
 * onSuccess. On failure it shows the error and re-enables retries.
 */
package com.dalbevel.ui.courseplan.list

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonActionBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.ShowJDLInfo
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

class ReceiveJDLDialog(context: Context) : FullScreenDialog(context, R.style.CommonDialog) {
    open class Builder(
        private val context: Activity,
        private val receiveInfo: ShowJDLInfo,
        private val onSuccess: () -> Unit
    ) :
        View.OnClickListener {
        private var dialog: ReceiveJDLDialog = ReceiveJDLDialog(context)
        /**
         * Set when a request starts and cleared only on failure, so after a success any further OK
         * taps do nothing.
         */
        private var requesting = false
        lateinit var binding: LessonActionBinding

        fun show(): ReceiveJDLDialog {
            val inflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(inflater, R.layout.lesson_action, null, false)
            val width =
                min(
                    ScreenUtils.dpToPx(context, 327f),
                    ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40f)
                )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // Each subject is wrapped in its own brackets. For example, subjects A and B give
            // 获得【A】,【B】学科简单乐使用权限, and an empty list leaves a single empty 【】.
            binding.valueView.text =
                "获得【${receiveInfo.subjectNames.joinToString("】,【")}】学科简单乐使用权限"
            binding.clickListener = this
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            return dialog
        }

        private fun getJDL() {
            // Drops taps made while a request is still pending.
            if (requesting) return
            requesting = true
            // GlobalScope is not tied to the dialog, so tapping Cancel mid-request does not stop
            // the call. Its result still shows a toast and may still invoke onSuccess.
            GlobalScope.launch(Dispatchers.IO) {
                val response = HttpRequest.withDataWrapper {
                    HttpClient.create(ApiService::class.java).getJdHappyCourse()
                }
                // The toasts, the dismiss and the flag reset run on the main thread, the same
                // thread onClick uses to read requesting.
                withContext(Dispatchers.Main) {
                    if (response.isSuccess) {
                        ToastUtils.showSuccess("领取成功")
                        dialog.dismiss()
                        onSuccess.invoke()
                    } else {
                        // Passes null when response.error is null.
                        ToastUtils.showError(response.error?.message)
                        requesting = false
                    }
                }
            }
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.tvOk -> getJDL()
                R.id.tvCancel -> dialog.dismiss()
            }
        }
    }
}
