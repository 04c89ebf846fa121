/*
 * A list adapter base that tracks one selected item in an observable field. A click stores the
 * clicked item as the selection and then calls the optional callback with it. Subclasses bind the
 * field into their layouts so that rows react to changes, and callers can read or set the
 * selection directly.
 */
package com.dalbevel.ui.courseplan.adapter

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

abstract class SingleSelectAdapter<
        T : Selectable,
        BD : ViewDataBinding,
        VH : BaseDataBindingHolder<BD>
        >(
    private var onItemClickListener: ((T) -> Unit)?,
    layoutResId: Int
) :
    BaseQuickAdapter<T, VH>(layoutResId), OnItemClickListener {

    /**
     * Null means nothing is selected; being observable, it lets bound layouts refresh when the
     * selection changes.
     */
    private var selectedField: ObservableField<T?> = ObservableField()

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The selection is stored before the callback is invoked, so the callback sees the new
        // state.
        selectedField.set(data[position])
        onItemClickListener?.invoke(data[position])
    }

    fun getSelectedField() = selectedField

    fun getSelectedItem(): T? {
        return selectedField.get()
    }

    fun setSelectedItem(item: T?) {
        selectedField.set(item)
    }
}
