/*
 * Renders any ApplyInfoItem subtype as a selectable card, sizing it once at creation and rebinding
 * the title, shared selection state and click handling on each bind. ApplyTimeCycleInfo items
 * carry an enabled flag that drives the selected variable and blocks taps when false. Every other
 * type is shown as selected and is always clickable.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.ApplySelectFragmentBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.courseplan.apply.ApplyInfoItem
import com.dalbevel.model.courseplan.apply.ApplySelectInfo
import com.dalbevel.model.courseplan.apply.ApplyTimeCycleInfo
import com.dalbevel.utils.DeviceUtils

class ApplyInfoItemBinder<T : ApplyInfoItem>(
    private val selectInfo: ApplySelectInfo,
    val onSelect: (info: T) -> Unit
) : QuickDataBindingItemBinder<T, ApplySelectFragmentBinding>() {


    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ApplySelectFragmentBinding {
        val binding = ApplySelectFragmentBinding.inflate(layoutInflater, parent, false)
        binding.root.apply {
            val lp = layoutParams as RecyclerView.LayoutParams
            // Two items per row on phones
            if (!DeviceUtils.isTablet(context) && !DeviceUtils.isDeviceTypeSet()) {
                // Two cards plus their side margins fill the screen width minus 24dp. At 1080px
                // wide and density 3: (1080 - 72) / 2 - 2 * 12 = 480px, and 480 + 12 + 12 = 504,
                // twice that is 1008.
                lp.width =
                    (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 24f)) / 2 - BinderRegistry.smallMargin() * 2
            }
            lp.setMargins(
                BinderRegistry.smallMargin(),
                BinderRegistry.bigMargin(),
                BinderRegistry.smallMargin(),
                BinderRegistry.bigMargin()
            )
            // The adjusted params are reassigned so the view picks up the new width and margins.
            layoutParams = lp
        }
        return binding
    }

    override fun convert(
        holder: BinderDataBindingHolder<ApplySelectFragmentBinding>,
        data: T,
    ) {
        val binding = holder.dataBinding ?: return
        binding.title = data.getItemName()
        binding.selectInfo = selectInfo
        // For non-time-cycle items this is always true.
        binding.selected = if (data is ApplyTimeCycleInfo) data.enabled else true
        binding.root.setOnClickListener {
            // Disabled time cycles swallow the tap, so onSelect never receives them.
            if (data is ApplyTimeCycleInfo && !data.enabled) {
                return@setOnClickListener
            }
            onSelect.invoke(data)
        }
    }
}
