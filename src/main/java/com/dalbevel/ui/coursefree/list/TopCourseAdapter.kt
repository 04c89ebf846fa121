/*
 * Lists courses in a quick adapter, with each row bound through CourseItemBinding2. Clicks on the
 * registered child views pass through a 500 ms throttle in onItemChildClick and then go to the
 * CourseItemListener, either to open the course or to cancel its top placement.
 */
package com.dalbevel.ui.coursefree.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseItemBinding2
import com.dalbevel.model.video.Course

class TopCourseAdapter(private val itemListener: CourseSwipeAdapter.CourseItemListener) :
    BaseQuickAdapter<Course, BaseDataBindingHolder<CourseItemBinding2>>(R.layout.course_item2),
    OnItemChildClickListener {

    init {
        // Child views must be registered here, or their clicks never reach onItemChildClick.
        addChildClickViewIds(R.id.course_item_layout)
        addChildClickViewIds(R.id.cancel_top)
        setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignore repeated clicks within the throttle interval
        if (ClickThrottle.isThrottled("com/dalbevel/ui/coursefree/list/TopCourseAdapteronItemChildClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V",500L)){
            return
        }
        when (view.id) {
            R.id.course_item_layout -> itemListener.onCourseClick(data[position])
            // Passes -1 as the second argument, which is fixed for every click from this adapter.
            R.id.cancel_top -> itemListener.onCancelTop(data[position], -1)
        }
    }

    override fun convert(
        holder: BaseDataBindingHolder<CourseItemBinding2>,
        item: Course
    ) {
        // A holder without a data binding is left as it is.
        val binding = holder.dataBinding ?: return
        binding.course = item
        binding.titleText.text = item.courseName
        // An item that is not effective shows its subject type's invalid drawable instead of the
        // normal one.
        binding.coverImage.setImageResource(if (item.effective) item.subjectType.drawableRes else item.subjectType.invalidDrawableRes)
        // Applies the bound course right away, so a recycled row does not show the previous item's
        // values for a frame.
        binding.executePendingBindings()
    }

}
