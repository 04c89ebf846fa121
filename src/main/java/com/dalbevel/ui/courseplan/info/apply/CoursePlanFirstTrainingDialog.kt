/*
 * Builds a bottom-anchored dialog that lists the trainings the user can apply for. Dialogs are
 * made only through the nested Builder. Its build inflates the list layout, caps the list at three
 * fifths of the screen height and sizes the content to the screen width. It then fills the adapter
 * with the given items and the preselected one. A pick goes to the callback and the dialog closes
 * 200 ms later; the close button closes it at once.
 */
package com.dalbevel.ui.courseplan.info.apply

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ImageListBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.CanApplyTrainingBean

/**
 * The protected constructor leaves Builder as the way to create it, and a null context throws
 * here.
 */
open class CoursePlanFirstTrainingDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.DialogStyleFull) {

    class Builder(
        private val context: Context,
        private val dataList: List<CanApplyTrainingBean>?,
        private val selectedTraining: CanApplyTrainingBean?,
        private val onItemClickListener: (CanApplyTrainingBean) -> Unit
    ) : View.OnClickListener {

        /**
         * The dialog exists as soon as the Builder is constructed, but it gets its content only in
         * build.
         */
        private val dialog = CoursePlanFirstTrainingDialog(context)
        private lateinit var trainingAdapter: CanApplyTrainingAdapter
        private lateinit var binding: ImageListBinding

        fun build(): CoursePlanFirstTrainingDialog {
            val layoutInflater = LayoutInflater.from(context)

            binding = DataBindingUtil.inflate(layoutInflater, R.layout.image_list, null, false)
            binding.clickListener = this@Builder

            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topToBottom = binding.divider.id
            // For a 2000 px tall screen, the list is fixed at 1200 px.
            params.height = ScreenUtils.getScreenHeight(context) * 3 / 5
            binding.listView.layoutParams = params

            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val window = dialog.window
            val attrs = window?.attributes
            // Gravity is set on the window's current attributes object, so the dialog sits at the
            // bottom of the screen.
            attrs?.gravity = Gravity.BOTTOM
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            initRecycler()

            return dialog
        }

        private fun initRecycler() {
            trainingAdapter = CanApplyTrainingAdapter {
                onItemClick(it)
            }
            // With a null or empty list the adapter is created but never attached, so the list
            // shows nothing and no item can be picked.
            if (dataList.isNullOrEmpty()) {
                return
            }
            trainingAdapter.setList(dataList)
            trainingAdapter.setSelectedItem(selectedTraining)
            binding.listView.adapter = trainingAdapter
        }

        // Report the choice, then close the dialog shortly after
        private fun onItemClick(bean: CanApplyTrainingBean) {
            onItemClickListener(bean)
            // The callback runs first, and the dialog stays visible for 200 ms on the main thread
            // before dismissing.
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.dismiss()
            }, 200)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.closeBtn -> dialog.dismiss()
            }
        }
    }
}
