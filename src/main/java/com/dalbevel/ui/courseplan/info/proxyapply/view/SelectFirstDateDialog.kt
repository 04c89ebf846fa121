/*
 * Builds a bottom-anchored, cancelable dialog that lists first-date options, where tapping a row
 * closes the dialog and reports the chosen date. The dialog can only be constructed through the
 * nested Build class. Build creates the dialog up front. Its create() then inflates the list
 * layout, sizes it to the screen width and attaches an ApplyFirstDateAdapter filled with the given
 * list. create() does not show the dialog, so the caller must show the one it returns.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ListBinding2
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo

class SelectFirstDateDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.DialogTheme) {

    class Build(
        private val context: Context,
        val list: List<ApplyFirstDateInfo>,
        private val selectedDate: ApplyFirstDateInfo?,
        val onSelect: (date: ApplyFirstDateInfo) -> Unit
    ) {
        private lateinit var binding: ListBinding2

        /**
         * Created when the Build is constructed, so every create() call on one Build configures
         * this same dialog instance.
         */
        private val dialog = SelectFirstDateDialog(context)

        fun create(): SelectFirstDateDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_select_first_date,
                null,
                false
            )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // Shown as a bottom sheet
            dialog.window?.attributes?.apply {
                gravity = Gravity.BOTTOM
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            binding.listView.layoutManager = LinearLayoutManager(context)
            // selectedDate only feeds the adapter's subtitle and marking, while list supplies the
            // rows.
            binding.listView.adapter = ApplyFirstDateAdapter(selectedDate) {
                // The dialog is dismissed before onSelect runs, so the callback sees it already
                // closing.
                dialog.dismiss()
                onSelect(it)
            }.apply {
                setList(list)
            }
            return dialog
        }
    }
}
