/*
 * Builds a static intro screen from intent extras written by start: the title, then one data-bound
 * row per level, a bold "teachers" heading when there are teachers, and one row per teacher. Rows
 * go into one container in that order, which sets the on-screen order. The titleText view is shown
 * only when both lists are null or empty.
 */
package com.dalbevel.ui.coursefree.info

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LevelBinding
import com.zenvaro.dalbevel.binding.TeacherItemBinding
import com.zenvaro.dalbevel.binding.TitleSubtitleLinearBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.Level
import com.dalbevel.model.Teacher

class CourseIntroActivity : BaseBindingActivity<TitleSubtitleLinearBinding, BaseViewModel>() {
    private var title: String? = null
    private var levelList: ArrayList<Level>? = null
    private var teacherList: ArrayList<Teacher>? = null

    override fun getLayoutId(): Int = R.layout.activity_title_subtitle_linear

    override fun needImmersive(): Boolean = true

    override fun initView() {
        title = intent.getStringExtra("titleName")
        levelList = intent.getParcelableArrayListExtra("levelList")
        intent.getStringExtra("courseDesc")
        teacherList = intent.getParcelableArrayListExtra("teacherList")
        binding.subtitleText.text = title
        // titleText is visible only when there is neither a level nor a teacher to list.
        binding.titleText.visibility =
            if (levelList.isNullOrEmpty() && teacherList.isNullOrEmpty()) View.VISIBLE else View.GONE
        levelList?.forEach {
            val levelBinding: LevelBinding =
                LevelBinding.inflate(layoutInflater, binding.container, false)
            levelBinding.level = it
            // The bindings are applied at once so each row already holds its data when it is
            // added.
            levelBinding.executePendingBindings()
            binding.container.addView(levelBinding.root)
        }

        // The heading is added only when teacher rows follow, with a 16dp gap above it.
        if (!teacherList.isNullOrEmpty()) {
            val textView = AppCompatTextView(applicationContext)
            textView.text = "授课老师："
            textView.textSize = 16f
            textView.setLineHeight(ScreenUtils.dpToPx(this, 24f))
            textView.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.color_333333
                )
            )
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = ScreenUtils.dpToPx(applicationContext, 16f)
            binding.container.addView(textView, layoutParams)
        }

        teacherList?.forEach {
            val teacherItemBinding: TeacherItemBinding =
                TeacherItemBinding.inflate(layoutInflater, binding.container, false)
            teacherItemBinding.teacher = it
            teacherItemBinding.executePendingBindings()
            binding.container.addView(teacherItemBinding.root)
        }
    }

    companion object {
        fun start(
            context: Context,
            titleName: String?,
            courseDesc: String,
            levelList: ArrayList<Level>?,
            teacherList: ArrayList<Teacher>?
        ) {
            val intent = Intent(context, CourseIntroActivity::class.java)
            intent.putExtra("titleName", titleName)
            intent.putExtra("levelList", levelList)
            intent.putExtra("courseDesc", courseDesc)
            // Each key matches one that initView reads back.
            intent.putParcelableArrayListExtra("teacherList", teacherList)
            context.startActivity(intent)
        }
    }
}
