/*
 * Shows the in-class test records for one reservation. start passes the reservation id as an
 * Intent extra, initView reads it and asks the view model to load, and initData observes the view
 * model's result LiveData. Each result clears the loading state and then shows one of three
 * things: the list with a single bottom footer, an empty page when no papers come back, or an
 * error whose retry reloads the same reservation.
 */
package com.dalbevel.ui.courseplan.info.exam

import android.content.Context
import android.content.Intent
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadStateBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.courseplan.PlanExamHistory
import com.dalbevel.model.courseplan.PlanExamList

class CoursePlanExamTestActivity :
    BaseBindingActivity<DownloadStateBinding, CoursePlanExamTestViewModel>() {

    /**
     * Stays -1 when the extra is missing; initView then shows the empty page and returns before
     * binding the adapter or loading anything.
     */
    private var reservationId = -1

    private val adapter = PlanExamHistoryAdapter {
        onItemClick(it)
    }

    companion object {
        fun start(context: Context, reservationId: Int) {
            val intent = Intent(context, CoursePlanExamTestActivity::class.java)
            intent.putExtra("reservationId", reservationId)
            context.startActivity(intent)
        }
    }

    override fun getPageTitle(): String? {
        return "随堂测"
    }

    override fun initView() {
        reservationId = intent.getIntExtra("reservationId", -1)
        if (reservationId == -1) {
            showEmpty()
            return
        }
        binding.listView.adapter = adapter
        loadExamHistory()
        binding.stateLayout.setRetryListener { onRetry() }
    }

    override fun initData() {
        viewModel.historyResult.observe(this) {
            handleExamResult(it)
        }
    }

    private fun loadExamHistory() {
        binding.stateLayout.showLoading()
        viewModel.getExamTestHistory(reservationId)
    }

    private fun showEmpty() {
        binding.stateLayout.showEmpty(getString(R.string.no_exam_test_data), R.drawable.ic_no_data)
    }

    private fun handleExamResult(result: ResultWrapper<PlanExamList>) {
        // Clears the loading state before any branch runs; showEmpty and showError below then
        // replace the content view.
        binding.stateLayout.showContent()
        if (result.isSuccess) {
            val papers = result.value?.papers
            if (papers == null) {
                showEmpty()
            } else if (papers.isEmpty()) {
                showEmpty()
            } else {
                adapter.setList(papers)
                // setList runs again on every successful load, such as after a retry, so this
                // check keeps a second bottom indicator from being stacked under the list.
                if (!adapter.hasFooterLayout()) {
                    adapter.addFooterView(layoutInflater.inflate(R.layout.layout_bottom_indicator, null))
                }
            }
        } else {
            binding.stateLayout.showError(result.error)
        }
    }

    fun onItemClick(planExamHistory: PlanExamHistory) {
        // No action is taken for a selected exam record
    }

    private fun onRetry() {
        loadExamHistory()
    }

    override fun getLayoutId(): Int = R.layout.activity_download_state

    override fun getViewModelClass(): Class<CoursePlanExamTestViewModel> =
        CoursePlanExamTestViewModel::class.java
}
