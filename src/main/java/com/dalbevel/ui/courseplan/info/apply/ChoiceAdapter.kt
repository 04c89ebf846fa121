/*
 * Binds Choice rows for a single-choice list. Each row receives both the item and the base
 * adapter's selection state, so the layout can mark the selected choice.
 */
package com.dalbevel.ui.courseplan.info.apply

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ChoiceItemBinding
import com.dalbevel.model.courseplan.Choice
import com.dalbevel.ui.courseplan.adapter.SingleSelectAdapter

class ChoiceAdapter(onItemClickListener: (Choice) -> Unit) :
    SingleSelectAdapter<Choice, ChoiceItemBinding, BaseDataBindingHolder<ChoiceItemBinding>>(
        onItemClickListener, R.layout.choice_item
    ) {

    /**
     * Makes this adapter the item-click listener, so clicks reach SingleSelectAdapter's own
     * handling.
     */
    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseDataBindingHolder<ChoiceItemBinding>, item: Choice) {
        // Rows whose holder has no data binding are skipped silently.
        val binding = holder.dataBinding ?: return
        binding.setChoice(item)
        binding.setChoiceField(getSelectedField())
        // Applies the bindings immediately, so recycled rows show no stale content.
        binding.executePendingBindings()
    }
}
