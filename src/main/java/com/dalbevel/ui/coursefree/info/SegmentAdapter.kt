/*
 * Shows segmented lessons as an expandable list where each wrapped entry is a group and its
 * children list provides the child rows. setSegments puts a made-up progress header before the
 * segments and a footer after them. The type methods map each lesson's segmentNodeType to a view
 * type, the create methods pick a holder for that type, and the bind methods branch on the holder
 * class. Lesson rows with video show a duration, show a bubble marker on the last-listened lesson
 * and report clicks with their group and child positions. Node rows turn an arrow icon to match
 * their expansion state.
 */
package com.dalbevel.ui.coursefree.info

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvaro.dalbevel.binding.ContentViewBinding
import com.zenvaro.dalbevel.binding.ItemHeaderBinding
import com.zenvaro.dalbevel.binding.LessonItemBinding
import com.zenvaro.dalbevel.binding.LessonItemBinding2
import com.zenvaro.dalbevel.binding.LoadingBinding2
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.video.Lesson
import com.dalbevel.model.video.SegmentWrappedLesson
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter.ExpandableViewHolder

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment

/**
 * onItemClick receives the lesson, its group position and its child position, or -1 as the child
 * position when the lesson is itself a group.
 */
class SegmentAdapter(
    val context: Context,
    val onItemClick: (Lesson, Int, Int) -> Unit
) : ExpandableAdapter<ExpandableViewHolder>() {

    /**
     * Indexes match group positions. With n segments the list holds n+2 entries: the header at 0
     * and the footer at n+1.
     */
    val wrappedLessons: MutableList<SegmentWrappedLesson> = mutableListOf()
    /**
     * Built once, on the first last-listened bind, and given as the background to every marker. It
     * has 3dp rounded corners and a 3dp outward triangle on its right edge.
     */
    private val bubbleDrawable by lazy {
        val shapeAppearance = ShapeAppearanceModel.builder()
        shapeAppearance.setAllCorners(RoundedCornerTreatment())
        shapeAppearance.setAllCornerSizes(ScreenUtils.dpToPx(context, 3f).toFloat())
        shapeAppearance.setRightEdge(TriangleEdgeTreatment(ScreenUtils.dpToPx(context, 3f).toFloat(), false))
        val drawable = MaterialShapeDrawable(shapeAppearance.build())
        drawable.setTint(Color.parseColor("#B3111111"))
        drawable.setPaintStyle(Paint.Style.FILL)
        drawable
    }
    /**
     * Stays null until setHeaderInfo is called, and the header shows 0% until then.
     */
    private var headerInfo: HeaderInfo? = null

    fun setHeaderInfo(mHeaderInfo: HeaderInfo) {
        this.headerInfo = mHeaderInfo
        notifyDataSetChanged()
    }

    /**
     * Null or empty input leaves the list empty, with no header or footer. Three segments give
     * five groups.
     */
    fun setSegments(segments: List<SegmentWrappedLesson>?) {
        wrappedLessons.clear()
        if (segments.isNullOrEmpty()) {
            notifyDataSetChanged()
            return
        }
        // Progress header before the segments and a footer after them
        val headerLesson = Lesson().apply { segmentNodeType = 2 }
        wrappedLessons.add(SegmentWrappedLesson(null, headerLesson))
        wrappedLessons.addAll(segments)
        val footerLesson = Lesson().apply { segmentNodeType = 3 }
        wrappedLessons.add(SegmentWrappedLesson(null, footerLesson))
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = wrappedLessons.size

    override fun getChildCount(groupPosition: Int): Int {
        // A null children list counts as zero, so the header, the footer and leaf groups never
        // expand.
        val children = wrappedLessons[groupPosition].children?.size ?: 0
        return children
    }

    // Group view types: 11 lesson, 12 expandable node, 13 progress header, 14 footer
    override fun getGroupType(groupPosition: Int): Int {
        // Any unknown segmentNodeType is drawn as an expandable node.
        return when (wrappedLessons[groupPosition].lesson.segmentNodeType) {
            0 -> 12
            1 -> 11
            2 -> 13
            3 -> 14
            else -> 12
        }
    }

    // Child view types: -11 lesson, -12 node
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // A null children list or a null child falls back to the node type.
        val child =
            wrappedLessons[groupPosition].children?.get(childPosition)?.segmentNodeType ?: return -12
        return when (child) {
            0 -> -12
            1 -> -11
            else -> -12
        }
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Every type other than -12, in practice -11, gets a lesson row holder.
        val holder: ExpandableViewHolder = if (viewType == -12) {
            LevelGroupHolder(LessonItemBinding2.inflate(inflater, viewGroup, false))
        } else {
            LevelItemHolder(LessonItemBinding.inflate(inflater, viewGroup, false))
        }
        return holder
    }

    override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Type 11 and any unmatched type take the else branch and get a lesson row holder.
        return when (viewType) {
            12 -> SegmentLessonViewHolder(ItemHeaderBinding.inflate(inflater, viewGroup, false))
            13 -> SegmentHeaderViewHolder(
                LoadingBinding2.inflate(
                    inflater,
                    viewGroup,
                    false
                )
            )
            14 -> LevelEmptyHolder(ContentViewBinding.inflate(inflater, viewGroup, false))
            else -> SegmentItemViewHolder(LessonItemBinding.inflate(inflater, viewGroup, false))
        }
    }

    override fun onBindChildViewHolder(
        holder: ExpandableViewHolder,
        groupPosition: Int,
        childPosition: Int,
        payloads: List<Any>
    ) {
        // A missing child leaves the recycled holder exactly as it was.
        val lesson = wrappedLessons[groupPosition].children?.get(childPosition) ?: return
        if (holder is LevelGroupHolder) {
            // The indent grows by 20dp per tree level, so treeLevel 2 gives a 40dp start margin.
            applyTreeIndent(holder.binding.nameText, lesson.treeLevel)
            holder.binding.lesson = lesson
        }
        if (holder is LevelItemHolder) {
            applyTreeIndent(holder.binding.status3, lesson.treeLevel)
            bindLesson(holder.binding, lesson, groupPosition, childPosition)
        }
    }

    override fun onBindGroupViewHolder(
        holder: ExpandableViewHolder,
        groupPosition: Int,
        isExpanded: Boolean,
        payloads: List<Any>
    ) {
        if (holder is SegmentHeaderViewHolder) {
            // The text and the bar use the same value. A progress of 45 shows "45%" and fills the
            // bar to 45.
            holder.binding.messageText.text = "${headerInfo?.progress ?: 0}%"
            holder.binding.progressBar.progress = headerInfo?.progress ?: 0
            return
        }
        if (holder is LevelEmptyHolder) {
            return
        }
        val lesson = wrappedLessons[groupPosition].lesson
        // The footer has no data to bind.
        if (holder is SegmentLessonViewHolder) {
            holder.binding.labelText.text = lesson.lessonName
            // A partial rebind keeps the current rotation so it does not cut off a running expand
            // animation. A full bind sets 0 for expanded and 180 for collapsed.
            if (payloads.isEmpty()) {
                holder.binding.iconView.rotation = if (isGroupExpanded(groupPosition)) 0f else 180f
            }
        }
        if (holder is SegmentItemViewHolder) {
            bindLesson(holder.binding, lesson, groupPosition, -1)
        }
    }

    override fun onGroupExpandChanged(
        holder: ExpandableViewHolder,
        groupPosition: Int,
        duration: Long,
        isExpanding: Boolean
    ) {
        if (holder is SegmentLessonViewHolder) {
            // This always animates, from the current angle to the target, over the duration the
            // expand gives.
            animateRotation(holder.binding.iconView, isExpanding, duration, true)
        }
    }

    private fun applyTreeIndent(view: View, treeLevel: Int) {
        // The cast throws a ClassCastException unless the view sits inside a ConstraintLayout.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        val paddingPx = ScreenUtils.dpToPx(view.context, treeLevel * 20f)
        params.marginStart = paddingPx
        view.layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    private fun bindLesson(binding: LessonItemBinding, lesson: Lesson, groupPosition: Int, childPosition: Int) {
        binding.lesson = lesson
        // status4 is shown only for top-level lessons.
        binding.status4.visibility = if (lesson.treeLevel == 0) View.VISIBLE else View.GONE
        if (lesson.hasVideo) {
            binding.status.visibility = View.VISIBLE
            binding.labelView.text = TimeUtils.formatDuration(lesson.playTime.toLong(), false, false)
            // Turning off clipChildren on the root lets the marker draw past its own bounds.
            if(lesson.lastListen == 1) {
                binding.rootLayout.clipChildren = false
                binding.statusIcon.background = bubbleDrawable
                binding.statusIcon.visibility = View.VISIBLE
            } else {
                binding.statusIcon.visibility = View.GONE
            }
            // The listener captures the positions at bind time, so a later rebind is needed to
            // refresh them.
            binding.rootLayout.setOnClickListener {
                onItemClick(lesson, groupPosition, childPosition)
            }
        } else {
            binding.status.visibility = View.GONE
            binding.statusIcon.visibility = View.GONE
            // Clearing the listener stops a recycled row from keeping a click left from a lesson
            // with video.
            binding.rootLayout.setOnClickListener(null)
        }
        // Applies the lesson binding at once, so the row is drawn with this lesson's data and not
        // the data of the previous one.
        binding.executePendingBindings()
    }

    /**
     * A null view does nothing. Expanding turns the view to 0 and collapsing turns it to 180,
     * animated from the current angle or set at once.
     */
    private fun animateRotation(view: View?, isExpanding: Boolean, duration: Long, animate: Boolean) {
        if (view == null) {
            return
        }
        if (isExpanding) {
            if (animate) {
                ObjectAnimator.ofFloat(view, View.ROTATION, 0f).setDuration(duration).start()
            } else {
                view.rotation = 0f
            }
        } else if (animate) {
            ObjectAnimator.ofFloat(view, View.ROTATION, 180f).setDuration(duration).start()
        } else {
            view.rotation = 180f
        }
    }
}
