/*
 * Shows the study levels as a single-select list whose layout reads the shared selection field to
 * mark the chosen level.
 */
package com.dalbevel.ui.courseplan

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StudyLevelBinding
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.ui.courseplan.adapter.SingleSelectAdapter

class StudyLevelAdapter(onItemClickListener: ((StudyLevel) -> Unit)? = null) :
    SingleSelectAdapter<StudyLevel, StudyLevelBinding, BaseDataBindingHolder<StudyLevelBinding>>(
        onItemClickListener,
        R.layout.study_level_outline
    ) {

    init {
        // The adapter registers itself, so SingleSelectAdapter.onItemClick records the selection
        // before the caller's callback runs.
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseDataBindingHolder<StudyLevelBinding>, item: StudyLevel) {
        val binding = holder.dataBinding ?: return
        binding.setLevel(item)
        binding.nameView.text = "目标：${item.score}"
        // Each row gets the same observable selection, so rows redraw when another level is
        // picked.
        binding.setLevelField(getSelectedField())
        binding.executePendingBindings()
    }
}
