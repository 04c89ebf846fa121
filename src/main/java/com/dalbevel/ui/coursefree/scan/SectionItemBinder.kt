/*
 * Binds one section row into the same check-item layout that levels use. It shows the section
 * name, a checked or unchecked icon and the section's play time formatted as a duration.
 */
package com.dalbevel.ui.coursefree.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zenvaro.dalbevel.R
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.ItemScanCheckBinding
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.video.SectionInfo

class SectionItemBinder : QuickDataBindingItemBinder<SectionInfo, ItemScanCheckBinding>() {
    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemScanCheckBinding {
        return ItemScanCheckBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BinderDataBindingHolder<ItemScanCheckBinding>,
        data: SectionInfo
    ) {
        holder.dataBinding.apply {
            primaryText.text = data.sectionName
            // Dividers are the opposite of LevelItemBinder: sections show the bottom one, so they
            // stack under their level row.
            topDivider.isGone = true
            bottomDivider.isVisible = true
            iconImage.setImageResource(if (data.isChecked) R.drawable.download_item_checked else R.drawable.download_item_uncheck)
            executePendingBindings()
            // A null playTime is shown as a zero duration. This text is set directly on the view,
            // after executePendingBindings has already run.
            secondaryText.text = TimeUtils.formatDuration(data.playTime?.toLong() ?: 0L, false)
        }
    }
}
