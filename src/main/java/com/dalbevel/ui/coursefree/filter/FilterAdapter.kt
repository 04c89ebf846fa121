/*
 * Shows filter options as data-bound rows and reports which one is tapped. Every row is bound to
 * the same selectedItem field along with its own entity, so the layout can compare the two. A tap
 * first sets that shared field, then passes the entity to the optional callback given to the
 * constructor.
 */
package com.dalbevel.ui.coursefree.filter

import android.view.View
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemCourseFilterBinding

class FilterAdapter(private val onItemSelected: ((entity: FilterEntity) -> Unit)?) :
    BaseQuickAdapter<FilterEntity, BaseDataBindingHolder<ItemCourseFilterBinding>>(R.layout.item_course_filter),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    val selectedItem = ObservableField<FilterEntity>()

    override fun convert(
        holder: BaseDataBindingHolder<ItemCourseFilterBinding>,
        item: FilterEntity
    ) {
        holder.dataBinding?.apply {
            // Because all rows share one field, a single set() in onItemClick reaches every row
            // whose binding observes it.
            filterField = selectedItem
            filter = item
            executePendingBindings()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedItem.set(data[position])
        onItemSelected?.invoke(data[position])
    }

}
