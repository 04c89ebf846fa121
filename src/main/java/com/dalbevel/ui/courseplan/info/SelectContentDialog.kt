/*
 * Shows a bottom sheet listing a training catalog as groups with flattened child rows, where the
 * user picks a run of learnable items whose total play time must fall between a base time and a
 * max time. The Builder flattens the catalog tree and links every item with play time into one
 * previous/next chain of (group, child) positions. It then marks each item selected, selectable or
 * hidden, either from a saved selection or from a start id. Taps from the adapter go to onSelect,
 * and the icon view triggers reset, which makes every item selectable until the next tap picks a
 * new start. Confirming passes the selected ids to the listener.
 */
package com.dalbevel.ui.courseplan.info

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenvaro.aspect.ClickThrottle as ClickAspect
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExpandListBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.Catalog
import com.dalbevel.model.courseplan.FlatChildrenCatalog
import com.dalbevel.model.courseplan.TrainingCatalog
import common.ui.toast.ToastUtils

/**
 * Bottom-anchored dialog whose content and behaviour are set up entirely by Builder.createDialog.
 */
open class SelectContentDialog protected constructor(context: Context) :
    FullScreenDialog(context, R.style.popup_dialog) {

    /**
     * Set by Builder.createDialog after the layout is inflated.
     */
    private var binding: ExpandListBinding? = null

    /**
     * Owns the selection state and wires it to a CatalogAdapter. createDialog must be called
     * before any click or adapter callback can arrive, because binding and adapter are only set up
     * there.
     */
    class Builder(
        private val context: Context,
        private val trainingCatalog: TrainingCatalog,
        private val listener: SelectContentListener,
        private val isStartMode: Boolean,
    ) : View.OnClickListener {

        private val dialog = SelectContentDialog(context)
        private lateinit var binding: ExpandListBinding
        private var adapter: CatalogAdapter? = null

        /**
         * Id of the item where automatic selection begins, and the last-selected ids that take
         * priority over it in updateCatalog.
         */
        private var startId: Int? = null
        private var lastSelected: List<Int>? = null
        /**
         * Sum of play times of the currently selected items. It is compared against
         * trainingCatalog.baseTime and maxTime.
         */
        private var selectedTime: Long = 0
        /**
         * Lets exactly one item after the selected run become selectable, then is switched off.
         */
        private var canSelectMore: Boolean = true
        private var startFound: Boolean = false
        /**
         * Last learnable catalog seen while assigning positions. It carries across groups, so the
         * last item of one group links to the first item of the next.
         */
        private var previousCatalog: Catalog? = null
        /**
         * Index of the next flattened child within the current group.
         */
        private var sequence: Int = 0
        /**
         * True between reset and the next tap, which then chooses the new start item.
         */
        private var pendingReset: Boolean = false

        /**
         * Routes an adapter tap. Outside reset mode it toggles the tapped item, or warns when the
         * tapped item lies at or before the first selected position. In reset mode the tapped item
         * becomes the new start, and every row is recomputed from it.
         */
        private fun onSelect(catalog: Catalog) {
            val currentAdapter = adapter
            if (!pendingReset) {
                val nextCatalog = catalog.nextLearnPosition?.let { findCatalog(it) }
                if (catalog.isSelected) {
                    deselectItem(catalog, nextCatalog)
                } else if (catalog.showSelect) {
                    selectItem(catalog, nextCatalog)
                } else {
                    val selectedPosition = currentAdapter?.selectedPosition
                    if (selectedPosition != null && !isAfter(catalog.position!!, selectedPosition)) {
                        ToastUtils.show("请点击\"调整学习内容\"后重新选择")
                        return
                    }
                    val pendingPosition = currentAdapter?.pendingPosition
                    if (pendingPosition != null && isAfter(
                            catalog.position!!,
                            pendingPosition
                        )
                    ) {
                        if (!hasNextWithinLimit()) {
                            return
                        }
                    }
                }
            } else {
                // reset cleared lastSelected and selectedTime, so updateCatalog takes the
                // cleanCatalog path and reselects from this id.
                startId = catalog.id
                startFound = false
                canSelectMore = true
                adapter?.catalogs?.forEach { catalogTree ->
                    updateCatalog(catalogTree.catalog)
                    catalogTree.children?.forEach { child ->
                        updateCatalog(child)
                    }
                }
                adapter?.notifyDataSetChanged()
                pendingReset = false
                binding.iconView.visibility = View.VISIBLE
            }
        }

        /**
         * Checks whether the item after the pending (last selected) one would still fit. For
         * example, with selectedTime 60, a next item of 20 and maxTime 90, it returns true because
         * 80 < 90. It also returns false when any link in the chain is missing.
         */
        private fun hasNextWithinLimit(): Boolean {
            val currentAdapter = adapter ?: return false
            val currentPosition = currentAdapter.pendingPosition ?: return false
            val currentCatalog = findCatalog(currentPosition) ?: return false
            val nextPosition = currentCatalog.nextLearnPosition ?: return false
            val nextCatalog = findCatalog(nextPosition)
            val nextTime = selectedTime + (nextCatalog?.playTime ?: 0L)
            return nextTime < (trainingCatalog.maxTime ?: 0L)
        }

        // Restores the previous selection when there is one, otherwise starts from the start id
        private fun updateCatalog(catalog: Catalog) {
            if (!lastSelected.isNullOrEmpty()) {
                applyLastSelected(catalog)
                return
            }
            cleanCatalog(catalog)
        }

        /**
         * Used by reset so that every item with play time shows as selectable, unselected and not
         * part of the base selection.
         */
        private fun refreshCatalogs() {
            val currentAdapter = adapter ?: return
            currentAdapter.catalogs?.forEach { catalogTree ->
                if (catalogTree.catalog.playTime > 0) {
                    catalogTree.catalog.apply {
                        showSelect = true
                        isSelected = false
                        baseCatalog = false
                    }
                }
                catalogTree.children?.forEach { child ->
                    if (child.playTime > 0) {
                        child.apply {
                            showSelect = true
                            isSelected = false
                            baseCatalog = false
                        }
                    }
                }
            }
            currentAdapter.notifyDataSetChanged()
        }

        /**
         * Decides an item's state in chain order, so results depend on the items already
         * processed. With no start id, every item with play time is simply selectable. Items
         * before the start are hidden. From the start, items are auto-selected while selectedTime
         * has not exceeded baseTime. After that, only the first following item that fits within
         * maxTime is offered. For example, with base 60, max 90 and items of 30, the first three
         * are selected (selectedTime 90) and the fourth is hidden.
         */
        private fun cleanCatalog(catalog: Catalog) {
            if (startId == null) {
                catalog.apply {
                    showSelect = playTime > 0L
                    isSelected = false
                }
                return
            }
            // The start check runs before the play-time check, so a group header with no play time
            // can also be the start.
            if (catalog.id == startId) {
                startFound = true
            }
            if (catalog.playTime == 0L) {
                return
            }
            if (!startFound) {
                catalog.apply {
                    showSelect = false
                    isSelected = false
                }
                return
            }
            if ((trainingCatalog.baseTime ?: 0L) < selectedTime) {
                if (selectedTime + catalog.playTime <= (trainingCatalog.maxTime
                        ?: 0L) && canSelectMore
                ) {
                    catalog.apply {
                        showSelect = true
                        isSelected = false
                    }
                    canSelectMore = false
                } else {
                    catalog.apply {
                        showSelect = false
                        isSelected = false
                    }
                    canSelectMore = false
                }
                return
            }
            // The first auto-selected item becomes the anchor that later taps cannot precede.
            if (adapter?.selectedPosition == null) {
                adapter?.selectedPosition = catalog.position
            }
            // Items added while still below baseTime are marked base. deselectItem refuses to
            // remove them.
            catalog.baseCatalog = selectedTime < (trainingCatalog.baseTime ?: 0L)
            selectedTime += catalog.playTime
            catalog.apply {
                showSelect = true
                isSelected = true
            }
            adapter?.pendingPosition = catalog.position
        }

        /**
         * Position is (group index, child index). A negative child index addresses the group row
         * itself. Any index out of range gives null.
         */
        private fun findCatalog(position: Pair<Int, Int>): Catalog? {
            if (position.first < 0) {
                return null
            }
            val catalogTrees = adapter?.catalogs
            if (catalogTrees == null || catalogTrees.isEmpty() || catalogTrees.size <= position.first) {
                return null
            }
            if (position.second < 0) {
                return catalogTrees[position.first].catalog
            }
            val children = catalogTrees[position.first].children
            if (children == null || children.isEmpty() || children.size <= position.second) {
                return null
            }
            return children[position.second]
        }

        /**
         * Flattens nested children in pre-order into one list for the group. Parents lose their
         * play time, so only leaves are learnable. For example, with row 2 and children A(A1), B,
         * the result is [A, A1, B]; A1 gets position (2,1) and B gets (2,2). Because sequence
         * advances in the same order that items are added, the child index matches the list index.
         */
        private fun cleanCatalogTree(
            catalogs: List<Catalog>?,
            index: Int,
            row: Int,
        ): List<Catalog> {
            val result = ArrayList<Catalog>()
            catalogs?.forEach { catalog ->
                catalog.apply {
                    treeLevel = index
                    val childList = children
                    if (!childList.isNullOrEmpty()) {
                        playTime = 0
                    }
                    assignPosition(catalog, row, sequence++)
                    // Children are nulled because the nesting is now expressed by treeLevel and
                    // list order.
                    children = null
                    result.add(this)
                    result.addAll(cleanCatalogTree(childList, index + 1, row))
                }
            }
            return result
        }

        /**
         * Resets all selection state from the training catalog, then builds one
         * FlatChildrenCatalog per top-level group.
         */
        private fun buildFlatCatalogs(trainingCatalog: TrainingCatalog?): List<FlatChildrenCatalog> {
            if (trainingCatalog == null) {
                return emptyList()
            }
            startId = trainingCatalog.startId
            lastSelected = trainingCatalog.lastSelected
            selectedTime = 0
            startFound = false
            canSelectMore = true
            val result = ArrayList<FlatChildrenCatalog>()
            trainingCatalog.catalogs?.forEachIndexed { row, catalogTree ->
                catalogTree.apply {
                    val childList = children
                    if (!childList.isNullOrEmpty()) {
                        playTime = 0
                    }
                    assignPosition(this, row)
                    // Reset only after the group itself is positioned with child index -1, so its
                    // children count from 0.
                    sequence = 0
                    result.add(FlatChildrenCatalog(cleanCatalogTree(childList, 1, row), this))
                }
            }
            // Cleared so that a later rebuild does not link onto this chain.
            previousCatalog = null
            return result
        }

        /**
         * Selection states are computed before the list reaches the adapter. The view is then
         * scrolled to the first selected item, if its position is still in range.
         */
        private fun initView() {
            binding.apply {
                iconView.setOnClickListener(this@Builder)
                nameView.setOnClickListener(this@Builder)
                timeView.setOnClickListener(this@Builder)
                timeView.text = if (isStartMode) "开始学习" else "确定调整"
            }
            val catalogAdapter = CatalogAdapter(::onSelect, ::reset)
            adapter = catalogAdapter
            val flats = buildFlatCatalogs(trainingCatalog)
            flats.forEach { flat ->
                updateCatalog(flat.catalog)
                flat.children?.forEach { child ->
                    updateCatalog(child)
                }
            }
            catalogAdapter.updateCatalogs(flats)
            catalogAdapter.notifyDataSetChanged()
            catalogAdapter.selectedPosition?.let { selectedPos ->
                if (selectedPos.first !in 0 until catalogAdapter.catalogs!!.size) {
                    return@let
                }
                if (selectedPos.second < 0) {
                    val scrollIndex = catalogAdapter.getGroupItemPosition(selectedPos.first)
                    binding.listView.scrollToPosition(scrollIndex)
                } else {
                    val childSize =
                        catalogAdapter.catalogs!![selectedPos.first].children?.size ?: 0
                    if (selectedPos.second in 0 until childSize) {
                        val scrollIndex =
                            catalogAdapter.getChildItemPosition(selectedPos.first, selectedPos.second)
                        binding.listView.scrollToPosition(scrollIndex ?: 0)
                    }
                }
            }
            binding.listView.setAdapter(catalogAdapter)
            (binding.listView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // True when current lies after anchor in (group, child) order
        private fun isAfter(current: Pair<Int, Int>, anchor: Pair<Int, Int>): Boolean {
            if (current.first < anchor.first) {
                return false
            }
            if (current.first == anchor.first && current.second <= anchor.second) {
                return false
            }
            return true
        }

        /**
         * Adds the item to the run and makes it the pending end. The following item is then
         * offered only if it has play time and adding it stays strictly below maxTime. For
         * example, with selectedTime 60, a follow of 30 and max 90, it stays closed.
         */
        private fun selectItem(catalog: Catalog, follow: Catalog?) {
            catalog.isSelected = true
            selectedTime += catalog.playTime
            adapter?.pendingPosition = catalog.position
            if (catalog.position!!.first < 0) {
                return
            }
            if (catalog.position!!.second < 0) {
                adapter?.let { it.notifyItemChanged(it.getGroupItemPosition(catalog.position!!.first)) }
            } else {
                adapter?.let { it.notifyItemChanged(it.getChildItemPosition(catalog.position!!.first, catalog.position!!.second)) }
            }
            val totalTime = selectedTime + (follow?.playTime ?: 0L)
            if (totalTime >= (trainingCatalog.maxTime ?: 0L)) {
                return
            }
            if ((follow?.playTime ?: 0L) <= 0) {
                return
            }
            follow?.let { followCatalog ->
                followCatalog.apply {
                    showSelect = true
                    isSelected = false
                }
                if (followCatalog.treeLevel == 0) {
                    adapter?.let { it.notifyItemChanged(it.getGroupItemPosition(followCatalog.position!!.first)) }
                } else {
                    adapter?.let { it.notifyItemChanged(it.getChildItemPosition(followCatalog.position!!.first, followCatalog.position!!.second)) }
                }
            }
        }

        // Links learnable catalogs (play time > 0) into a chain of previous/next positions
        private fun assignPosition(catalog: Catalog, index: Int, row: Int = -1) {
            if (catalog.playTime > 0) {
                previousCatalog?.let { previous ->
                    previous.position?.let { previousPosition ->
                        catalog.preLearnPosition = previousPosition
                    }
                }
                catalog.position = Pair(index, row)
                previousCatalog?.nextLearnPosition = catalog.position
                previousCatalog = catalog
            }
        }

        /**
         * Removes the item and cuts the run after it. The follow item and everything selected
         * beyond it are subtracted from selectedTime. The follow item is left selectable only when
         * no catalog exists after it in the chain; otherwise it is hidden.
         */
        private fun deselectItem(catalog: Catalog, follow: Catalog?) {
            if (catalog.baseCatalog) {
                ToastUtils.show("请点击\"调整学习内容\"后重新选择")
                return
            }
            catalog.isSelected = false
            selectedTime -= catalog.playTime
            adapter?.pendingPosition = catalog.preLearnPosition
            follow?.let { followCatalog ->
                if (followCatalog.isSelected) {
                    selectedTime -= followCatalog.playTime
                    clearSelectedAfter(followCatalog)
                }
                followCatalog.apply {
                    showSelect = true
                    isSelected = false
                }
                if (followCatalog.nextLearnPosition?.let { findCatalog(it) } != null) {
                    followCatalog.apply {
                        showSelect = false
                        isSelected = false
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }

        /**
         * Walks the chain forward while items are still selectable, subtracting the time of any
         * selected ones and hiding them. It stops at the first hidden item or the end of the
         * chain.
         */
        private fun clearSelectedAfter(catalog: Catalog) {
            var next = catalog.nextLearnPosition?.let { findCatalog(it) }
            while (next != null && next.showSelect) {
                if (next.isSelected) {
                    selectedTime -= next.playTime
                }
                next.apply {
                    showSelect = false
                    isSelected = false
                }
                next = next.nextLearnPosition?.let { findCatalog(it) }
            }
        }

        /**
         * Inflates the layout and sizes the dialog to full width and 80% of the screen height at
         * the bottom. initView must follow the inflate, because it reads the lateinit binding.
         */
        fun createDialog(): SelectContentDialog {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.expand_list, null, false
            )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    (ScreenUtils.getScreenHeight(context) * 0.8f).toInt()
                )
            )
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            initView()
            dialog.binding = binding
            return dialog
        }

        /**
         * Restores a saved selection. Listed ids are selected, and those added while below
         * baseTime are marked base. Unlisted items before the first selected one are hidden. After
         * that, one unlisted item is offered if the new total reaches baseTime but stays below
         * maxTime. canSelectMore turns back on after each selected item and off at the first
         * unlisted one.
         */
        fun applyLastSelected(catalog: Catalog) {
            if (catalog.playTime == 0L) {
                return
            }
            val id = catalog.id ?: return
            val wasSelected = lastSelected!!.contains(id)
            if (wasSelected) {
                if (adapter?.selectedPosition == null) {
                    adapter?.selectedPosition = catalog.position
                }
                catalog.baseCatalog = selectedTime < (trainingCatalog.baseTime ?: 0L)
                selectedTime += catalog.playTime
                catalog.apply {
                    showSelect = true
                    isSelected = true
                }
                if (adapter?.selectedPosition == null) {
                    adapter?.selectedPosition = catalog.position
                }
                adapter?.pendingPosition = catalog.position
                canSelectMore = true
            } else {
                if (adapter?.selectedPosition == null) {
                    catalog.apply {
                        showSelect = false
                        isSelected = false
                    }
                    return
                }
                // A missing baseTime defaults to 1 here, whereas cleanCatalog uses 0.
                val baseTime = trainingCatalog.baseTime ?: 1L
                val maxTime = trainingCatalog.maxTime ?: 0L
                val previousTime = selectedTime + catalog.playTime
                if (baseTime <= previousTime && previousTime < maxTime && canSelectMore) {
                    catalog.apply {
                        showSelect = true
                        isSelected = false
                    }
                    canSelectMore = false
                } else {
                    catalog.apply {
                        showSelect = false
                        isSelected = false
                    }
                    canSelectMore = false
                }
            }
        }

        /**
         * Starts choosing over: clears the totals and anchors, hides the reset icon, and waits in
         * pendingReset for the tap that picks the new start.
         */
        fun reset() {
            pendingReset = true
            selectedTime = 0
            lastSelected = null
            adapter?.selectedPosition = null
            adapter?.pendingPosition = null
            binding.iconView.visibility = View.GONE
            refreshCatalogs()
        }

        override fun onClick(v: View) {
            // Ignore repeated clicks within 500 ms
            if (ClickAspect.isFastClick(
                    "com/dalbevel/ui/courseplan/info/SelectContentDialog\$BuilderonClick(Landroid/view/View;)V",
                    500L
                )
            ) {
                return
            }
            // The icon view restarts the choice, while either nameView or timeView confirms, but
            // only when the adapter reports at least one selected id.
            when (v.id) {
                // The icon view restarts the choice, while confirmation goes through nameView and timeView.
                R.id.iconView -> reset()
                R.id.nameView,
                R.id.timeView -> {
                    val selectedIds = adapter?.selectedCatalogIds()
                    if (selectedIds.isNullOrEmpty()) {
                        ToastUtils.show("没有选择学习内容")
                        return
                    }
                    listener.onContentSelected(dialog, selectedIds, isStartMode)
                }
            }
        }
    }
}
