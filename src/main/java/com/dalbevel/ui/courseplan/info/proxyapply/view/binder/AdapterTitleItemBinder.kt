/*
 * Binds an AdapterTitle model into an AdapterTitleBinding2 row for a multi-type quick adapter.
 * onCreateDataBinding inflates the layout once per view holder, and convert assigns the data on
 * every bind.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.AdapterTitleBinding2
import com.dalbevel.model.AdapterTitle

class AdapterTitleItemBinder:
    QuickDataBindingItemBinder<AdapterTitle, AdapterTitleBinding2>() {
    override fun convert(
        holder: BinderDataBindingHolder<AdapterTitleBinding2>,
        data: AdapterTitle
    ) {
        // A holder without a binding is skipped, and the row is left unbound.
        val binding = holder.dataBinding ?: return
        binding.adapterTitle = data
    }

    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): AdapterTitleBinding2 {
        return AdapterTitleBinding2.inflate(layoutInflater,parent,false)
    }
}
