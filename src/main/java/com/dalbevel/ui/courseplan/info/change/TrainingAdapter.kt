/*
 * Lists training sessions, each with a 1-based number, its study content and a schedule line. Taps
 * on the finish_text child are reported to onChangeTrainingInfoOrder with the row position.
 */
package com.dalbevel.ui.courseplan.info.change

import android.view.View
import androidx.core.view.isGone
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PlayerStatusBinding
import com.dalbevel.model.courseplan.TrainingBean

class TrainingAdapter(
    private var indexOffset: Int,
    private var onChangeTrainingInfoOrder: (Int) -> Unit,
) : BaseQuickAdapter<TrainingBean, BaseDataBindingHolder<PlayerStatusBinding>>(
    R.layout.player_status
), OnItemChildClickListener {

    init {
        // The id must be registered for BaseQuickAdapter to route that child's taps to
        // onItemChildClick.
        addChildClickViewIds(R.id.finish_text)
        setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only iconImage (id finish_text) clicks reach the callback, and they pass the adapter position.
        if (view.id == R.id.finish_text) {
            onChangeTrainingInfoOrder(position)
        }
    }

    override fun convert(holder: BaseDataBindingHolder<PlayerStatusBinding>, item: TrainingBean) {
        val binding = holder.dataBinding ?: return
        // indexOffset shifts the numbering, so an offset of 3 makes row 0 read 4.
        binding.titleText.text = (holder.adapterPosition + indexOffset + 1).toString()
        binding.subtitleText.text =
            if (item.studyContent.isNullOrEmpty()) "教研老师精心挑选内容，根据自己学校进度个性化选择学习内容"
            else item.studyContent
        binding.statusText.text =
            "${item.startDay} ${item.weekZh} ${item.timePeriod}"
        // The first row hides iconImage, and every other row shows it.
        binding.iconImage.isGone = holder.adapterPosition == 0
        // Applies the bindings now so the recycled row shows this item at once.
        binding.executePendingBindings()
    }
}
