/*
 * Shows the course levels and sections found for a scan code and lets the user choose which
 * sections to study. Launcher.start passes the code as an extra. Without a code, the page shows a
 * custom header where an id can be typed in. With a code, it loads the result through
 * CourseScanViewModel. The scanResult observer fills a TreeNodeAdapter with Level and SectionInfo
 * nodes. Taps keep level and section checks in step, and refreshSummary recomputes the selected
 * time and the select-all state. start_course asks the view model to build lessons, and a
 * successful selectResult opens the player and finishes.
 */
package com.dalbevel.ui.coursefree.scan

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseScanBinding
import com.zenvaro.utils.KeyboardUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.tree.TreeNodeAdapter
import com.dalbevel.model.ScanResultData
import com.dalbevel.model.video.SectionInfo
import com.dalbevel.ui.player.launcher.PlayLauncher
import common.ui.toast.ToastUtils

class CourseScanResultActivity : BaseBindingActivity<CourseScanBinding, CourseScanViewModel>() {

    companion object Launcher {
        fun start(context: Context, code: String?) {
            val intent = Intent(context, CourseScanResultActivity::class.java)
                .putExtra("scanCode", code)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initView; refreshSummary, onClick and the observers all depend on it being set
     * first.
     */
    lateinit var adapter: TreeNodeAdapter

    /**
     * For example, if the checked sections have playTime values of 120 and null, the total is 120
     * + 0 = 120, and unchecked sections add nothing.
     */
    private fun refreshSummary() {
        adapter.notifyDataSetChanged()
        // Total play time of the checked sections
        val summaryTime = adapter.data.sumOf { item ->
            if (item is SectionInfo && item.isChecked) (item.playTime ?: 0) else 0
        }
        binding.moreText.text = "已选视频资源时长：" + TimeUtils.formatDuration(
            summaryTime,
            false
        )
        // viewModel.loading is used here as the select-all state: it becomes true when no section
        // is unchecked, which includes a list with no sections at all.
        viewModel.loading.value = adapter.data.none {
            it is SectionInfo && !it.isChecked
        }
    }

    private fun fetchScanResult() {
        binding.stateLayout.showLoading()
        // The !! requires setScanCode to have run already; both initView and the retry click set
        // it before fetching.
        viewModel.getCourseScanResult(viewModel.scanCode!!)
    }

    override fun initView() {
        binding.viewModel = viewModel
        adapter = TreeNodeAdapter().apply {
            addItemBinder(ScanResultData.Level::class.java, LevelItemBinder(), null)
            addItemBinder(SectionInfo::class.java, SectionItemBinder(), null)
        }
        binding.recyclerView.adapter = adapter
        binding.setClickListener(::onClick)
        // Inside this lambda, adapter is the listener's parameter, while this.adapter below is the
        // activity's TreeNodeAdapter, which provides findParentPosition.
        adapter.setOnItemClickListener { adapter, _, position ->
            val node = adapter.data[position]
            when (node) {
                is ScanResultData.Level -> {
                    node.isChecked = !node.isChecked
                    // Checking or unchecking a level pushes the same state down to all of its
                    // sections.
                    node.sectionList?.forEach { it.isChecked = node.isChecked }
                }

                is SectionInfo -> {
                    node.isChecked = !node.isChecked
                    // The level is checked only while all of its sections are checked
                    val parent =
                        adapter.data[this.adapter.findParentPosition(position)] as ScanResultData.Level
                    // For example, if a level has sections [checked, unchecked], any() gives true,
                    // so the level is unchecked; if sectionList is null, null != true gives true,
                    // so the level is checked.
                    parent.isChecked = parent.sectionList?.any { !it.isChecked } != true
                }
            }
            refreshSummary()
        }
        binding.stateLayout.setRetryListener { fetchScanResult() }
        val code = intent.getStringExtra("scanCode")
        // With no code, the page opens in manual input mode and nothing is fetched until the user
        // submits an id.
        if (code.isNullOrEmpty()) {
            setHeadTitle("输入小节id学习")
            binding.loading = true
            binding.stateLayout.showCustom(R.layout.course_scan_header)
            return
        }
        viewModel.setScanCode(code)
        binding.loading = false
        fetchScanResult()
    }

    override fun getPageTitle(): String? =
        "扫码结果"

    override fun initData() {
        viewModel.scanResult.observe(this) { result ->
            if (result.isSuccess) {
                val levelList = result.value?.levelList
                // A successful result with a null or empty levelList shows the empty state, not
                // the list.
                if (levelList.isNullOrEmpty()) {
                    binding.stateLayout.showEmpty()
                } else {
                    binding.stateLayout.showContent()
                    adapter.setList(result.value?.levelList)
                    binding.emptyText.text = result.value?.segmentName ?: ""
                }
            } else {
                binding.stateLayout.showError(result.error)
            }
        }

        viewModel.selectResult.observe(this) { result ->
            if (result.isSuccess) {
                PlayLauncher.openLessons(this, viewModel.lessons)
                finish()
            } else {
                val error = result.error
                ToastUtils.showToast(error?.message)
            }
        }

    }

    override fun getLayoutId(): Int =
        R.layout.course_scan

    override fun getViewModelClass(): Class<CourseScanViewModel> =
        CourseScanViewModel::class.java

    fun onClick(v: View) {
        when (v.id) {
            R.id.check_all, R.id.check_all_more -> {
                // Flips the select-all state; a null value counts as true, so the first tap yields
                // false.
                viewModel.loading.value = !(viewModel.loading.value ?: true)
                adapter.data.forEach {
                    // Both levels and sections take the new state, so every node matches after the
                    // tap.
                    when (it) {
                        is ScanResultData.Level -> it.isChecked = viewModel.loading.value ?: false
                        is SectionInfo -> it.isChecked = viewModel.loading.value ?: false
                    }
                }
                refreshSummary()
            }
            R.id.start_course -> viewModel.buildLessons()
            R.id.retry -> {
                val text = binding.searchInput.text?.trim().toString()
                if (text.isEmpty()) {
                    ToastUtils.showToast("请输入小节id")
                    return
                }
                // Submitting the code that is already loaded does nothing and does not fetch
                // again.
                if (text == viewModel.scanCode) return
                viewModel.setScanCode(text)
                KeyboardUtils.hideKeyboard(this)
                fetchScanResult()
            }
        }
    }
}
