package com.dalbevel.ui.courseplan.info.proxyapply.view

import android.view.View
import com.chad.library.adapter.base.b
import com.chad.library.adapter.base.g.d_2
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TextPairBinding
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo

/**
 * Each row shows its own startTime as the subtitle. The title is the preselected date's startTime,
 * which is empty when no date was preselected.
 */
class ApplyFirstDateAdapter(
    private val info: ApplyFirstDateInfo?,
    private val onSelect: (ApplyFirstDateInfo) -> Unit
) : b<ApplyFirstDateInfo, BaseDataBindingHolder<TextPairBinding>>(R.layout.text_pair_small), d_2 {

    init {
        t0(this)
    }

    override fun s(
        holder: BaseDataBindingHolder<TextPairBinding>,
        item: ApplyFirstDateInfo
    ) {
        val binding = holder.dataBinding ?: return
        binding.subtitle = item.startTime
        binding.title = info?.startTime.orEmpty()
    }

    override fun e(adapter: b<*, *>, view: View, position: Int) {
        onSelect(A()[position])
    }
}
