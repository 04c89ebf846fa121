/*
 * Binds course rows that can be swiped open to reveal pin, delete and status actions, and forwards
 * taps on those actions to a CourseItemListener. Each bound row is registered with a SwipeManager
 * under its adapter position as key. The private openedPosition records which row is open, so a
 * new swipe, a drag of the list or clearOpenedSwipe can close that row through the same key. Child
 * clicks are throttled and close the row's swipe layout before the listener runs. The optional
 * swipeCallback receives the swipe layout of the row at position 0, and while it is set the toasts
 * for auto-closing rows are not shown.
 */
package com.dalbevel.ui.coursefree.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseItemBinding
import com.dalbevel.model.video.Course
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.widget.span.TextStyleConfig
import com.dalbevel.widget.span.TextStyler
import com.dalbevel.widget.swipelayout.SwipeManager
import com.dalbevel.widget.swipelayout.SwipeRevealLayout
import common.ui.toast.ToastUtils

class CourseSwipeAdapter(
    private val itemListener: CourseItemListener,
    swipeCallback: ((SwipeRevealLayout) -> Unit)? = null
) : BaseQuickAdapter<Course, BaseDataBindingHolder<CourseItemBinding>>(R.layout.course_item),
    OnItemChildClickListener, LoadMoreModule {

    var swipeCallback: ((SwipeRevealLayout) -> Unit)? = null
    private val swipeManager = SwipeManager()

    init {
        // Only views with these ids reach onItemChildClick, and the adapter itself handles them.
        addChildClickViewIds(R.id.cancelTopFrame, R.id.cardView, R.id.delete_button, R.id.state_text)
        setOnItemChildClickListener(this)
        this.swipeCallback = swipeCallback
        swipeManager.setOnlyOneOpen(true) // 一次只允许打开一项
    }

    override fun convert(holder: BaseDataBindingHolder<CourseItemBinding>, item: Course) {
        val binding = holder.dataBinding ?: return
        binding.course = item
        // A row counts as free only when it needs no activation (null counts as not needed), is
        // published (publishState 1) and has authType 1.
        binding.free =
            item.isNeedActive != true && item.publishState == 1 && item.authType == 1
        // The swipe action unpins a pinned course (onCancelTop) and pins any other.
        holder.setText(R.id.top_text, if (item.hasTop) "取消置顶" else "置顶")
        if (DeviceUtils.isSpecialPad()) {
            binding.deleteButton.visibility = View.VISIBLE
            binding.statusText.visibility = View.VISIBLE
        }

        // The prefix colour is forbidden when the course is locked by plan or not published, and
        // plain text when it awaits activation. Primary blue applies only when the label below is
        // empty.
        val deadlineColor = if (item.forbidByPlan || item.publishState != 1) {
            context.resources.getColor(R.color.text_forbidden)
        } else if (item.isNeedActive == true) {
            context.resources.getColor(R.color.text)
        } else {
            context.resources.getColor(R.color.primary_blue)
        }
        // Labels are checked in order: unpublished (0), any other state but 1, awaiting
        // activation, locked by plan. A published course with forbidByPlan gets a four-character
        // prefix, so characters 0 to 4 of the title take the forbidden colour. A published,
        // active, unlocked course gets an empty prefix and an empty styled range.
        val deadline = when {
            item.publishState == 0 -> "未发布"
            item.publishState != 1 -> "发布中"
            item.isNeedActive == true -> "待激活"
            item.forbidByPlan -> "定时锁定"
            else -> ""
        }
        val courseTitle = "$deadline${item.courseName}"
        TextStyler.applyStyle(
            TextStyleConfig(
                context, binding.courseTitle,
                courseTitle,
                0,
                deadline.length,
                color = deadlineColor,
                fontSize = 10f,
                marginLeft = 2f,
                marginTop = 0f,
                marginRight = 4f,
                marginBottom = 2f
            )
        )
        // The cover comes from the subject type, using its invalid variant when the course is not
        // effective.
        binding.courseCover.setImageResource(
            if (item.effective)
                item.subjectType.drawableRes
            else
                item.subjectType.invalidDrawableRes
        )

        // The listener reads the position from this tag, and it must match the key passed to
        // swipeManager.bind below so that close(openedPosition) finds the row.
        binding.swipe.tag = holder.adapterPosition
        binding.swipe.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(view: SwipeRevealLayout) {
                openedPosition = view.tag as Int
                // Auto-closing rows snap shut right after opening. The toasts explain why, and
                // they are skipped whenever swipeCallback is set.
                if (data[view.tag as Int].autoClose) {
                    view.close(true)
                    if (swipeCallback != null)
                        return
                    if (item.publishState != 1) {
                        ToastUtils.showToast("视频资源未发布")
                        return
                    }
                    if (item.isNeedActive == true) {
                        ToastUtils.showToast("视频资源未激活")
                        return
                    }
                    ToastUtils.showToast(context.resources.getString(R.string.uploading_file))
                }
            }

            override fun onClosed(view: SwipeRevealLayout) {
                openedPosition = -1
            }

            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
            }

            // Before a row opens, any other open row is closed by its position key. Reopening the
            // same row leaves it alone.
            override fun onStartOpen(view: SwipeRevealLayout) {
                val position = view.tag as Int
                if (openedPosition >= 0 && openedPosition != position) {
                    swipeManager.close(openedPosition.toString())
                }
            }
        })
        swipeManager.bind(binding.swipe, holder.adapterPosition.toString())
        // Only the row at position 0 is handed to swipeCallback, and this happens each time that
        // row is bound.
        if (holder.adapterPosition == 0)
            swipeCallback?.invoke(binding.swipe)
        // Applies the binding now, so the row's views show this course before the method returns.
        binding.executePendingBindings()
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Clicks on any child within 500 ms of the previous one are dropped. The string serves
        // only as the throttle key.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/coursefree/list/CourseFreeAdapteronItemChildClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V",
                500L
            )
        ) {
            return
        }
        // The view is closed only when its direct parent is a SwipeRevealLayout, so the action
        // panel folds away before the listener runs.
        view.parent?.let {
            if (it is SwipeRevealLayout) {
                it.close(true)
            }
        }
        when (view.id) {
            R.id.cardView -> itemListener.onCourseClick(data[position])
            // This branch and cancelTopFrame both lead to onCancelTop.
            R.id.delete_button, R.id.state_text ->
                itemListener.onCancelTop(data[position], position)

            R.id.cancelTopFrame ->
                itemListener.onCancelTop(data[position], position)
        }
    }

    /**
     * Runs when the list starts being dragged, and does nothing if no row is open.
     */
    fun clearOpenedSwipe() {
        if (openedPosition >= 0) {
            swipeManager.close(openedPosition.toString())
            openedPosition = -1
        }
    }

    interface CourseItemListener {
        fun onCourseClick(course: Course)
        fun onCancelTop(course: Course, position: Int)
    }

    /**
     * Position of the open row, or -1 when none is open. The swipe listeners write it, and it is
     * read when another row starts opening.
     */
    private var openedPosition = -1
}
