/*
 * Renders AdapterTitleName items by inflating TitleItemBinding2 and handing the whole item to its
 * titleName variable, which leaves the choice of displayed fields to the layout.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.TitleItemBinding2
import com.dalbevel.model.AdapterTitleName

class AdapterTitleNameBinder : QuickDataBindingItemBinder<AdapterTitleName, TitleItemBinding2>() {
    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): TitleItemBinding2 {
        return TitleItemBinding2.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BinderDataBindingHolder<TitleItemBinding2>,
        data: AdapterTitleName
    ) {
        // A holder without a binding is skipped, and the row keeps whatever it showed before.
        val binding = holder.dataBinding ?: return
        binding.titleName = data
    }
}
