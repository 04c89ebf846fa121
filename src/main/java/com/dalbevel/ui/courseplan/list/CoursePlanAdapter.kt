/*
 * Binds a mixed list of course-plan rows and label rows, choosing the layout from each bean's
 * itemType: 1 for course rows, 2 for labels. Course rows fill their data binding from the bean.
 * They then switch between an active view (progress, schedule and an optional tip bubble) and an
 * inactive view (service count, date range, book names and level chips). Taps on course rows go to
 * the item callback, while taps on the title of a row in state 12 go to the remind callback. Both
 * bubble backgrounds come from the same shape-model recipe and are created only when first needed.
 */
package com.dalbevel.ui.courseplan.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CoursePlanItemBinding
import com.zenvaro.dalbevel.binding.LabelBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.widget.span.SpanConfig
import com.dalbevel.widget.span.TextStyler
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class CoursePlanAdapter(
    onItemClick: (CoursePlanBean) -> Unit,
    onRemindCourse: (CoursePlanBean) -> Unit
) : BaseMultiItemQuickAdapter<CoursePlanBean, BaseViewHolder>(), OnItemClickListener {

    /**
     * Callbacks passed in at construction: the item callback fires from onItemClick and the remind
     * callback from onRemindClick.
     */
    private var itemClickCallback: (CoursePlanBean) -> Unit = onItemClick
    private var remindCallback: (CoursePlanBean) -> Unit = onRemindCourse
    /**
     * Built lazily on first use; each row that shows a tip gets its own copy of this drawable as
     * background.
     */
    private val bubbleDrawable by lazy {
        MaterialShapeDrawable(buildShapeModel().build()).apply {
            setTint(0xFF0090F0.toInt())
            setPaintStyle(Paint.Style.FILL)
        }
    }

    /**
     * Translucent dark bubble behind the remind hint; unlike the tip bubble, this single instance
     * is set as the background on every state-12 row.
     */
    private val remindBubbleDrawable by lazy {
        MaterialShapeDrawable(buildShapeModel().build()).apply {
            setTint((0xA8000000).toInt())
            setPaintStyle(Paint.Style.FILL)
        }
    }

    /**
     * Type 1 maps to the course layout and type 2 to the label layout; the adapter registers
     * itself, so onItemClick below receives every row tap.
     */
    init {
        addItemType(1, R.layout.course_plan_item)
        addItemType(2, R.layout.label)
        setOnItemClickListener(this)
    }

    /**
     * Label rows (type 2) are ignored, so only course rows reach the item callback.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position counts from the first item, after the headers
        if (getDefItemViewType(position) == 1) {
            itemClickCallback(getItem(position))
        }
    }

    /**
     * Returns an unbuilt builder so each lazy drawable builds its own model: 4dp rounded corners
     * and a 4dp BubbleEdgeTreatment on every edge.
     */
    private fun buildShapeModel(): ShapeAppearanceModel.Builder {
        return ShapeAppearanceModel.builder().apply {
            setAllCorners(RoundedCornerTreatment())
            setAllCornerSizes(ScreenUtils.dp2px(context, 4f).toFloat())
            setAllEdges(BubbleEdgeTreatment(ScreenUtils.dp2px(context, 4f).toFloat()))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CoursePlanBean) {
        when (item.itemType) {
            1 -> {
                // If the row's view has no data binding, the row is left unbound.
                val binding = BaseDataBindingHolder<CoursePlanItemBinding>(holder.itemView).dataBinding
                    ?: return
                binding.coursePlan = item
                // Cancelled courses show the subject's invalid icon; any other value, including
                // null, shows the normal one.
                binding.arrowImage.setImageResource(
                    if (item.beCanceled == true) item.subjectType.invalidDrawableRes
                    else item.subjectType.drawableRes
                )
                item.courseName?.let {
                    // Example: "ab【cd】e" gives start 2, then "abcd】e", end 4 and text "abcde", so
                    // the span covers "cd" with both brackets dropped; state 30 gets the lighter
                    // grey background.
                    val start = it.indexOf('【')
                    // The closing bracket is located after the opening one has been removed
                    val withoutOpen = it.replace("【", "")
                    val end = withoutOpen.indexOf('】')
                    val replace = withoutOpen.replace("】", "")
                    TextStyler.setSpanText(
                        SpanConfig(
                            context, binding.countText, replace, start, end,
                            backgroundColor = if (item.courseState == 30) Color.parseColor("#A8A8AC") else Color.parseColor("#5C617C"),
                            textSize = 10f,
                            startPadding = 2f, topPadding = 0f,
                            radius = 4f, bottomPadding = 2f
                        )
                    )
                }
                if (item.isActive == true) {
                    val builder = StringBuilder("当前学到：第 ${item.currentNum} 次\n")
                        .append("学习日期：${item.startDay}\n")
                        .append("学习安排：${item.startTime}~${item.endTime}")
                    binding.timeText.text = builder
                    // The tip bubble is hidden when there is no tip text; the close icon hides it
                    // only until the row is bound again, because the next bind sets it visible.
                    if (item.courseTips.isNullOrEmpty()) {
                        binding.rootLayout.visibility = View.GONE
                    } else {
                        binding.rootLayout.visibility = View.VISIBLE
                        binding.durationText.text = item.courseTips
                        binding.rootLayout.background = bubbleDrawable.constantState?.newDrawable()?.mutate() ?: bubbleDrawable
                        binding.iconImage.setOnClickListener { binding.rootLayout.setVisibility(View.GONE) }
                    }
                } else {
                    // Inactive rows never show the tip bubble.
                    binding.rootLayout.visibility = View.GONE
                    val builder = StringBuilder()
                        .append("学习安排：共 ${item.serviceNum} 次\n")
                        .append("学习日期：${item.startDay} ～ ${item.endDay}")
                    binding.timeText.text = builder
                    val builder1 = StringBuilder()
                    // Book names are joined with slashes, e.g. ["A", "B"] becomes "适用于:A/B"; a
                    // null or empty list leaves the text empty, which also clears a recycled row.
                    item.bookNames?.joinToString("/")?.let {
                        if (it.isNotEmpty()) {
                            builder1.append("适用于:")
                            builder1.append(it)
                        }
                    }
                    binding.statusText.text = builder1
                    // Posted so it runs after layout, when countText has a measured width; before
                    // layout that width is 0.
                    binding.countText.post { updateTipMaxWidth(binding) }
                    val builder2 = SpannableStringBuilder()
                    // Each level's name becomes a blue chip followed by a space; a null name
                    // yields an empty chip.
                    item.levels?.values?.forEach {
                        builder2.append(
                            TextStyler.buildSpan(
                                SpanConfig(
                                    context, null, it.name ?: "",
                                    0, (it.name ?: "").length,
                                    textColor = Color.parseColor("#0090F0"),
                                    backgroundColor = Color.parseColor("#E2F4FF"),
                                    textSize = 10f, startPadding = 2f, topPadding = 0f,
                                    radius = 0f, bottomPadding = 3f
                                )
                            )
                        )
                        builder2.append(" ")
                    }
                    binding.nameText.text = builder2
                }
                // State 12 makes the title clickable to request a reminder and shows the hint
                // bubble; other states turn clickability back off, because a recycled row may
                // still carry a listener from an earlier bind.
                if (item.courseState == 12) {
                    binding.titleText.setOnClickListener { onRemindClick(item, it) }
                    binding.descText.visibility = View.VISIBLE
                    binding.descText.background = remindBubbleDrawable
                } else {
                    binding.titleText.isClickable = false
                    binding.descText.visibility = View.GONE
                }
                // States 13 and 30 are grey, 12 and 14 red, and all others use the primary colour.
                binding.titleText.setTextColor(
                    when (item.courseState) {
                        13, 30 -> ColorUtils.getColor(context, R.color.gray)
                        12, 14 -> ColorUtils.getColor(context, R.color.red)
                        else -> ColorUtils.getColor(context, R.color.colorPrimary)
                    }
                )
                // Applies the coursePlan binding immediately rather than on the next frame, so the
                // row's bound fields are set before it is drawn.
                binding.executePendingBindings()
            }
            2 -> {
                val binding = BaseDataBindingHolder<LabelBinding>(holder.itemView).dataBinding
                    ?: return
                // Label rows show only the bean's courseName.
                binding.labelText.text = item.courseName
            }
        }
    }

    /**
     * Caps statusText at countText's width so the book line is no wider than the count line.
     */
    private fun updateTipMaxWidth(binding: CoursePlanItemBinding) {
        binding.statusText.maxWidth = binding.countText.width
    }

    private fun onRemindClick(item: CoursePlanBean, view: View) {
        remindCallback(item)
    }
}
