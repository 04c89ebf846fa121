/*
 * Binds exam history records to list rows and formats exerciseTime as a minutes, seconds and
 * hundredths string. The adapter registers itself as its own item click listener and passes a tap
 * to the constructor callback only when the record's state is "complete".
 */
package com.dalbevel.ui.courseplan.info.exam

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemPlanExamHistoryBinding
import com.dalbevel.model.courseplan.PlanExamHistory

class PlanExamHistoryAdapter(private val clickListener: ((PlanExamHistory) -> Unit)) :
    BaseQuickAdapter<PlanExamHistory, BaseDataBindingHolder<ItemPlanExamHistoryBinding>>(
        R.layout.item_plan_exam_history,
    ),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(
        holder: BaseDataBindingHolder<ItemPlanExamHistoryBinding>,
        item: PlanExamHistory,
    ) {
        // Rows without a data binding are left unbound.
        val binding = holder.dataBinding ?: return
        binding.setHistory(item)
        // Exercise time in milliseconds, shown as minutes'seconds"hundredths
        binding.titleView.text = if (item.exerciseTime <= 0) {
            "--"
        } else {
            val exerciseTime = item.exerciseTime
            // For 125678 ms: minute = 2, second = (125678 - 120000) / 1000 = 5, and hundredths =
            // (125678 - 120000 - 5000) / 10 = 67, which gives 2'5"67; none of the parts is
            // zero-padded.
            val minute = exerciseTime / 60000
            val second = (exerciseTime - minute * 60000) / 1000
            val milliSecond = (exerciseTime - minute * 60000 - second * 1000) / 10
            "$minute'$second\"$milliSecond"
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val planExamHistory = getItem(position)
        if (planExamHistory.state == "complete") {
            clickListener.invoke(planExamHistory)
        }
    }
}
