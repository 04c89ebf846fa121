/*
 * Binds SubjectApplyInfoList rows for a multi-type quick adapter. Each row is sized when it is
 * created, and its data, mode and the shared selection list are wired in when it is bound. The
 * same ObservableArrayList instance goes to every row, so the layout can read selection state from
 * it. Taps are reported through the select callback and do not change the list here.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickDataBindingItemBinder
import com.zenvaro.dalbevel.binding.SubjectApplyBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList
import com.dalbevel.utils.DeviceUtils

class SubjectApplyItemBinder(
    private val selectSubject: ObservableArrayList<SubjectApplyInfoList>,
    val select: (SubjectApplyInfoList) -> Unit,
    private val mode: Int
) :
    QuickDataBindingItemBinder<SubjectApplyInfoList, SubjectApplyBinding>() {
    override fun convert(
        holder: BinderDataBindingHolder<SubjectApplyBinding>,
        data: SubjectApplyInfoList
    ) {
        val binding = holder.dataBinding ?: return
        binding.subjectApplyInfo = data
        // mode is passed unchanged to the layout's pageIndex variable.
        binding.pageIndex = mode
        binding.subjectApplyInfoList = selectSubject
        // A new listener is set on every bind so that a recycled view reports its current data,
        // not the item it showed before.
        binding.root.setOnClickListener {
            select(data)
        }
    }

    override fun onCreateDataBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): SubjectApplyBinding {
        val binding = SubjectApplyBinding.inflate(layoutInflater, parent, false)
        // The cast needs the root to carry RecyclerView.LayoutParams, which it gets from being
        // inflated against the RecyclerView parent.
        binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
            // On phones three items share one row
            if (!DeviceUtils.isTablet(context) && !DeviceUtils.isDeviceTypeSet()) {
                // Example: on a 1080 px screen where 24 dp is 72 px, (1080 - 72) / 3 = 336 px,
                // minus twice the small margin.
                this.width =
                    (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 24f)) / 3 - BinderRegistry.smallMargin() * 2
            }
            setMargins(
                BinderRegistry.smallMargin(),
                BinderRegistry.bigMargin(),
                BinderRegistry.smallMargin(),
                ScreenUtils.dp2px(MainApplication.application, 16f)
            )
        }
        return binding
    }
}
