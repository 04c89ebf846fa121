package com.dalbevel.ui.courseplan.info.proxyapply.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TextPairBinding
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo

/**
 * Each row shows its own startTime as the title (the binding's text). The subtitle is the preselected
 * date's startTime, which is empty when no date was preselected; the row that equals it is marked.
 */
class ApplyFirstDateAdapter(
    private val info: ApplyFirstDateInfo?,
    private val onSelect: (ApplyFirstDateInfo) -> Unit
) : BaseQuickAdapter<ApplyFirstDateInfo, BaseDataBindingHolder<TextPairBinding>>(R.layout.text_pair_small), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(
        holder: BaseDataBindingHolder<TextPairBinding>,
        item: ApplyFirstDateInfo
    ) {
        val binding = holder.dataBinding ?: return
        binding.setTitle(item.startTime)
        binding.setSubtitle(info?.startTime.orEmpty())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelect(data[position])
    }
}
