/*
 * Renders ApplyDividingLine items as the EmptyLayoutBinding layout exactly as inflated, and no
 * item data reaches the view.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.EmptyLayoutBinding
import com.dalbevel.model.courseplan.apply.ApplyDividingLine

class ApplyDividingLineBinder : QuickDataBindingItemBinder<ApplyDividingLine, EmptyLayoutBinding>() {

    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): EmptyLayoutBinding {
        return EmptyLayoutBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Left empty because the row's appearance comes entirely from the inflated layout and there is
     * nothing to bind.
     */
    override fun convert(
        holder: BinderDataBindingHolder<EmptyLayoutBinding>,
        data: ApplyDividingLine
    ) {

    }
}
