/*
 * Binds each TrainingBean into a numbered row and turns taps on its agenda icon and status view
 * into TrainingListener calls. convert picks the row's texts, colors and status button from
 * isActiveClass and serviceStatus. onItemChildClick acts on the same serviceStatus values, so any
 * status that shows the button must also be handled there. Inactive rows show only a period count
 * and no button.
 */
package com.dalbevel.ui.courseplan.info

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TrainingItemBaseBinding
import com.zenvaro.utils.ColorUtils
import com.dalbevel.MainApplication
import com.dalbevel.model.courseplan.TrainingBean

class TrainingAdapter(private val onClickItemListener: TrainingListener) :
    BaseQuickAdapter<TrainingBean, BaseDataBindingHolder<TrainingItemBaseBinding>>(
        R.layout.training_item_base
    ),
    OnItemChildClickListener {

    /**
     * Implemented by the host; onAdjustContent receives the adapter position rather than the bean.
     */
    interface TrainingListener {
        fun onEnterTraining(training: TrainingBean)

        fun onMakeUp(trainingId: Int)

        fun onAdjustContent(position: Int)
    }

    init {
        // Only these two views raise child clicks; taps elsewhere in a row are not handled here.
        addChildClickViewIds(R.id.iv_training_agenda, R.id.statusView)
        setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = data[position]
        when (view.id) {
            R.id.iv_training_agenda -> {
                // The agenda icon works only when canEnterTraining allows it; otherwise the tap is
                // dropped.
                if (item.canEnterTraining()) {
                    onClickItemListener.onEnterTraining(item)
                }
            }
            R.id.statusView -> {
                // Statuses 1, 4, 7 and 9 are exactly those for which convert shows statusView on
                // an active row; any other value does nothing.
                when (item.serviceStatus) {
                    1 -> {
                        onClickItemListener.onEnterTraining(item)
                    }
                    4 -> {
                        // No make-up call is made when trainingId is null.
                        item.trainingId?.let { onClickItemListener.onMakeUp(it) }
                    }
                    7, 9 -> {
                        onClickItemListener.onAdjustContent(position)
                    }
                }

            }
        }
    }

    override fun convert(holder: BaseDataBindingHolder<TrainingItemBaseBinding>, item: TrainingBean) {
        val dataBinding = holder.dataBinding ?: return
        dataBinding.training = item
        // Rows are numbered from one, e.g. adapter position 0 shows 1.
        dataBinding.titleView.text = (holder.adapterPosition + 1).toString()
        // Null or empty content falls back to a fixed default text.
        var studyContent = if (item.studyContent.isNullOrEmpty()) {
            "教研老师精心挑选内容，根据自己学校进度个性化选择学习内容"
        } else {
            item.studyContent
        }
        if (item.isActiveClass == true) {
            // Active rows prefix the content with the level name in brackets when one is present.
            if (!item.levelName.isNullOrEmpty()) {
                studyContent = "【${item.levelName}】${studyContent}"
            }
            // The count line joins start day, weekday and time period with spaces.
            dataBinding.countView.text = "${item.startDay} ${item.weekZh} ${item.timePeriod}"
            dataBinding.countView.visibility = View.VISIBLE

            // Colors are resolved from the application context on each bind.
            val red = ColorUtils.getColor(MainApplication.getApplication(), R.color.red)
            val grey = ColorUtils.getColor(MainApplication.getApplication(), R.color.greyB9B)

            // Each branch sets statusView visibility and text and timeView text and color, because
            // holders are reused and a recycled row would otherwise keep the previous item's
            // status. Statuses 1, 4, 7 and 9 show the red status button; the rest hide it.
            when (item.serviceStatus) {
                3 -> {
                    dataBinding.timeView.text = "未学习 无回放"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
                1 -> {
                    dataBinding.timeView.text = "未参加"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.VISIBLE
                    dataBinding.statusView.text = "查看回放"
                    dataBinding.statusView.setTextColor(red)
                }
                4 -> {
                    dataBinding.timeView.text = "未学习"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.VISIBLE
                    dataBinding.statusView.text = "补学"
                    dataBinding.statusView.setTextColor(red)
                }
                6 -> {
                    dataBinding.timeView.text = "开始学习"
                    dataBinding.timeView.setTextColor(red)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
                7 -> {
                    dataBinding.timeView.text = "开始学习"
                    dataBinding.timeView.setTextColor(red)
                    dataBinding.statusView.visibility = View.VISIBLE
                    dataBinding.statusView.text = "调整内容"
                    dataBinding.statusView.setTextColor(red)
                }
                2 -> {
                    dataBinding.timeView.text = "已取消"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
                9 -> {
                    dataBinding.timeView.text = "未开始"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.VISIBLE
                    dataBinding.statusView.text = "调整内容"
                    dataBinding.statusView.setTextColor(red)
                }
                5 -> {
                    dataBinding.timeView.text = "查看回放"
                    dataBinding.timeView.setTextColor(red)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
                8 -> {
                    dataBinding.timeView.text = "未开始"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
                else -> {
                    dataBinding.timeView.text = "未学习 无回放"
                    dataBinding.timeView.setTextColor(grey)
                    dataBinding.statusView.visibility = View.GONE
                    dataBinding.statusView.text = ""
                }
            }
        } else {
            // Inactive rows show only the period count, e.g. periodNum 5 puts 5 in the label, and
            // they hide the date line and the status button.
            dataBinding.timeView.text = "共${item.periodNum}个时段"
            dataBinding.countView.visibility = View.GONE
            dataBinding.statusView.visibility = View.GONE
            dataBinding.statusView.text = ""
        }
        // Set after both branches so that the prefixed or default content is the text shown.
        dataBinding.subtitleView.text = studyContent
        // Applies pending binding changes, including the training variable, now instead of on the
        // next frame.
        dataBinding.executePendingBindings()
    }
}
