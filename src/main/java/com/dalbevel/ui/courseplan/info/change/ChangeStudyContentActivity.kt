/*
 * Lets the user move one of a reservation's training contents to the front of the list and then
 * submit the new order. initView copies the training list, reservation id and position from the
 * intent into CoursePlanChangeViewModel and hands the list to TrainingAdapter. Taps call
 * onChangeTrainingInfoOrder, which rearranges the beans in place. The submit button triggers
 * launchChangeStudyContent, and studyContentResult drives the result view and two LiveEventBus
 * refresh keys.
 */
package com.dalbevel.ui.courseplan.info.change

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonHeadBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.TrainingBean
import com.dalbevel.ui.courseplan.showResultView

class ChangeStudyContentActivity : BaseBindingActivity<LessonHeadBinding, CoursePlanChangeViewModel>(),
    View.OnClickListener {
    private lateinit var changeStudyContentAdapter: TrainingAdapter

    override fun getViewModelClass(): Class<CoursePlanChangeViewModel> {
        return CoursePlanChangeViewModel::class.java
    }

    override fun initView() {
        val trainingInfoList =
            intent.getParcelableArrayListExtra<TrainingBean>("trainingInfoList")
        val reservationId = intent.getIntExtra("reservationId", -1)
        val position = intent.getIntExtra("position", -1)

        // An empty list or a -1 id or position closes the screen before the view model is touched.
        if (trainingInfoList.isNullOrEmpty() || reservationId == -1 || position == -1) {
            finish()
            return
        }

        viewModel.trainingList.value = trainingInfoList
        viewModel.levelId = reservationId
        // courseId is taken from the first entry, which exists because of the empty-list check
        // above.
        viewModel.courseId = trainingInfoList[0].trainingId
        viewModel.selectedPeriodId = position
        binding.clickListener = this
        changeStudyContentAdapter =
            TrainingAdapter(
                viewModel.selectedPeriodId ?: 0,
                ::onChangeTrainingInfoOrder
            )
        binding.recyclerView.adapter = changeStudyContentAdapter
        changeStudyContentAdapter.setList(viewModel.trainingList.value)
    }

    override fun getLayoutId(): Int {
        return R.layout.head_layout
    }

    override fun initData() {
        viewModel.studyContentResult.observe(this) {
            LoadingManager.dismiss()
            // needRefresh is set whether or not the change succeeded. On failure, the view shows
            // errorMsg or a default text.
            viewModel.needRefresh = true
            if (it.isSuccess) {
                LiveEventBus.get<Any>("refresh_course_plan_info").post(true)
                LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
                showResultView(this, binding.headLayout, true, "调整内容成功") {
                    onBackPressed()
                }
            } else {
                showResultView(this, binding.headLayout, false, it.error?.errorMsg ?: "调整内容失败") {
                    onBackPressed()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Ignores the click when ClickThrottle reports it as throttled within 500 ms for this key.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/change/ChangeStudyContentActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        when (v?.id) {
            R.id.change_study_content_btn -> {
                LoadingManager.show(this)
                    .show()
                viewModel.launchChangeStudyContent()
            }
        }
    }

    private fun onChangeTrainingInfoOrder(position: Int) {
        if (viewModel.trainingList.value.isNullOrEmpty()) return
        val selectedTraining = viewModel.trainingList.value?.get(position)
        // temp holds the content being pushed down one slot. It starts as a copy of the selected
        // entry because that entry's own slot is overwritten inside the loop.
        val temp = TrainingBean().apply {
            bookId = selectedTraining?.bookId
            bookOrder = selectedTraining?.bookOrder
            studyContent = selectedTraining?.studyContent
        }

        // Move the selected content to the front and shift the earlier entries down by one
        val tempSelectedTraining = TrainingBean()
        // Only bookId, bookOrder and studyContent move; other fields such as trainingId stay with
        // their slot. Example: for [A,B,C,D] and position 2, temp starts as C. Index 0 takes C and
        // passes A on, index 1 takes A and passes B on, and index 2 takes B, giving [C,A,B,D]. D
        // lies past the position and is left untouched.
        viewModel.trainingList.value!!.forEachIndexed { index, trainingBean ->
            if (index > position) return@forEachIndexed

            tempSelectedTraining.apply {
                bookId = trainingBean.bookId
                bookOrder = trainingBean.bookOrder
                studyContent = trainingBean.studyContent
            }

            trainingBean.apply {
                bookId = temp.bookId
                bookOrder = temp.bookOrder
                studyContent = temp.studyContent
            }

            temp.apply {
                bookId = tempSelectedTraining.bookId
                bookOrder = tempSelectedTraining.bookOrder
                studyContent = tempSelectedTraining.studyContent
            }
        }

        // The whole list is redrawn because every slot up to the position may have changed.
        changeStudyContentAdapter.notifyDataSetChanged()
    }

    companion object {
        fun start(
            context: Context,
            reservationId: Int,
            position: Int,
            trainingInfoList: MutableList<TrainingBean>
        ) {
            val intent = Intent(
                context,
                ChangeStudyContentActivity::class.java
            )
            intent.putExtra("reservationId", reservationId)
            intent.putExtra("position", position)
            // The MutableList is cast to ArrayList because putParcelableArrayListExtra takes one.
            // initView reads it back under the same key.
            intent.putParcelableArrayListExtra("trainingInfoList",
                trainingInfoList as ArrayList<TrainingBean>
            )
            context.startActivity(intent)
        }
    }
}
