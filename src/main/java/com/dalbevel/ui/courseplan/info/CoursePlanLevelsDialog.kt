/*
 * Shows a centered dialog, which back press cannot close, listing StudyLevel items in a two-column
 * grid so the user can pick one level for a plan. Builder inflates the panel and fills a
 * StudyLevelAdapter. It preselects the level last saved under a per-user, per-plan key and routes
 * the panel and footer clicks to its own onClick. Confirm stores the chosen key under that same
 * key, passes it to onChangeLevel and dismisses; cancel only dismisses.
 */
package com.dalbevel.ui.courseplan.info

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ActionTextBinding
import com.zenvaro.dalbevel.binding.RecyclerPanelBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.ui.courseplan.StudyLevelAdapter
import com.dalbevel.utils.DefaultKv as Kv
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.decoration.GridSpaceDecoration
import common.ui.toast.ToastUtils

/**
 * The nullable context is force-unwrapped, so passing null throws NullPointerException before the
 * dialog exists.
 */
open class CoursePlanLevelsDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.DefaultDialog) {

    class Builder(
        private val context: Context,
        private val levelList: List<StudyLevel>,
        private val planKey: String?,
        private val onChangeLevel: (String) -> Unit
    ) : View.OnClickListener {
        private val dialog = CoursePlanLevelsDialog(context)
        private lateinit var binding: RecyclerPanelBinding
        private lateinit var levelAdapter: StudyLevelAdapter

        /**
         * Needs binding to be inflated first, which create() does just before calling this.
         */
        private fun setupLevelList() {
            levelAdapter = StudyLevelAdapter()
            // Key is the fixed prefix plus username plus planKey; a null planKey is rendered as
            // the text null. It must stay identical to the key written in onClick.
            val key = Kv.getString("sp_plan_course_level_key${UserUtils.getLazyInstance().username}$planKey")
            levelAdapter.setSelectedItem(StudyLevel(key = key))
            val coursePlanFootBtnBinding = DataBindingUtil.inflate<ActionTextBinding>(LayoutInflater.from(context), R.layout.action_text_right_bottom, null, false)
            coursePlanFootBtnBinding.clickListener = this
            levelAdapter.addFooterView(coursePlanFootBtnBinding.root)
            binding.recyclerView.let {
                it.layoutManager = GridLayoutManager(it.context, 2)
                // Caps the list height at four fifths of the screen, e.g. 2000 px tall gives 1600
                // px, so long lists scroll inside the dialog.
                it.setMaxHeight(ScreenUtils.getScreenHeight(it.context) * 4 / 5)
                it.adapter = levelAdapter
                it.addItemDecoration(GridSpaceDecoration(ScreenUtils.dp2px(context, 16f), false))
            }
            // Panel and footer both report clicks here; onClick tells them apart by the cancel and
            // confirm view ids.
            binding.clickListener = this
            levelAdapter.setList(levelList)
        }

        fun create(): CoursePlanLevelsDialog {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.recycler_with_panel, null, false)
            setupLevelList()
            val contentView = binding.root
            // Width is four fifths of the screen width, e.g. 1080 px gives 864 px, while height
            // follows the content.
            dialog.setContentView(contentView, ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT))
            val lp = dialog.window?.attributes
            lp?.gravity = Gravity.CENTER
            // Back press and outside touches are ignored, so only the cancel or confirm button
            // closes the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        override fun onClick(v: View?) {
            // Returns early while ClickThrottle reports this key as throttled for the 500 ms
            // window, so a quick double tap cannot save or fire the callback twice.
            if (ClickThrottle.isThrottled("com/dalbevel/ui/courseplan/info/CoursePlanLevelsDialog\$BuilderonClick(Landroid/view/View;)V", 500L)) {
                return
            }
            v?.let {
                when (v.id) {
                    R.id.cancel -> dialog.dismiss()
                    R.id.confirm -> {
                        val item = levelAdapter.getSelectedItem()
                        // With no selected key, the dialog stays open and shows a toast instead of
                        // saving.
                        if (item?.key != null) {
                            Kv.putString("sp_plan_course_level_key${UserUtils.getLazyInstance().username}$planKey", item.key ?: "")
                            onChangeLevel(item.key ?: "")
                            dialog.dismiss()
                        } else {
                            ToastUtils.showToast("请选择层次")
                        }
                    }
                }
            }
        }
    }
}
