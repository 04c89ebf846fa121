/*
 * Renders ApplyLevelInfo items as two-line cards whose title is the score and whose subtitle is
 * the item name. Each card carries the shared ApplySelectInfo, and a tap forwards the item as an
 * ApplyInfoItem. Card width and margins follow the same phone rule as ApplyInfoItemBinder, but
 * unlike it no item here is ever treated as disabled.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.ApplySelectItemBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.courseplan.apply.ApplyInfoItem
import com.dalbevel.model.courseplan.apply.ApplyLevelInfo
import com.dalbevel.model.courseplan.apply.ApplySelectInfo
import com.dalbevel.utils.DeviceUtils

class ApplyLevelBinder(
    private val selectInfo: ApplySelectInfo,
    val onSelect: (info: ApplyInfoItem) -> Unit
) : QuickDataBindingItemBinder<ApplyLevelInfo, ApplySelectItemBinding>() {

    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ApplySelectItemBinding {
        val binding = ApplySelectItemBinding.inflate(layoutInflater, parent, false)
        binding.root.apply {
            val lp = layoutParams as RecyclerView.LayoutParams
            // Two items per row on phones
            if (!DeviceUtils.isTablet(context) && !DeviceUtils.isDeviceTypeSet()) {
                // On tablets, or when a device type has been set, the inflated width is kept and
                // only the margins change.
                lp.width =
                    (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 24f)) / 2 - BinderRegistry.smallMargin() * 2
            }
            // Neighbouring cards end up two small margins apart horizontally and two big margins
            // apart vertically.
            lp.setMargins(
                BinderRegistry.smallMargin(),
                BinderRegistry.bigMargin(),
                BinderRegistry.smallMargin(),
                BinderRegistry.bigMargin()
            )
            layoutParams = lp
        }
        return binding
    }

    override fun convert(
        holder: BinderDataBindingHolder<ApplySelectItemBinding>,
        data: ApplyLevelInfo
    ) {
        val binding = holder.dataBinding ?: return
        binding.subtitleValue = data.getItemName()
        binding.titleValue = data.score
        binding.selectInfo = selectInfo
        // Replaced on each bind so the listener always refers to the item currently shown in this
        // recycled view.
        binding.root.setOnClickListener {
            onSelect.invoke(data)
        }
    }
}
