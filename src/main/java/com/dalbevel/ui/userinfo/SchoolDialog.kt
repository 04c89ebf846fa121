/*
 * Shows a bottom-anchored dialog that loads schools for a given province, city and district and
 * lets the user pick one from a wheel. The Builder creates the dialog, and build() inflates the
 * shared binding, sizes and places the window, wires the two text buttons and a retry hook, and
 * starts the first load. A successful load fills both schools and the wheel. Confirming dismisses
 * the dialog and passes the wheel's selected item to the listener only when schools is non-empty
 * and a listener exists. build() must run before any click or load, since binding is lateinit in
 * the Builder.
 */
package com.dalbevel.ui.userinfo

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WheelDialogBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.School
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is protected, so instances come through Builder; a null context throws at the !!
 * before the superclass call.
 */
open class SchoolDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.customdialog) {
    private lateinit var binding: WheelDialogBinding

    interface OnSchoolSelectedListener {
        fun onSchoolSelected(school: School)
    }

    class Builder(
        private val context: Activity,
        private val province: String,
        private val city: String,
        private val district: String,
        private val listener: OnSchoolSelectedListener?
    ) : View.OnClickListener {
        private val dialog = SchoolDialog(context)
        private lateinit var binding: WheelDialogBinding
        /**
         * Stays empty until a load succeeds; onClick uses this emptiness to decide whether to
         * report a selection.
         */
        private var schools: List<School> = emptyList()

        /**
         * Runs on Main so the callbacks can touch the views; GlobalScope ties the coroutine to no
         * lifecycle, so dismissing the dialog does not cancel it.
         */
        private fun loadData() = GlobalScope.launch(Dispatchers.Main) {
            // The loading state stays until the success or error callback swaps in content or the
            // error.
            binding.container.showLoading()
            HttpRequest.request({
                schools = it
                binding.wheelView.setData(schools)
                binding.container.showContent()
            }, {
                binding.container.showError(it)
            }) {
                HttpClient.create(JdApiService::class.java).getSchoolInfo(province, city, district)
            }
        }

        private fun setupListeners() {
            binding.rightText.setOnClickListener(this)
            binding.leftText.setOnClickListener(this)
            // Retry calls loadData again, which shows loading and reissues the same request.
            binding.container.setRetryListener { loadData() }
            loadData()
        }

        fun build(): SchoolDialog {
            binding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wheel_dialog, null, false)
            // Content spans the full screen width and wraps its height.
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))
            val window = dialog.window
            val lp = window?.attributes
            // Anchors the dialog to the bottom through its window attributes; if the window is
            // null this is skipped.
            lp?.gravity = Gravity.BOTTOM
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            setupListeners()
            // Hands the Builder's binding to the dialog's own lateinit field.
            dialog.binding = binding
            return dialog
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.right_text -> {
                    dialog.dismiss()
                    // With no schools loaded the wheel has no School to cast, so nothing is
                    // reported, though the dialog still closes.
                    if (schools.isNotEmpty()) {
                        listener?.let {
                            // The cast relies on the wheel holding School items, as set by
                            // loadData.
                            val school = binding.wheelView.selectedItemData as School
                            it.onSchoolSelected(school)
                        }
                    }

                }
                // The left button only dismisses and never calls the listener.
                R.id.left_text -> {
                    dialog.dismiss()
                }
            }

        }
    }
}
