/*
 * Binds CanApplyTrainingBean rows for a single-choice list. Each row gets the item and the base
 * adapter's selection state, and the adapter registers itself as its own item-click listener. The
 * click lambda is handed to the base class.
 */
package com.dalbevel.ui.courseplan.info.apply

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TrainingApplyBinding
import com.dalbevel.model.courseplan.CanApplyTrainingBean
import com.dalbevel.ui.courseplan.adapter.SingleSelectAdapter

class CanApplyTrainingAdapter(onItemClickListener: (CanApplyTrainingBean) -> Unit) :
    SingleSelectAdapter<CanApplyTrainingBean, TrainingApplyBinding, BaseDataBindingHolder<TrainingApplyBinding>>(
        onItemClickListener, R.layout.training_apply_item
    ) {

    /**
     * The click lambda is only passed to the base class; this call routes row clicks through the
     * adapter itself.
     */
    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseDataBindingHolder<TrainingApplyBinding>, item: CanApplyTrainingBean) {
        // A holder without a data binding is left unbound rather than throwing.
        val binding = holder.dataBinding ?: return
        binding.setTraining(item)
        binding.setTrainingField(getSelectedField())
        // Forces the binding to apply now, so a recycled row never shows the previous item's data
        // for a frame.
        binding.executePendingBindings()
    }
}
