/*
 * Lists LevelBean items either as plain label rows (type 0) or as selectable level rows (type 1),
 * and tracks the chosen levels, at most one per step. A tap must pass the guards in onItemClick
 * before addSelectedLevel records it and the onItemClick callback receives it. Every level row is
 * bound to the same selectedLevels list.
 */
package com.dalbevel.ui.courseplan.info

import android.view.View
import androidx.databinding.ObservableArrayList
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemLevelBinding
import com.zenvaro.dalbevel.binding.TextItemBinding
import com.dalbevel.model.courseplan.LevelBean
import common.ui.toast.ToastUtils

class LevelAdapter(private var onItemClick: (LevelBean) -> Unit) :
    BaseMultiItemQuickAdapter<LevelBean, BaseViewHolder>(),
    OnItemClickListener {

    /**
     * Shared with every level row's binding and returned live by getSelectedLevels, so callers
     * see, and can change, the adapter's own list.
     */
    private var selectedLevels = ObservableArrayList<LevelBean>()

    init {
        addItemType(0, R.layout.item_text)
        addItemType(1, R.layout.item_level)
        setOnItemClickListener(this)
    }

    /**
     * Replaces an existing entry with the same step and moves the new one to the end, e.g. [A step
     * 1, B step 2] plus C step 1 gives [B, C]. It does not notify the adapter.
     */
    fun addSelectedLevel(selectLevelBean: LevelBean) {
        if (selectedLevels.isEmpty()) {
            selectedLevels.add(selectLevelBean)
        } else {
            var addNew = true
            for ((index, levelBean) in selectedLevels.withIndex()) {
                if (levelBean.step == selectLevelBean.step) {
                    selectedLevels.removeAt(index)
                    selectedLevels.add(selectLevelBean)
                    addNew = false
                    break
                }
            }
            if (addNew) {
                selectedLevels.add(selectLevelBean)
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getItem(position)
        // Tapping a bean already in the list, by equals, does nothing and skips the callback.
        if (selectedLevels.contains(item)) {
            return
        }
        // Selected beans of step 3 or 4 only show their own text as a toast.
        if ((item.step == 4 || item.step == 3) && item.selected) {
            ToastUtils.showToast(item.text)
            return
        }
        if (item.periodTimeStatus == 1) {
            ToastUtils.showToastRes(R.string.item_requirement_satisfied)
            return
        }
        // Label rows of type 0 pass the guards but are never added or reported.
        if (getItemViewType(position) == 1) {
            addSelectedLevel(item)
            onItemClick(item)
        }
    }

    override fun convert(holder: BaseViewHolder, item: LevelBean) {
        if (item.itemType == 0) {
            BaseDataBindingHolder<TextItemBinding>(holder.itemView).dataBinding?.let {
                it.label.text = item.label
                it.executePendingBindings()
            }
        } else {
            BaseDataBindingHolder<ItemLevelBinding>(holder.itemView).dataBinding?.let {
                it.level = item
                it.levelList = selectedLevels
                it.executePendingBindings()
            }
        }
    }

    fun getSelectedLevels(): ObservableArrayList<LevelBean> {
        return selectedLevels
    }
}
