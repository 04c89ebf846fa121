/*
 * Lists the sections of a catalog, marks the one held in selectedSection with a bubble icon and a
 * 30-second countdown ring, and reports a chosen section through the onItemClick callback. Taps go
 * through onItemClick, which ignores rapid repeats, stops the running countdown and maps a title
 * row to the section it points to. When the selected row's countdown reaches zero,
 * onProgressFinished reports that row instead. Only one ring is tracked in progressBar, so convert
 * starts a countdown only while that slot is empty.
 */
package com.dalbevel.ui.player.view

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableField
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SectionItemBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.CircleBarView
import com.dalbevel.MainApplication
import com.dalbevel.model.video.Section

class CatalogAdapter(
    val onItemClick: (Section?) -> Unit
) : BaseQuickAdapter<Section, BaseDataBindingHolder<SectionItemBinding>>(R.layout.item_section), OnItemClickListener {

    /**
     * Shared with each row's binding as observableSection; comparing rows against it picks view
     * type 1, the countdown and the bubble.
     */
    val selectedSection = ObservableField<Section>()

    /**
     * Ring whose countdown is running, or null; while it is set, convert starts no new countdown,
     * even when the selected row is bound again.
     */
    private var progressBar: CircleBarView? = null

    /**
     * Built on first use, since it needs the adapter's context: 5 dp rounded corners, a 4 dp
     * triangle on the left edge and a translucent dark fill.
     */
    private val bubbleDrawable by lazy {
        ShapeAppearanceModel.builder().apply {
            setAllCorners(RoundedCornerTreatment())
            setAllCornerSizes(ScreenUtils.dp2px(context, 5f).toFloat())
            setLeftEdge(TriangleEdgeTreatment(ScreenUtils.dp2px(context, 4f).toFloat(), false))
        }.build().let { MaterialShapeDrawable(it) }.apply {
            setTint(0xb3111111.toInt())
            setPaintStyle(Paint.Style.FILL)
        }
    }

    init {
        setOnItemClickListener(this)
    }

    /**
     * The selected row gets type 1 and all others 0, so RecyclerView keeps its holder apart from
     * the ordinary rows' holders.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if (selectedSection.get() == data[position]) 1 else 0
    }

    /**
     * Stops the countdown and drops its listener, so the stopped ring can no longer report the
     * selected section.
     */
    fun releaseProgressBar() {
        progressBar?.apply {
            cancelAnimation()
            setOnAnimationListener(null)
            progressBar = null
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A tap within 1000 ms of the last accepted one is ignored.
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/view/CatalogAdapteronItemClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V",
                1000L
            )
        ) {
            return
        }
        // Any accepted tap stops the countdown; clearing the reference lets a later bind start a
        // fresh one.
        progressBar?.cancelAnimation()
        progressBar = null
        // A title row plays the section that follows it, if any
        if (data[position].sectionType == 0) {
            // An index of -1 or lower reports null; any other value is read as a position in data.
            val next = data[position].nextSectionIndex
            onItemClick.invoke(
                if (next > -1) {
                    data[next]
                } else {
                    null
                }
            )
        } else {
            onItemClick.invoke(data[position])
        }
    }

    override fun convert(holder: BaseDataBindingHolder<SectionItemBinding>, item: Section) {
        holder.dataBinding?.run {
            // For example, "1.2 Intro" gives title "1.2" and subtitle "Intro"; a null name gives
            // two empty strings.
            val title = splitNumberAndTitle(item.sectionName ?: "")
            this.title = title[0]
            subtitle = title[1]
            // Moves the end icon 30 dp right per indent level, so indent 2 gives a 60 dp margin.
            iconEnd.layoutParams = (iconEnd.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(ScreenUtils.dp2px(MainApplication.application, 30f * (item.indent ?: 0)), 0, 0, 0)
            }
            observableSection = selectedSection
            section = item
            // Count down 30 seconds on the selected section, then play it
            if (selectedSection.get() == item&& progressBar==null) {
                // The ring counts from 30 down to 0 over 30 000 ms with no unit text, and each
                // update goes to onProgressFinished.
                circleProgress.setProgressUnit("")
                circleProgress.setMaxNum(30f)
                circleProgress.animateProgress(30f, 0f, 30 * 1000)
                circleProgress.setOnAnimationListener {
                    onProgressFinished(it)
                }
                progressBar = circleProgress
            }
            if (selectedSection.get() == item) {
                (iconStart.parent as ViewGroup).clipChildren = false
                iconStart.background = bubbleDrawable
                iconStart.visibility = View.VISIBLE
            } else {
                iconStart.visibility = View.GONE
            }
            // Applies the binding values now instead of on the next frame, so the row is laid out
            // with them.
            executePendingBindings()
        }
    }

    /**
     * Receives every update value; only 0f, the end of the countdown, reports the selected section
     * and frees the slot.
     */
    private fun onProgressFinished(it: Float) {
        if (it == 0f) {
            onItemClick.invoke(selectedSection.get())
            progressBar = null
        }
    }

    // Splits a leading section number (digits and dots) from the rest of the name
    private fun splitNumberAndTitle(s: String): Array<String> {
        // Stays -1 until the first character that is neither a digit nor a dot; later characters
        // never change it.
        var index = -1
        s.forEachIndexed { i, c ->
            if (index == -1 && !c.isDigit() && c != '.') {
                index = i
            }
        }
        if (index == -1) {
            index = s.length
        }
        // A name with no leading number, such as "Intro", returns "" and the whole name untrimmed;
        // a name of only digits and dots, such as "3.1", returns it with an empty subtitle.
        return if (index == 0) {
            arrayOf("", s)
        } else {
            arrayOf(s.substring(0, index), s.substring(index, s.length).trim())
        }
    }
}
