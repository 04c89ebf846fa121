/*
 * Collects a course evaluation (two star ratings and a written comment) for the PlayLesson passed
 * in the intent, then checks and submits it through CourseEvaluationViewModel. The rating and text
 * listeners write straight into the view model's scores and evaluationContent. A click on the
 * header's right text sets validationPending and asks the view model to validate. The
 * validationResult observer then either shows the error or shows loading and submits. The
 * submitResult observer clears loading and closes the screen on success.
 */
package com.dalbevel.ui.coursefree.info

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseEvaluationBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.setting.InputWarmTipDialog
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils

class CourseEvaluationActivity : BaseBindingActivity<CourseEvaluationBinding, CourseEvaluationViewModel>(),
    View.OnClickListener {

    /**
     * firstLayout and baseHeight are used only by the global layout listener; the first layout
     * pass stores the reference height that later passes compare against.
     */
    private var firstLayout = true
    private var baseHeight: Int = 0
    /**
     * Set to true by onClick and cleared by the first validationResult delivered after it, so each
     * click handles exactly one result.
     */
    private var validationPending = false

    override fun getLayoutId() = R.layout.activity_course_evaluation

    override fun getViewModelClass() = CourseEvaluationViewModel::class.java

    override fun initView() {
        binding.headLayout.rightTv.setOnClickListener(this)
        binding.headLayout.rightTv.setTextColor(ColorUtils.getColor(this, R.color.gold))
        binding.viewModel = viewModel
        // Reports this screen's display to the server each time initView runs; the view model
        // discards the outcome.
        viewModel.addShowTimes()
        viewModel.playLesson.playName?.let {
            binding.cancelText.text = buildCourseTitleHint(it)
        }
        binding.subtitleText.text = buildAttractionHint()
        binding.scoreText.text = buildEffectHint()
        // Each change stores the star count both as a label and as a percent score; for example, 4
        // stars shows the fourth label and sets attractionScore to 80. On the first change, while
        // the stored score is still 0, setMinimumStars(1f) is applied to the bar.
        binding.ratingBarOne.setOnRatingChangeListener { ratingBar, rating, _ ->
            if (viewModel.attractionScore == 0) {
                ratingBar.setMinimumStars(1f)
            }
            binding.titleText.text = scoreToLabel(rating)
            viewModel.attractionScore = scoreToPercent(rating)
        }
        // Same handling as the first bar, but it updates courseDescText and effectScore instead.
        binding.ratingBarTwo.setOnRatingChangeListener { ratingBar, rating, _ ->
            if (viewModel.effectScore == 0) {
                ratingBar.setMinimumStars(1f)
            }
            binding.courseDescText.text = scoreToLabel(rating)
            viewModel.effectScore = scoreToPercent(rating)
        }

        binding.evaluationCourseEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Every edit overwrites evaluationContent, which validateEvaluation and
                // submitEvaluation read later, so the stored text always matches the field.
                viewModel.evaluationContent.value = editable.toString()
            }
        })
        // Keep the content scrolled down once the layout shrinks below its first measured height
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (firstLayout) {
                firstLayout = false
                // The height from the first layout is kept for the screen's lifetime; later
                // shrinks are measured against it, not against the previous pass.
                baseHeight = binding.scrollView.measuredHeight
            }
            val text = binding.scrollView.measuredHeight
            if (text < baseHeight) {
                binding.scrollView.scrollTo(0, baseHeight)
            }
        }
        if (DeviceUtils.instance.isSpecialPad()) {
            // The dialog appears only when the stored flag is false or missing, since false is the
            // default read here.
            if (!DefaultKv.instance.getBoolean("alert_input_warm_tips", false)) {
                InputWarmTipDialog.Builder(this).build()?.show()
            }
        }
    }

    override fun initData() {
        val playLesson = intent.getParcelableExtra<PlayLesson>("playLesson")
        // Without the extra that start() supplies there is no lesson to rate, so the screen closes
        // at once and no observers are registered.
        if (playLesson == null) {
            finish()
            return
        }
        viewModel.playLesson = playLesson
        viewModel.validationResult.observe(this) {
            // Only a validation started from this screen instance is handled; a stored value
            // delivered to a recreated screen is ignored.
            if (!validationPending) return@observe
            validationPending = false
            // A failed check carries its message in the error, so only the toast appears and
            // nothing is sent.
            if (!it.isSuccess) {
                it.error?.let { ToastUtils.showError(it.message) }
            } else {
                LoadingManager.show(this).show()
                viewModel.submitEvaluation()
            }
        }
        viewModel.submitResult.observe(this) {
            // Loading is dismissed before branching, so it closes on both success and failure.
            LoadingManager.dismiss()
            if (!it.isSuccess) {
                ToastUtils.showError(it.error?.message)
            } else {
                ToastUtils.showSuccess("评价成功")
                finish()
            }
        }
    }

    private fun buildAttractionHint(): SpannableString {
        val spannableString = SpannableString("*请您对该视频资源吸引力（指是否喜欢听）评价")
        val colorSpan = ForegroundColorSpan(0xFFF70101.toInt())
        // The span [0,1) colours only the leading asterisk; the rest of the hint keeps the view's
        // colour.
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    private fun buildEffectHint(): SpannableString {
        val spannableString = SpannableString("*请您对听完该视频资源的效果（指学习后的收获情况）评价")
        val colorSpan = ForegroundColorSpan(0xFFF70101.toInt())
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    private fun buildCourseTitleHint(title: String): SpannableString {
        val s = "请您对" + title + "进行评价。"
        val spannableString = SpannableString(s)
        // The span covers just the title. For a four-character title, start is 3 and end is 7, so
        // only those characters get 15sp (converted to pixels) and bold, while the surrounding
        // text keeps the view's style.
        val start = "请您对".length
        val end = "请您对".length + title.length
        val sizeSpan = AbsoluteSizeSpan(ScreenUtils.sp2px(this, 15f))
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms
        if (ClickThrottle.isFastDoubleClick(
                "com/dalbevel/ui/coursefree/info/CourseEvaluationActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        // The flag must be set before validating, because the observer drops any result that
        // arrives while it is false.
        validationPending = true
        viewModel.validateEvaluation()
    }

    private fun scoreToLabel(score: Float): String {
        // Only whole star counts from 1 to 6 match exactly. Any other value, including a
        // fractional rating such as 2.5, yields an empty label.
        return when {
            score == 1f -> {
                "不满意"
            }
            score == 2f -> {
                "不太满意"
            }
            score == 3f -> {
                "一般"
            }
            score == 4f -> {
                "满意"
            }
            score == 5f -> {
                "很满意"
            }
            score == 6f -> {
                "非常满意"
            }
            else -> ""
        }
    }

    private fun scoreToPercent(score: Float): Int {
        // Maps 1 to 6 stars onto 50 to 100 in steps of 10. Any other value leaves 0, which
        // validateEvaluation treats as not rated.
        var percent = 0
        if (score == 1f) {
            percent = 50
        } else if (score == 2f) {
            percent = 60
        } else if (score == 3f) {
            percent = 70
        } else if (score == 4f) {
            percent = 80
        } else if (score == 5f) {
            percent = 90
        } else if (score == 6f) {
            percent = 100
        }
        return percent
    }

    companion object {
        /**
         * Puts the lesson under the "playLesson" key, which initData reads back.
         */
        fun start(context: Context, playLesson: PlayLesson) {
            val intent = Intent(context, CourseEvaluationActivity::class.java)
            intent.putExtra("playLesson", playLesson)
            context.startActivity(intent)
        }
    }
}
