/*
 * Binds each Lesson into a data-binding row for a quick adapter with load-more support, and passes
 * row taps back to the owning screen. convert shows the play icon only for lessons with video. It
 * shows a status badge, drawn on one shared bubble drawable, on the last listened lesson, and it
 * adds a tag span in front of the title of each lesson without video. The adapter registers itself
 * as its own item click listener. onItemClick passes only taps on lessons with video to the
 * constructor callback, along with the position.
 */
package com.dalbevel.ui.coursefree.info

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonItemBinding4
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.video.Lesson
import com.dalbevel.widget.span.TagSpanConfig
import com.dalbevel.widget.span.TagSpanHelper
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment

class LessonAdapter(private var onItemClick: (Int, Lesson) -> Unit) :
    BaseQuickAdapter<Lesson, BaseDataBindingHolder<LessonItemBinding4>>(R.layout.binding_course_lesson_item4),
    OnItemClickListener,
    com.chad.library.adapter.base.module.LoadMoreModule {

    //黑色气泡
    private val bubbleDrawable: MaterialShapeDrawable by lazy {
        // The bubble has all corners rounded by 3dp and a 3dp outward triangle on its right edge.
        // It is built once, on first use, when context is available, and every badge uses this
        // same instance as its background.
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(ScreenUtils.dp2px(context, 3f).toFloat())
        builder.setRightEdge(TriangleEdgeTreatment(ScreenUtils.dp2px(context, 3f).toFloat(), false))
        MaterialShapeDrawable(builder.build()).apply {
            setTint(Color.parseColor("#B3111111"))
            setPaintStyle(Paint.Style.FILL)
        }
    }


    init {
        // Without this registration onItemClick below is never called, and the constructor
        // callback never fires.
        setOnItemClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: BaseDataBindingHolder<LessonItemBinding4>,
        item: Lesson
    ) {
        val dataBinding = holder.dataBinding
        // A holder with no binding leaves its row unbound.
        dataBinding ?: return
        dataBinding.lesson = item
        dataBinding.playIcon.visibility = if (item.hasVideo) View.VISIBLE else View.GONE
        // Rows are recycled, so each branch sets the badge visibility explicitly. Only a lesson
        // with lastListen equal to 1 that also has a video shows the badge.
        if (item.lastListen == 1 && item.hasVideo) {
            // Child clipping is turned off on the row root so the badge is allowed to draw outside
            // its own bounds.
            dataBinding.rootLayout.clipChildren = false
            dataBinding.statusText.background = bubbleDrawable
            dataBinding.statusText.visibility = View.VISIBLE
        } else {
            dataBinding.statusText.visibility = View.GONE
        }

        if (item.hasVideo) {
            // The plain text is set here as well, so a recycled row does not keep a tagged title
            // from another lesson.
            dataBinding.titleText.text = item.lessonName
        } else {
            // marks the first three characters as an unpublished tag
            TagSpanHelper.setTagText(
                TagSpanConfig(
                    context,
                    dataBinding.titleText,
                    "未发布" + item.lessonName,
                    0,
                    3,
                    outLineColor = Color.parseColor("#5C617C"),
                    outLineWidth = 10f,
                    radius = 2f,
                    margin = 0f,
                    padding = 4f
                )
            )
        }
        // Forces the lesson binding to apply now, during the bind, rather than on the next frame.
        dataBinding.executePendingBindings()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = data[position]
        // Taps on lessons without a video are ignored.
        if (item.hasVideo) {
            onItemClick.invoke(position, item)
        }
    }
}
