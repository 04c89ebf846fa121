/*
 * Binds one level row of the scan result list into the shared check-item layout. It shows the
 * level name and a checked or unchecked icon chosen from data.isChecked.
 */
package com.dalbevel.ui.coursefree.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zenvaro.dalbevel.R
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.ItemScanCheckBinding
import com.dalbevel.model.ScanResultData

class LevelItemBinder : QuickDataBindingItemBinder<ScanResultData.Level, ItemScanCheckBinding>() {
    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemScanCheckBinding {
        return ItemScanCheckBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BinderDataBindingHolder<ItemScanCheckBinding>,
        data: ScanResultData.Level
    ) {
        holder.dataBinding.apply {
            primaryText.text = data.name
            // Level rows hide the bottom divider and show the top one, the reverse of
            // SectionItemBinder, so each level row sits above its sections.
            bottomDivider.isGone = true
            topDivider.isVisible = true
            iconImage.setImageResource(if (data.isChecked) R.drawable.download_item_checked else R.drawable.download_item_uncheck)
            // Applies the binding changes right away, so a recycled row does not briefly show the
            // previous item's state.
            executePendingBindings()
        }
    }
}
