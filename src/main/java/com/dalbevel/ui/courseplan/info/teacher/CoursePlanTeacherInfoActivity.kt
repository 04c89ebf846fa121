/*
 * Shows a course plan's teachers, using the CoursePlanBean passed in the intent. initView checks
 * that the plan has a grade and a subject, fills the teaching-idea text from the view model and
 * starts the request. The teachersResult observer then fills the header with the first preparation
 * teacher. It also inserts card views for the video-provider and answer teachers into
 * contentLayout, after fixed anchor views. stateFrame moves between loading, content, error and
 * empty, and its retry listener runs the same request again.
 */
package com.dalbevel.ui.courseplan.info.teacher

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ImageCardBinding
import com.zenvaro.dalbevel.binding.ListItemBinding
import com.zenvaro.dalbevel.binding.TitleBinding3
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.Teacher
import lib.image.loader.ImageLoader

class CoursePlanTeacherInfoActivity :
    BaseBindingActivity<ListItemBinding, CoursePlanTeacherInfoViewModel>() {
    /**
     * Set only once initView's checks pass, so loadTeachers must not run before that.
     */
    lateinit var coursePlanBean: CoursePlanBean
    override fun initView() {
        val bean = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        // Returning here leaves coursePlanBean unset and adds no retry listener, so nothing can
        // later reach the !! calls in loadTeachers with a null grade or subject.
        if (bean?.grade == null || bean.subject.isNullOrEmpty()) {
            showLoadError()
            return
        }
        coursePlanBean = bean
        binding.nameText.text =
            viewModel.getTeachingIdea(coursePlanBean.saleMode ?: "", coursePlanBean.levelKey ?: "")

        binding.stateFrame.setRetryListener { loadTeachers() }
        //加载数据
        loadTeachers()
    }

    override fun initData() {
        viewModel.teachersResult.observe(this) { result ->
            binding.stateFrame.showContent()
            if (result.isSuccess) {
                // Both of these lists must be present, but answerTeacher may be null and then
                // counts as an empty list.
                if (result.value?.preparationTeacher == null || result.value?.videoProviderTeacher == null) {
                    showLoadError()
                } else {
                    result.value?.preparationTeacher?.let { teacherList ->
                        if (teacherList.isNotEmpty()) {
                            // Only the first preparation teacher fills the header views; any
                            // others are ignored.
                            val teacher = teacherList.get(0)
                            binding.timeText.text = teacher.name
                            binding.subtitleText.text = teacher.detailDescription
                            binding.durationText.text = teacher.shortDescription
                            ImageLoader.create().apply {
                                placeholder(R.drawable.ic_coming_course_live_holder)
                                load(teacher.imagePath)
                                into(binding.coverImage)
                            }
                        }
                    }
                    // Cards go directly after each anchor. titleText's index is read after the
                    // first insert, so it already counts the cards just added.
                    var index = binding.contentLayout.indexOfChild(binding.countText)
                    addTeacherViews(result.value?.videoProviderTeacher ?: ArrayList(), index, "主讲")
                    index = binding.contentLayout.indexOfChild(binding.titleText)
                    addTeacherViews(result.value?.answerTeacher ?: ArrayList(), index, "答疑")
                }
            } else {
                binding.stateFrame.showError(result.error)
            }
        }
    }

    private fun loadTeachers() {
        binding.stateFrame.showLoading()
        viewModel.getPlanClassTeachers(coursePlanBean.grade!!, coursePlanBean.subject!!)
    }

    /**
     * Inserts at index + 1 + position. With index 3 and two teachers, the cards land at children 4
     * and 5; an empty list adds one title saying no teacher exists for the given label.
     */
    private fun addTeacherViews(list: List<Teacher>, index: Int, text: String) {
        if (list.isEmpty()) {
            val title: TitleBinding3 =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.title_3, null, false)
            title.title = "暂无${text}老师"
            this.binding.contentLayout.addView(title.root, index + 1)
            return
        }
        var i = 0
        // Index of the last element, so the loop visits every element.
        val length = list.size - 1
        while (i <= length) {
            val title: ImageCardBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.image_card, null, false)

            title.subtitleText.text = list.get(i).name
            title.titleText.text = list.get(i).detailDescription
            ImageLoader.create().apply {
                placeholder(R.drawable.ic_coming_course_live_holder)
                load(list.get(i).imagePath)
                into(title.coverImage)
            }
            this.binding.contentLayout.addView(
                title.root,
                index + i + 1
            )
            if (i == list.size - 1)
                // The last card has no divider under it.
                title.divider.visibility = View.GONE
            if (i == length) {
                return
            }
            i++
        }
    }

    private fun showLoadError() {
        binding.stateFrame.showEmpty(getString(R.string.loadingError), R.drawable.ic_loading_error)
    }

    override fun getPageTitle(): String {
        return "老师介绍"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_plan_teacher_info
    }

    override fun getViewModelClass(): Class<CoursePlanTeacherInfoViewModel> {
        return CoursePlanTeacherInfoViewModel::class.java
    }
}
