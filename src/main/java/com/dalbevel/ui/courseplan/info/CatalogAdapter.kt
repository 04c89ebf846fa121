/*
 * Shows a two-level course catalog in an expandable list. Each group is a FlatChildrenCatalog: its
 * own catalog is the group row and its children are the child rows. Callers fill the list through
 * updateCatalogs, which replaces every row. Groups whose catalog has no children, and all child
 * rows, are drawn with the state layout through bindCatalog; the other groups show only a name and
 * an arrow that rotates as the group opens or closes. Row taps pass playable catalogs to onSelect,
 * the row at selectedPosition offers a reset control that calls onReset, and selectedCatalogIds
 * reads back the selection flags stored on the Catalog objects.
 */
package com.dalbevel.ui.courseplan.info

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ImageTextItemBinding
import com.zenvaro.dalbevel.binding.ItemStateBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.model.courseplan.Catalog
import com.dalbevel.model.courseplan.FlatChildrenCatalog
import com.dalbevel.widget.expandrecyclerview.ExpandableAdapter

class CatalogAdapter(
    val onSelect: (Catalog) -> Unit,
    val onReset: () -> Unit
) : ExpandableAdapter<ExpandableAdapter.ExpandableViewHolder>() {
    /**
     * Backing list of groups, indexed directly by group position, so positions passed in by the
     * base adapter must be within its size.
     */
    val catalogs = mutableListOf<FlatChildrenCatalog>()
    /**
     * Compared with each bound catalog's position in bindCatalog, and the matching row shows the
     * state icon and text. Setting this field does not redraw any rows by itself.
     */
    var selectedPosition: Pair<Int, Int>? = null
    var pendingPosition: Pair<Int, Int>? = null
    /**
     * Start margin of the subtitle as first read from the layout. It is cached because bindCatalog
     * sets that margin to 0 on rows with a number prefix, and a recycled view would otherwise
     * report the changed value.
     */
    private var subtitleStartMargin: Int? = null

    override fun getGroupCount(): Int {
        return catalogs.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        // The child count comes from the flattened children list, so a group whose list is null
        // has no child rows.
        return catalogs[groupPosition].children?.size ?: 0
    }

    override fun getGroupType(groupPosition: Int): Int {
        // The layout is chosen from the catalog's own children, not from the flattened list. A
        // leaf catalog uses the state layout, and a catalog with children uses the image-and-text
        // layout with the arrow.
        return if (catalogs[groupPosition].catalog.children.isNullOrEmpty()) {
            VIEW_TYPE_TEXT_ITEM
        } else {
            VIEW_TYPE_IMAGE_ITEM
        }
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return VIEW_TYPE_STATE_ITEM
    }

    override fun onCreateGroupViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ExpandableViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return if (viewType == VIEW_TYPE_IMAGE_ITEM) {
            ExpandableChildHolder(ImageTextItemBinding.inflate(inflater, viewGroup, false))
        } else {
            ExpandableGroupHolder(ItemStateBinding.inflate(inflater, viewGroup, false))
        }
    }

    override fun onCreateChildViewHolder(viewGroup: ViewGroup, viewType: Int): ExpandableAdapter.ExpandableViewHolder {
        return CoursePlanItemHolder(ItemStateBinding.inflate(LayoutInflater.from(viewGroup.context),viewGroup, false))
    }

    override fun onBindGroupViewHolder(
        holder: ExpandableAdapter.ExpandableViewHolder,
        groupPosition: Int,
        isExpanded: Boolean,
        payloads: List<Any>
    ) {
        val catalog = catalogs[groupPosition].catalog
        // A group in the image-and-text layout shows only its name, while a group in the state
        // layout gets the full selection, time and title binding.
        if (holder is ExpandableChildHolder) {
            holder.binding.textView.text = catalog.name
        }
        if (holder is ExpandableGroupHolder) {
            holder.binding.bindCatalog(catalog)
        }
    }

    override fun onBindChildViewHolder(
        holder: ExpandableAdapter.ExpandableViewHolder,
        groupPosition: Int,
        childPosition: Int,
        payloads: List<Any>
    ) {
        // A null children list leaves nothing to bind, so the holder keeps whatever it showed
        // before.
        val catalog = catalogs[groupPosition].children?.get(childPosition) ?: return
        when (holder) {
            is CoursePlanItemHolder -> holder.binding.bindCatalog(catalog)
        }
    }

    override fun onGroupExpandChanged(
        holder: ExpandableAdapter.ExpandableViewHolder,
        groupPosition: Int,
        durMillon: Long,
        isExpand: Boolean
    ) {
        when (holder) {
            is ExpandableChildHolder -> {
                val binding = holder.binding
                animateArrowRotation(binding.imageView, isExpand, durMillon, animate = true)
            }
        }
    }

    /**
     * An expanded group points the arrow at 0 degrees and a collapsed one at 180. With animate
     * set, the rotation runs from the view's current angle over durMillon; otherwise the angle is
     * set at once.
     */
    private fun animateArrowRotation(
        imageView: View?,
        isExpand: Boolean,
        durMillon: Long,
        animate: Boolean
    ) {
        if (imageView == null) return
        if (isExpand) {
            if (animate) {
                ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f)
                    .setDuration(durMillon)
                    .start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (animate) {
                ObjectAnimator.ofFloat(imageView, View.ROTATION, 180f)
                    .setDuration(durMillon)
                    .start()
            } else {
                imageView.rotation = 180f
            }
        }
    }

    /**
     * A null list leaves the adapter empty, and the full data-set notification redraws every row.
     */
    fun updateCatalogs(item: List<FlatChildrenCatalog>?) {
        catalogs.clear()
        item?.let {
            catalogs.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Ids are collected in display order, each group's catalog before its children. Selected
     * catalogs with a null id are skipped, and an empty result means nothing is selected.
     */
    fun selectedCatalogIds(): List<Int> {
        val ids = mutableListOf<Int>()
        catalogs.forEach { catalog ->
            if (catalog.catalog.isSelected) catalog.catalog.id?.let { ids.add(it) }
            catalog.children?.forEach {
                if (it.isSelected) it.id?.let { id -> ids.add(id) }
            }
        }
        return ids
    }

    private fun ItemStateBinding.bindCatalog(catalog: Catalog) {
        // Without a selector, top-level rows drop the icon entirely, while deeper rows keep its
        // space as INVISIBLE so their text stays aligned.
        icon.visibility =
            if (catalog.showSelect) View.VISIBLE else if (catalog.treeLevel == 0) View.GONE else View.INVISIBLE
        timeText.visibility =
            if (catalog.playTime > 0) View.VISIBLE else View.INVISIBLE
        // A selected base catalog shows the half-checked radio, and any other selected catalog
        // shows the full check.
        icon.setImageResource(
            if (!catalog.isSelected) R.mipmap.radio_unchecked else if (catalog.baseCatalog) R.mipmap.radio_checked_half else R.mipmap.radio_checked
        )
        // A row is highlighted only when it is selected and also has play time.
        rootLayout.setBackgroundColor(
            if (catalog.playTime != 0L && catalog.isSelected) Color.parseColor(
                "#E7F1FF"
            ) else Color.WHITE
        )
        (icon.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Indents the icon 30 dp for each level below the first. Tree level 3 gives 60 dp, and
            // levels 0 and 1 both give no indent.
            this.marginStart = ScreenUtils.dp2px(
                MainApplication.application,
                30f
            ) * if (catalog.treeLevel > 0) {
                catalog.treeLevel - 1
            } else {
                0
            }
            icon.layoutParams = this
        }
        // Subtitles of playable rows without a selector use the color_CF2424 resource; all other
        // rows use the narrow title color.
        subtitleText.setTextColor(
            if (catalog.playTime > 0 && !catalog.showSelect) root.context.resources.getColor(R.color.color_CF2424) else root.context.resources.getColor(
                R.color.color_narrow_title
            )
        )
        val defaultSubtitleMargin = subtitleStartMargin
            ?: (subtitleText.layoutParams as ConstraintLayout.LayoutParams).marginStart.also { subtitleStartMargin = it }
        // A null name leaves the title and subtitle text and margins as the recycled view had
        // them.
        catalog.name?.let {
            it.splitLeadingNumber().apply {
                this@bindCatalog.subtitleText.text = get(1)
                // Without a number prefix, the title is hidden and the subtitle gets back its
                // original margin. With a prefix, the subtitle sits directly after the visible
                // title at margin 0.
                titleText.visibility = if (get(0).isEmpty()) {
                    subtitleText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.marginStart = defaultSubtitleMargin
                    }
                    View.GONE
                } else {
                    subtitleText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.marginStart = 0
                    }
                    View.VISIBLE
                }
                titleText.text = get(0)
            }
        }
        timeText.text = TimeUtils.formatDuration(catalog.playTime)

        // Taps on rows without play time do nothing. The listener is set again on every bind so
        // that a recycled row acts on its current catalog.
        rootLayout.setOnClickListener {
            if (catalog.playTime > 0) {
                onSelect(catalog)
            }
        }

        // Reset is offered only on the row whose position equals selectedPosition, and both the
        // icon and the text call onReset.
        if (catalog.position == selectedPosition) {
            stateIcon.visibility = View.VISIBLE
            stateText.visibility = View.VISIBLE
            stateIcon.setOnClickListener {
                onReset()
            }
            stateText.setOnClickListener {
                onReset()
            }
        } else {
            stateIcon.visibility = View.GONE
            stateText.visibility = View.GONE
        }
    }

    // Splits a leading section number (digits and dots) from the rest of the name.
    private fun String.splitLeadingNumber(): Array<String> {
        // Finds the first character that is neither a digit nor a dot, or uses the length when the
        // whole name is made of such characters.
        val prefixEnd = toCharArray().indexOfFirst { !it.isDigit() && it != '.' }.let { if (it == -1) length else it }
        // For example, "1.2 Intro" gives prefixEnd 3 and yields ["1.2", "Intro"]; "Intro" yields
        // ["", "Intro"] without trimming; "12" yields ["12", ""].
        return if (prefixEnd == 0) {
            arrayOf("", this)
        } else {
            arrayOf(substring(0, prefixEnd), substring(prefixEnd, length).trim())
        }
    }

    companion object {
        /**
         * Distinct view-type codes, returned by getGroupType and getChildType and checked in
         * onCreateGroupViewHolder.
         */
        private const val VIEW_TYPE_IMAGE_ITEM = 13
        private const val VIEW_TYPE_TEXT_ITEM = 11
        private const val VIEW_TYPE_STATE_ITEM = -14
    }
}
