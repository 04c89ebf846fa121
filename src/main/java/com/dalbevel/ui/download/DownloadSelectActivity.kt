/*
 * Shows one course's lessons for download and keeps each row's state and a running selected count
 * in step with download progress and deletions. initView reads the lessons and handout passed by
 * start, fills the header from the first lesson, and hands the list to a diffing adapter.
 * Downloads are queued either one row at a time, which flies a dot to the count view, or all at
 * once after a dialog. onDownloadLessons and the two LiveEventBus delete observers rebuild the
 * adapter list from adapter.items and push it with setDiffNewData. These handlers also refresh the
 * space info held by the view model.
 */
package com.dalbevel.ui.download

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadBinding2
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.HandoutBean
import com.dalbevel.ui.handout.HandoutsDownloadActivity
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Screen for a single course; every row is expected to share the combineCourseId of the first row,
 * and later updates are matched against that id.
 */
class DownloadSelectActivity :
    BaseDownloadActivity<DownloadBinding2, DownloadViewModel>(),
    View.OnClickListener {

    /**
     * Read from the "handoutBean" extra in initView and then copied to viewModel.handout, which is
     * what the head-right click reads.
     */
    private var handoutBean: HandoutBean? = null

    /**
     * Assigned in initView after the empty-lessons check, so the download and delete handlers can
     * assume the list has a first item.
     */
    private lateinit var adapter: DownloadViewAdapter

    companion object {
        /**
         * The extra keys "lessons" and "handoutBean" must match the ones read back in initView; a
         * null bean is allowed.
         */
        fun start(
            context: Context,
            lessons: ArrayList<DownloadLesson>,
            bean: HandoutBean?
        ) {
            context.startActivity(
                Intent(
                    context,
                    DownloadSelectActivity::class.java
                ).apply {
                    putExtra("lessons", lessons)
                    putExtra("handoutBean", bean)
                }
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_download_select
    }

    override fun getViewModelClass(): Class<DownloadViewModel> {
        return DownloadViewModel::class.java
    }

    override fun needImmersive(): Boolean {
        return true
    }

    override fun initView() {
        val lessons: ArrayList<DownloadLesson>? =
            intent.getParcelableArrayListExtra("lessons")
        handoutBean = intent.getParcelableExtra("handoutBean")
        // With no lessons the screen closes at once, before the adapter is built or the download
        // service is bound.
        if (lessons.isNullOrEmpty()) {
            finish()
            return
        }
        // The head-right text stays visible only when the handout has a non-empty download list
        // and the user's ischargeaccount is exactly 1; a null handout or null user hides it.
        if (handoutBean?.handoutDownLoadList.isNullOrEmpty() || UserUtils.instance.user?.ischargeaccount != 1) {
            binding.headLayout.rightTv.visibility = View.GONE
        }
        // The first lesson stands in for the whole course: it becomes the selected lesson and
        // supplies the title and book name.
        val lesson = lessons[0]
        viewModel.selectedLesson = lesson
        viewModel.handout = handoutBean

        adapter = DownloadViewAdapter(::onItemClick)
        adapter.setDiffCallback(BaseDownloadActivity.DownloadLessonDiffCallback())
        binding.recyclerView.adapter = adapter
        binding.viewModel = viewModel
        binding.titleView.text = lesson.title
        // A positive bookId picks the "按教材听" label; zero or a negative id picks "按专题听".
        binding.timeView.text =
            if (lesson.bookId > 0) "按教材听 ${lesson.bookName}" else "按专题听 ${lesson.bookName}"
        // Both the icon and the time label are hidden when bookName is blank, whichever label was
        // chosen.
        val haveBookName = !lesson.bookName.isBlank()
        binding.iconView.visibility = if (haveBookName) View.VISIBLE else View.GONE
        binding.timeView.visibility = if (haveBookName) View.VISIBLE else View.GONE
        binding.nameView.text = "共 ${lessons.size} 讲"
        viewModel.replaceWithStoredLessons(lessons)
        adapter.setList(lessons)
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        // With the default of 0 this only writes the current count, or 0 if none is set, back to
        // selectedCount.
        updateCount()
        bindDownloadService()
        binding.clickListener = this
    }

    override fun initData() {
        // A single deletion and a batch deletion arrive on separate keys, and both feed
        // onLessonsDeleted as a list.
        LiveEventBus.get("delete_course_lesson", DeleteLesson::class.java)
            .observe(this) {
                onLessonsDeleted(listOf(it))
            }
        LiveEventBus.get("delete_multi_lesson", List::class.java)
            .observe(this) {
                // The payload is cast unchecked, so each element must be a DeleteLesson for the
                // handler to work.
                onLessonsDeleted(it as List<DeleteLesson>)
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_batch_download -> {
                val builder = MessageDialog.MessageDialogBuilder(this)
                builder.setTitle("确定下载全部视频吗")
                builder.setNegativeButton("取消") { _, _ -> }
                builder.setPositiveButton("确定") { _, _ -> downloadAll() }
                builder.create().show()
            }
            // Nothing happens when no handout was passed in.
            R.id.head_right_text -> {
                val handout = viewModel.handout
                if (handout != null) {
                    HandoutsDownloadActivity.start(
                        this,
                        handout,
                        viewModel.selectedLesson
                    )
                }
            }
            R.id.tv_download_manage -> {
                startActivity(Intent(this, MyDownloadActivity::class.java))
            }
        }
    }

    /**
     * Runs on the main dispatcher because it reads and replaces adapter data. An item replaces the
     * row with the same lessonId only when its combineCourseId matches the first row's. For
     * example, an update for lessonId 7 at index 3 sets newData[3] and marks the list for a diff.
     */
    override fun onDownloadLessons(intentList: MutableList<DownloadLesson>) {
        GlobalScope.launch(Dispatchers.Main) {
            if (intentList.isEmpty()) return@launch
            // items holds the list last handed to the adapter, before its diff commits.
            val oldData = adapter.items
            val lesson = oldData[0]
            var needKongJian = false
            var refreshList = false
            val newData: MutableList<DownloadLesson> = ArrayList()
            newData.addAll(oldData)
            intentList.forEach { intentItem ->
                if (intentItem.combineCourseId == lesson.combineCourseId) {
                    // indexOfFirst returns -1 when the lesson is not listed, and then the item is
                    // ignored.
                    var position = oldData.indexOfFirst { item -> item.lessonId == intentItem.lessonId }
                    if (position > -1) {
                        refreshList = true
                        newData[position] = intentItem
                    }
                }
                // This check runs even for items from other courses, so any update in state 4
                // refreshes the space info.
                if (intentItem.state == 4) {
                    //状态为 4 时刷新空间显示
                    needKongJian = true
                }
            }
            if (needKongJian) {
                viewModel.refreshDefaultSpaceInfo(applicationContext)
            }
            if (refreshList) {
                adapter.setDiffNewData(newData)
            }
        }
    }

    /**
     * Rebuilds the list with each matched lesson copied with zero lengths, zero downloadState and
     * zero createTime. The count then drops by the number of matches: deleting lessonIds 2 and 5
     * calls updateCount(-2). Entries for other courses are skipped. Space info is refreshed even
     * when nothing matched.
     */
    private fun onLessonsDeleted(lessonList: List<DeleteLesson>) {
        val oldDataList = adapter.items
        val newDataList: MutableList<DownloadLesson> = ArrayList()
        var needUpdateLesson = false
        var deleteCount = 0
        val combineCourseId = oldDataList[0].combineCourseId
        for (deleteLesson in lessonList) {
            if (deleteLesson.combineCourseId != combineCourseId)  continue
            for (lesson in oldDataList) {
                if (deleteLesson.lessonIdList.contains(lesson.lessonId)) {
                    deleteCount++
                    needUpdateLesson = true
                    newDataList.add(
                        lesson.copy(
                            totalLength = 0,
                            downloadedLength = 0,
                            downloadState = 0,
                            createTime = 0L
                        )
                    )
                    LogUtils.e("需要更新${lesson.name}${lesson.state}")
                } else {
                    newDataList.add(lesson)
                }
            }
        }
        if (needUpdateLesson) {
            updateCount(-deleteCount)
            adapter.setDiffNewData(newDataList)
        }
        viewModel.refreshDefaultSpaceInfo(applicationContext)
    }

    /**
     * A second call within 1000 ms is dropped. Only rows whose state is 0 are queued, and the
     * count grows by the size of the list the callback returns.
     */
    private fun downloadAll() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/download/DownloadSelectActivitydownloadAll()V", 1000L)) return
        val lessons = ArrayList<DownloadLesson>()
        val data = adapter.data
        for (lesson in data) {
            if (lesson.state == 0) {
                lessons.add(lesson)
            }
        }
        if (lessons.isNotEmpty()) {
            DownloadUtils.addDownloadLessons(this, lessons)
            {
                updateCount(it.size)
            }
        }
    }

    /**
     * Taps within 300 ms of the last one are dropped.
     */
    private fun onItemClick(lesson: DownloadLesson, view: View) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/download/DownloadSelectActivityonItemClick(Lcom/dalbevel/download/model/DownloadLesson;Landroid/view/View;)V",
                300L
            )
        ) return
        when (lesson.state) {
            //状态 1~5 时不响应点击
            1, 2, 3, 4, 5 -> return

            else -> DownloadUtils.addDownloadLesson(this, lesson) {
                flyDotToCart(view)
                updateCount(1)
            }
        }
    }

    /**
     * Applies a signed delta to selectedCount, treating a missing value as 0.
     */
    private fun updateCount(count: Int = 0) {
        var value = viewModel.selectedCount.value ?: 0
        if (count != 0) {
            value += count
        }
        viewModel.selectedCount.value = value
    }

    /**
     * Adds a circular dot to headLayout and moves it along a quadratic curve from the tapped
     * view's centre to countView. It grows from 8 dp to 18 dp on the way and is removed when the
     * animation ends.
     */
    private fun flyDotToCart(view: View) {
        val dotView = ShapeableImageView(applicationContext)
        val shapeColorDrawable = ColorDrawable(0x66F25643)
        val builder = ShapeAppearanceModel.builder()
        // A relative corner size of 0.5 rounds each corner by half the side, turning the square
        // view into a circle.
        builder.setAllCornerSizes(RelativeCornerSize(0.5f))
        dotView.shapeAppearanceModel = builder.build()
        dotView.setImageDrawable(shapeColorDrawable)
        val srcSize = ScreenUtils.dpToPx(applicationContext, 8F)
        val destSize = ScreenUtils.dpToPx(applicationContext, 18F)
        val params = ConstraintLayout.LayoutParams(srcSize, srcSize)
        binding.headLayout.addView(dotView, params)

        //获取父布局在 Window 中的位置
        val parentLoc = IntArray(2)
        binding.headLayout.getLocationInWindow(parentLoc)
        //获取点击的View的位置
        val downLoc = IntArray(2)
        view.getLocationInWindow(downLoc)
        //获取目标控件的位置
        val endLoc = IntArray(2)
        binding.countView.getLocationInWindow(endLoc)

        // Window positions minus the parent's give coordinates inside headLayout, which is where
        // the translations are applied.
        val startX = downLoc[0] - parentLoc[0] + view.width / 2f
        val startY = downLoc[1] - parentLoc[1] + view.height / 2f
        // The target is one fifth of the way across countView, at its top edge.
        val endX = endLoc[0] - parentLoc[0] + binding.countView.width / 5f
        val endY = endLoc[1] - parentLoc[1] * 1f

        val path = Path()
        //起点
        path.moveTo(startX, startY)
        //二阶贝塞尔曲线
        path.quadTo((startX + endX) / 2.2f, startY, endX, endY)
        val pathMeasure = PathMeasure(path, false)
        //计算中间动画的插值坐标
        val currentPosition = FloatArray(2)
        //属性动画实现（从0到动画整体路径的长度）
        val valueAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        //根据当前动画路径，来决定每次动画的时间
        val duration = (500 * (pathMeasure.length / 1000f)).toLong().let {
            when {
                it > 650 -> 650L
                it < 400 -> 400L
                else -> it
            }
        }

        valueAnimator.duration = duration
        //匀速线性插值器
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            //当插值计算进行时，获取中间的每个值，
            val value = it.animatedValue as Float
            //获取当前点坐标封装到currentPosition
            //boolean getPosTan(float distance, float[] pos, float[] tan) ：
            //传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
            // currentPosition此时就是中间距离点的坐标值
            pathMeasure.getPosTan(value, currentPosition, null)
            // The share of the path travelled so far drives the size: with srcSize 24 and destSize
            // 54, halfway gives 24 + 30 × 0.5 = 39.
            val fraction = value * 1f / pathMeasure.length
            val currentSize = srcSize + (destSize - srcSize) * fraction

            //配置view的移动位置，实际位置是以父控件左上角为原点，
            // 以y轴向下，x轴向右的坐标系
            val layoutParams = params
            layoutParams.width = currentSize.toInt()
            layoutParams.height = currentSize.toInt()
            dotView.layoutParams = layoutParams
            // The dot is shifted left by a quarter of its growth so it stays near the curve as it
            // widens.
            dotView.translationX = currentPosition[0] - (currentSize - srcSize) / 4
            dotView.translationY = currentPosition[1]
        }
        // The end listener is attached on the same thread right after start, before any frame
        // runs, so its end callback still fires.
        valueAnimator.start()
        //关键，添加动画结束的监听
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Removing the dot keeps finished dots from piling up in headLayout after repeated
                // taps.
                binding.headLayout.removeView(dotView)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }
}
