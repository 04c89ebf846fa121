/*
 * Shows a course plan's ranking list, with the current user's own entry in a separate header.
 * start passes the CoursePlanBean through the intent. initView reads it into the view model,
 * checks that every field the request needs is present, then calls loadRanking, which shows the
 * loading state and asks the view model to fetch. The observer in initData turns the posted result
 * into an empty, error or list state. showRanking then reads viewModel.ranking, which the view
 * model has already taken out of the list before posting.
 */
package com.dalbevel.ui.courseplan.info.ranking

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonListBinding2
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.courseplan.CoursePlanBean
import lib.image.loader.ImageLoader

class CoursePlanRankingListActivity :
    BaseBindingActivity<LessonListBinding2, CoursePlanRankingViewModel>() {
    override fun getPageTitle(): String = "排行榜"
    override fun getLayoutId(): Int = R.layout.lesson_list2
    override fun getViewModelClass(): Class<CoursePlanRankingViewModel> = CoursePlanRankingViewModel::class.java
    private val adapter = CoursePlanRankingAdapter()
    override fun initView() {
        // Kept on the view model so that the retry listener can reuse it.
        viewModel.coursePlanBean = intent.getParcelableExtra(KEY_COURSE_PLAN_BEAN)
        // Any missing field ends setup with the empty state, so no request, retry listener or
        // adapter is set. This check is what the non-null assertions in loadRanking depend on.
        if (viewModel.coursePlanBean?.seasonId == null || viewModel.coursePlanBean?.grade == null ||
            viewModel.coursePlanBean?.subject.isNullOrEmpty() || viewModel.coursePlanBean?.saleMode.isNullOrEmpty() ||
            viewModel.coursePlanBean?.levelKey.isNullOrEmpty()
        ) {
            showEmpty()
            return
        }
        loadRanking()
        // A retry reruns the same request with the stored bean.
        binding.stateLayout.setRetryListener {
            loadRanking()
        }
        binding.lessonList.adapter = adapter
    }

    private fun loadRanking() {
        binding.stateLayout.showLoading()
        // These assertions rely on the check in initView, which runs before any call here.
        viewModel.loadRanking(
            viewModel.coursePlanBean!!.seasonId!!,
            viewModel.coursePlanBean!!.grade!!,
            viewModel.coursePlanBean!!.subject!!,
            viewModel.coursePlanBean!!.saleMode!!,
            viewModel.coursePlanBean!!.levelKey!!
        )
    }

    override fun initData() {
        // The loading state is cleared first, then replaced by the empty, list or error state that
        // the result calls for.
        viewModel.rankingLiveData.observe(this) {
            binding.stateLayout.showContent()
            if (it.isSuccess) {
                // The list checked here has already lost its first entry to the user's own
                // ranking. A response holding only that entry therefore also shows the empty
                // state.
                if (it.value?.list.isNullOrEmpty()) {
                    showEmpty()
                    return@observe
                }
                adapter.setList(it.value?.list)
                showRanking()
            } else {
                binding.stateLayout.showError(it.error)
            }
        }
    }

    private fun showRanking() {
        if (viewModel.ranking?.order == 0) {
            binding.container.visibility = View.GONE
        }
        // Fills the header from the user's own entry. A null entry leaves the header untouched.
        viewModel.ranking?.let {
            binding.container.visibility = View.VISIBLE
            ImageLoader.newRequest().apply {
                placeholder(R.drawable.default_girl_head)
                load(it.faceData)
                into(binding.coverImage)
            }
            // Example: order 7 shows "7 名", while order 0 or 51 shows "未上榜".
            if (it.order == 0 || it.order > 50) {
                binding.durationView.text = "未上榜"
            } else {
                binding.durationView.text = "${it.order} 名"
            }
            // Same medal rule as the list rows: only places 1 to 3 show an image.
            when (it.order) {
                1 -> {
                    binding.arrowIcon.visibility = View.VISIBLE
                    binding.arrowIcon.setImageResource(R.drawable.ranking_1)
                }

                2 -> {
                    binding.arrowIcon.visibility = View.VISIBLE
                    binding.arrowIcon.setImageResource(R.drawable.ranking_2)
                }

                3 -> {
                    binding.arrowIcon.visibility = View.VISIBLE
                    binding.arrowIcon.setImageResource(R.drawable.ranking_3)
                }

                else -> {
                    binding.arrowIcon.visibility = View.GONE
                }
            }
            // Shows the learning time the view model formatted, such as "--" for less than a
            // minute.
            binding.subtitleView.text = it.learningTimeStr.toString()
            // Same summary as the list rows: the total question count with the rate, or "--/--"
            // when the total is zero.
            var question = it.questionCount + it.sameQuestionCount
            binding.titleView.text =
                if (question == 0) "--/--" else "${question}/${it.pointQuestionRate}%"
        }
    }

    private fun showEmpty() {
        binding.stateLayout.showEmpty(getString(R.string.no_ranking), R.drawable.ic_no_ranking)
    }

    companion object {
        private const val KEY_COURSE_PLAN_BEAN = "coursePlanBean"
        /**
         * coursePlanBean may be null, and the activity then shows the empty state instead of
         * loading.
         */
        fun start(context: Context, coursePlanBean: CoursePlanBean?) {
            val intent = Intent(context, CoursePlanRankingListActivity::class.java).apply {
                putExtra(KEY_COURSE_PLAN_BEAN, coursePlanBean)
            }
            context.startActivity(intent)
        }
    }
}
