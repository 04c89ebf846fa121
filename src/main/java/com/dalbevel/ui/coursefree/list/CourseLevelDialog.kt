/*
 * A bottom-aligned, cancelable dialog listing levels for selection. Builder holds the levels, the
 * click callback and an optional preselected level. create returns null when there are no levels.
 * Otherwise it inflates the list, sizes it to the screen width and wires the adapter. A tap on the
 * already-selected level just dismisses. A tap on another level marks it, then calls levelClicked
 * and dismisses 100 ms later.
 */
package com.dalbevel.ui.coursefree.list

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.zenvaro.aspect.ClickThrottle as ClickAspect
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.MaxListBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.Level

open class CourseLevelDialog protected constructor(
    context: Context
) : FullScreenDialog(context, R.style.BottomSheetListDialog) {

    /**
     * Set by Builder.create once the layout exists.
     */
    private var binding: MaxListBinding? = null

    class Builder(
        private val context: Context,
        private val levels: List<Level>?,
        val levelClicked: (Level) -> Unit,
        private var selectedLevel: Level? = null,
    ) {
        /**
         * Built when the Builder is constructed, even if create later returns null.
         */
        private val dialog = CourseLevelDialog(context)

        /**
         * Shared with the adapter so it reads the same current selection that onItemClick updates.
         */
        private val selectedLevelField = ObservableField<Level?>()
        private lateinit var adapter: LevelSelectAdapter
        /**
         * Assigned in create before setupAdapter runs; calling setupAdapter earlier would throw.
         */
        private lateinit var binding: MaxListBinding

        private fun setupAdapter() {
            adapter = LevelSelectAdapter(selectedLevelField) {
                onItemClick(it)
            }
            binding.list.adapter = adapter
            if (levels.isNullOrEmpty()) return
            adapter.setList(levels)
        }

        private fun onItemClick(level: Level) {
            // Ignore repeated clicks within 500 ms
            if (ClickAspect.isRepeatedClick(
                    "com/dalbevel/ui/coursefree/list/CourseLevelDialog\$Builder\$onItemClick\$1invoke(Lcom/dalbevel/model/Level;)V",
                    500L
                )
            ) return
            // Matches by Level equality; on a match levelClicked is not called.
            if (selectedLevelField.get() == level) {
                dialog.dismiss()
                return
            }
            selectedLevelField.set(level)
            // Posting on the list view delays the callback and dismiss by 100 ms, after the new
            // selection has been set. A second distinct tap after the 500 ms throttle but before
            // the delay ends can queue a second callback.
            binding.list.postDelayed({
                levelClicked(level)
                dialog.dismiss()
            }, 100)
        }

        fun create(): CourseLevelDialog? {
            // Returns before anything is inflated, leaving the eagerly built dialog unused.
            if (levels.isNullOrEmpty()) return null
            // Without a preselected level the field stays null and no row starts selected.
            selectedLevel?.let {
                selectedLevelField.set(it)
            }
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.max_list, null, false
            )
            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            // The window can be null, in which case gravity is left unchanged.
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // Must come after inflation because it sets the adapter on binding.list.
            setupAdapter()
            dialog.binding = binding
            return dialog
        }
    }
}
