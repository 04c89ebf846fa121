/*
 * Renders ApplyFirstDateListInfo rows from ItemApplySelectBinding. It binds only the shared
 * ApplySelectInfo and routes row taps to an optional callback with the tapped item.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.ItemApplySelectBinding
import com.dalbevel.model.courseplan.apply.ApplyFirstDateListInfo
import com.dalbevel.model.courseplan.apply.ApplySelectInfo

class ApplyFirstDateListBinder(
    private val selectInfo: ApplySelectInfo,
    val onSelect: ((ApplyFirstDateListInfo) -> Unit)?
) : QuickDataBindingItemBinder<ApplyFirstDateListInfo, ItemApplySelectBinding>() {

    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemApplySelectBinding {
        return ItemApplySelectBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BinderDataBindingHolder<ItemApplySelectBinding>,
        data: ApplyFirstDateListInfo
    ) {
        val binding = holder.dataBinding ?: return
        binding.selectInfo = selectInfo
        // The listener is reset on every bind, so it captures the item now shown in this recycled
        // view. When onSelect is null, taps do nothing.
        binding.root.setOnClickListener {
            onSelect?.invoke(data)
        }
    }
}
