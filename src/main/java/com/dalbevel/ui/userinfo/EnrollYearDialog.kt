/*
 * Shows a bottom-anchored, screen-wide dialog with two wheels: the first lists school-stage groups
 * and the second lists the entry years of the chosen group. Builder.create2 must run first,
 * because it inflates the layout that the lateinit binding holds and then wires listeners and
 * calls loadData. loadData fetches the current study year and fills yearGroups. Changing the first
 * wheel swaps the second wheel's data from that map. Confirming hands the selected group key and
 * YearOption to OnYearSelectedListener.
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
import com.zenvaro.dalbevel.binding.WheelPickerBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.WheelTextProvider
import com.zenvaro.widget.WheelView
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.dialog.FullScreenDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class EnrollYearDialog protected constructor(context: Context) :
    FullScreenDialog(context, com.zenvaro.dalbevel.R.style.Theme_CustomDialog) {

    private lateinit var binding: WheelPickerBinding

    /**
     * One selectable entry year. The wheel shows name, while grade and gradeType are passed on to
     * the listener.
     */
    class YearOption(val grade: String, val gradeType: String, val name: String) :
        WheelTextProvider {
        override fun getWheelText(): String {
            return name
        }
    }


    class Builder(private val context: Activity, private val listener: OnYearSelectedListener?) :
        View.OnClickListener {

        private lateinit var binding: WheelPickerBinding
        /**
         * Created before create2 runs. create2 later gives it content and the shared binding.
         */
        private val dialog = EnrollYearDialog(context)
        /**
         * mutableMapOf keeps insertion order, so the first wheel lists the groups in the order
         * loadData adds them, with "高中" first.
         */
        private val yearGroups: MutableMap<String, MutableList<YearOption>> = mutableMapOf()

        /**
         * Launched on the main thread and re-run by the retry listener. The first lambda fills the
         * wheels from yearGroups, so it relies on the trailing block having filled the map. The
         * onError lambda shows the error in the picker layout.
         */
        private fun loadData() = GlobalScope.launch(Dispatchers.Main) {
            binding.pickerLayout.showLoading()
            HttpRequest.request({
                binding.hourWheel.setData(yearGroups.keys.toList())
                // The second wheel starts on the "高中" group because that key is inserted first and
                // therefore sits at index 0 of the first wheel.
                binding.minuteWheel.setData(yearGroups["高中"])
                binding.pickerLayout.showContent()
            }, onError = {
                binding.pickerLayout.showError(it)
            }) {
                val year = HttpClient.createService(ApiService::class.java).getSchoolYear()
                val y = year.studyYear
                // When newYearFlag is 1, each range ends one year later. For y=2024, "高中" spans
                // 2022..2025 instead of 2022..2024, and "小学六年制" spans 2019..2020 instead of only
                // 2019.
                val needNext = year.newYearFlag == 1
                yearGroups["高中"] =
                    genList(y, -2, if (needNext) 1 else 0, "03", "0", "年高中入学")
                yearGroups["初中三年制"] =
                    genList(y, -2, if (needNext) 1 else 0, "02", "0", "年初中入学")
                yearGroups["初中四年制"] =
                    genList(y, -3, if (needNext) 1 else 0, "02", "1", "年初中入学(四)")
                yearGroups["小学六年制"] =
                    genList(y, -5, if (needNext) -4 else -5, "01", "0", "年小学入学")
            }
        }

        /**
         * Builds one option per offset from sY to eY inclusive. For y=2024, sY=-2, eY=0, grade
         * "03" and name "年高中入学", it yields "03-2022"/"2022年高中入学" through "03-2024"/"2024年高中入学". If
         * sY > eY, it returns an empty list.
         */
        private fun genList(y: Int, sY: Int, eY: Int, grade: String, gradeType: String, name: String): MutableList<YearOption> {
            val list = mutableListOf<YearOption>()
            for (i in sY..eY) {
                list.add(YearOption("$grade-${y + i}", gradeType, "${y + i}$name"))
            }
            return list
        }

        private fun bindListeners() {
            binding.minuteText.setOnClickListener(this)
            binding.hourText.setOnClickListener(this)
            binding.pickerLayout.setRetryListener { loadData() }
            binding.hourWheel.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun onScrollStart(position: Int) {
                }

                override fun onSelected(position: Int) {
                }

                override fun onScrollEnd(position: Int) {
                }

                override fun onChanged(oldPosition: Int, position: Int) {
                    // The first wheel's data are the yearGroups keys, so the item at position is
                    // looked up to refill the second wheel.
                    binding.minuteWheel.setData(yearGroups[binding.hourWheel.data[position]])
                }
            })
            loadData()
        }

        fun create2(): EnrollYearDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.sheet_picker, null, false
            )
            dialog.setContentView(
                binding.root, ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            bindListeners()
            // The outer dialog keeps the same binding instance that the builder uses.
            dialog.binding = binding
            return dialog
        }

        override fun onClick(v: View) {
            when (v.id) {
                // minute_text cancels, hour_text confirms, and both close the dialog.
                R.id.minute_text -> dialog.dismiss()
                R.id.hour_text -> {
                    dialog.dismiss()
                    // If loading has not completed, nothing is reported. The same holds when
                    // either wheel has no selection.
                    if (yearGroups.isEmpty()) return
                    val grade = binding.hourWheel.selectedItemData as String? ?: return
                    val year = binding.minuteWheel.selectedItemData as YearOption? ?: return
                    listener?.onYearSelected(grade, year)
                }
            }
        }
    }

    interface OnYearSelectedListener {
        fun onYearSelected(grade: String, year: YearOption)
    }
}
