/*
 * Shows a centered, cancelable card with up to two storage locations and reports the chosen one
 * through StorageSelectListener. build() inflates card_layout, sets its width and calls bindData()
 * to fill in the free and total sizes. Entry 0 goes in the action row. Entry 1, when present, goes
 * in the root row; otherwise that row is hidden. Which icon is hidden and which row reports a
 * click both depend on isDownloading. The list must hold at least one entry.
 */
package com.dalbevel.ui.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CardLayoutBinding
import com.zenvaro.utils.FileUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.download.model.StorageInfo

open class StorageSelectDialog protected constructor(
    context: Context
) : FullScreenDialog(context, R.style.Theme_AppCompat_Dialog) {
    private lateinit var binding: CardLayoutBinding

    class Builder(
        private val context: Activity,
        private val isDownloading: Boolean,
        private val storageBeanList: List<StorageInfo>,
        private val listener: StorageSelectListener?
    ) : View.OnClickListener {
        private val dialog = StorageSelectDialog(context)

        private lateinit var binding: CardLayoutBinding

        fun build(): StorageSelectDialog {
            val binding1 = DataBindingUtil.inflate<CardLayoutBinding>(LayoutInflater.from(context), R.layout.card_layout, null, false)
            binding = binding1
            // The width is min(350 dp, screen width − 40 dp). At densityDpi 480, 350 dp is 1050 px
            // and a 1080 px screen gives 1080 − 120 = 960, so the card is 960 px wide and keeps a
            // margin on narrow screens.
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    kotlin.math.min(
                        context.dpToPx(350f),
                        getScreenWidth(context) - context.dpToPx(40f)
                    ),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            dialog.window?.attributes?.apply { gravity = Gravity.CENTER }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            //绑定数据
            bindData()
            dialog.binding = binding
            return dialog
        }

        /**
         * Scales by densityDpi/160 and adds 0.5 so the Int conversion rounds. For example, 40 dp
         * at 440 dpi gives 40 × 2.75 + 0.5 = 110.5, which becomes 110.
         */
        private fun Context.dpToPx(dpValue: Float): Int = (dpValue * (resources.displayMetrics.densityDpi / 160f) + 0.5f).toInt()

        private fun getScreenWidth(context: Context): Int {
            //创建一个DisplayMetrics对象
            val dm = DisplayMetrics()
            // The width comes from the context's current display metrics in pixels.
            return context.resources.displayMetrics.widthPixels
        }

        @SuppressLint("SetTextI18n")
        private fun bindData() {
            // The Builder is the listener for both rows, and onClick tells them apart by view id.
            binding.rootLayout.setOnClickListener(this)
            binding.actionLayout.setOnClickListener(this)
            // An empty list throws IndexOutOfBoundsException here, because index 0 is read without
            // a check.
            storageBeanList[0].let {
                binding.actionText.text =
                    "剩余${FileUtils.formatSize(it.availableSize)}/总共${FileUtils.formatSize(it.totalSize)}"
            }
            if (storageBeanList.size > 1) {
                storageBeanList[1].let {
                    // While downloading, the second row's iconImage is hidden. Otherwise the
                    // action row's actionIcon is hidden.
                    if (isDownloading) {
                        binding.iconImage.visibility = View.GONE
                    } else {
                        binding.actionIcon.visibility = View.GONE
                    }
                    binding.titleText.text =
                        "剩余${FileUtils.formatSize(it.availableSize)}/总共${FileUtils.formatSize(it.totalSize)}"
                }
            } else {
                // 只有一个存储位置时隐藏第二项
                binding.rootLayout.visibility = View.GONE
            }
        }

        /**
         * The action row reports entry 0 with isTransform true only when not downloading. The root
         * row reports entry 1 with false only when downloading. Every click ends with the dialog
         * dismissed, whether or not the listener was called.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.action_layout -> {
                    if (!isDownloading)
                        listener?.onStorageSelected(storageBeanList[0], true)
                }
                R.id.root_layout -> {
                    if (isDownloading)
                        listener?.onStorageSelected(storageBeanList[1], false)
                    dialog.dismiss()
                }
            }
            dialog.dismiss()
        }
    }

    interface StorageSelectListener {
        /**
         * isTransform is true when entry 0 is chosen from the action row and false when entry 1 is
         * chosen from the root row.
         */
        fun onStorageSelected(info: StorageInfo, isTransform: Boolean)
    }
}
