/*
 * Shows the lesson list of one course level, loaded through LessonViewModel, with a progress
 * header, a footer, a back-to-top fab and full-screen views for the empty, locked and failed
 * states. initView reads the Level argument, builds the adapter and starts the first load.
 * initData attaches the activity-scoped view model and observes the lesson results and a segment
 * refresh event. Each result passes through onLessonsLoaded, which either fills the list and
 * scrolls to the last listened lesson, or clears the list and shows a lock or error message. The
 * layout manager and the scroll listener both read activityViewModel, which initData must have set
 * first.
 */
package com.dalbevel.ui.coursefree.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.FabListBinding
import com.zenvaro.dalbevel.binding.LoadingBinding2
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.model.CourseLessonsData
import com.dalbevel.model.Level
import com.dalbevel.model.LockInfoResult
import com.dalbevel.model.video.Lesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.download.DownloadSelectActivity
import com.dalbevel.ui.player.launcher.PlayLauncher
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils
import org.json.JSONObject

/**
 * As a Refreshable, this fragment's refresh opens the download picker; it does not reload the
 * list.
 */
class LessonFragment : BaseBindingFragment<FabListBinding, LessonViewModel>(), Refreshable {
    /**
     * Assigned in initView; any access before that throws.
     */
    lateinit var adapter: LessonAdapter
    /**
     * Stays null until the first non-empty successful load inflates the header. It is then reused
     * on every later load.
     */
    private var headerBinding: LoadingBinding2? = null

    private fun onLessonsLoaded(result: ResultWrapper<CourseLessonsData>) {
        // Clears any lock or error views left by an earlier result before this result is shown.
        hideStatusViews()
        binding.rootLayout.showContent()
        if (result.isSuccess) {
            val data = result.value
            val lessons = data?.lessonList
            // Null data, a null list and an empty list all show the empty layout. The teacher list
            // is still passed on below, whatever data holds.
            if (lessons.isNullOrEmpty()) {
                binding.rootLayout.showEmpty(R.layout.lesson_empty)
            } else {
                adapter.setList(lessons)
                // The learning rate is converted with toInt, and a missing rate shows as 0%.
                updateHeaderProgress(data?.learningRate?.toInt() ?: 0)
                scrollToLastListened()
            }
            viewModel.updateTeachers(data?.teacherList)
        } else {
            val error = result.error
            // This one error code carries lock details in the error body. Every other failure goes
            // to showError.
            if (error?.code == 215002024) {
                // A body that fails to parse is logged and gives a null json, so dataStr falls
                // back to an empty JSON object.
                val json = try {
                    JSONObject(result.error?.body ?: "")
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                    null
                }
                val dataStr = json?.optString("data", "{}") ?: "{}"
                val ret = Gson().fromJson(dataStr, LockInfoResult::class.java)
                // The list and footer are cleared so only the lock message remains on screen.
                adapter.setList(null)
                if (adapter.hasFooterLayout()) {
                    adapter.removeAllFooterView()
                }
                binding.fab.visibility = View.GONE
                binding.backImage.visibility = View.GONE
                binding.sizeText.visibility = View.GONE
                binding.timeText.visibility = View.VISIBLE
                binding.nameText.visibility = View.GONE
                val builderLocked = StringBuilder()
                // Each name is wrapped in title marks and followed by a list separator, and the
                // last separator is removed afterwards. For names A and B the builder holds
                // 《A》、《B》、 and ends as 《A》、《B》. A null or empty list leaves the builder empty, and
                // the deletion is skipped.
                ret.locked?.forEach {
                    builderLocked.append("《${it.name}》、")
                }
                if (!builderLocked.isNullOrEmpty()) {
                    builderLocked.deleteCharAt(builderLocked.length-1)
                }
                val builderUnlock = StringBuilder()
                ret.unlocked?.forEach {
                    builderUnlock.append("《${it.name}》、")
                }
                if (!builderUnlock.isNullOrEmpty()) {
                    builderUnlock.deleteCharAt(builderUnlock.length-1)
                }
                binding.timeText.text = "你已报名该资源的“学习计划工具”，“学习计划工具”已精选$builderLocked" +
                        "中最适合你的学习内容。如有更多时间，可以手动切换层次$builderUnlock" +
                        "提前预习哦~"
            } else {
                showError(result.error)
            }
        }
    }

    /**
     * The progress view is inflated and bound only while hasHeaderLayout() is false, so later loads reuse
     * headerBinding and only refresh the text and bar.
     */
    private fun updateHeaderProgress(progress: Int) {
        if (!adapter.hasHeaderLayout()) {
            val headerView = LayoutInflater.from(context).inflate(
                R.layout.binding_loading_medium,
                binding.recyclerView, false
            )
            headerBinding = DataBindingUtil.bind<LoadingBinding2>(headerView)
            adapter.addHeaderView(
                headerView
            )
        }
        headerBinding?.messageText?.text = "$progress%"
        headerBinding?.progressBar?.progress = progress
        // The footer is also added only once. Both the lock path and showError remove it, so the
        // next successful load adds it again.
        if (!adapter.hasFooterLayout()) {
            adapter.addFooterView(
                LayoutInflater.from(context).inflate(
                    R.layout.binding_loading,
                    binding.recyclerView, false
                )
            )
        }
    }

    /**
     * These are the lock and error views. The fab is left alone here and is driven by the scroll
     * listener.
     */
    private fun hideStatusViews() {
        binding.timeText.visibility = View.GONE
        binding.backImage.visibility = View.GONE
        binding.sizeText.visibility = View.GONE
        binding.nameText.visibility = View.GONE
    }

    private fun scrollToLastListened() {
        // An index of 0 or -1 causes no scroll.
        if (viewModel.lastListenIndex > 0) {
            // When the last listened lesson is the final item, for example index 9 of 10 lessons,
            // the activity dialog flag is cleared.
            if (viewModel.lastListenIndex >= adapter.data.size - 1) {
                viewModel.activityViewModel.showDialog.postValue(false)
            }
            // The data index is offset by headerLayoutCount here and in onSegmentRefresh; keep the two in step.
            binding.recyclerView.scrollToPosition(viewModel.lastListenIndex + adapter.headerLayoutCount)
        }
    }

    /**
     * A value of 1 reloads the whole list. Any other value, null included, only clears the
     * last-listened badge.
     */
    private fun onSegmentRefresh(segmentIndex: Int?) {
        if (segmentIndex == 1) {
            viewModel.getCourseLessonsData()
        } else {
            if (viewModel.lastListenIndex != -1) {
                // getOrNull skips an index beyond the data. Setting lastListen to 0 and rebinding
                // the row hides the badge, because convert requires the value 1.
                adapter.data.getOrNull(viewModel.lastListenIndex)?.let {
                    it.lastListen = 0
                    adapter.notifyItemChanged(viewModel.lastListenIndex + adapter.headerLayoutCount)
                }
                // Reset even when no item matched, so later events do nothing until a new index is
                // set.
                viewModel.lastListenIndex = -1
            }
        }
    }

    private fun onRetryClick(view: View) {
        hideStatusViews()
        // Returns the layout to its content state first, then shows loading while the reload runs.
        // onLessonsLoaded replaces this state when the result arrives.
        binding.rootLayout.showContent()
        binding.rootLayout.showLoading()
        viewModel.getCourseLessonsData()
    }

    fun openPlayer(position: Int, lesson: Lesson) {
        // Copies the lesson fields into the play request. authCourseId falls back to 0. courseCode
        // comes from the level, then from the activity's course, then falls back to an empty
        // string.
        val playLesson = PlayLesson(
            salesCourseGuid = lesson.salesCourseGuid,
            realCourseGuid = lesson.realCourseGuid,
            playId = lesson.lessonId,
            combineLessonId = lesson.combineLessonId,
            playType = lesson.playType,
            authType = lesson.authType,
            level = lesson.level,
            playName = lesson.lessonName,
            description = lesson.description,
            subjectId = lesson.subjectId,
            authCourseId = viewModel.activityViewModel.course?.authCourseId ?: 0,
            courseCode = viewModel.level?.courseCode?: viewModel.activityViewModel.course?.courseCode ?: ""
        )
        // When the fragment is detached, activity is null and nothing is launched.
        activity?.let {
            PlayLauncher.openLesson(it, playLesson)
        }
    }

    fun showError(error: ApiException?) {
        // A null error leaves the current screen unchanged.
        error ?: return
        adapter.setList(null)
        if (adapter.hasFooterLayout()) {
            adapter.removeAllFooterView()
        }
        binding.fab.visibility = View.GONE
        binding.backImage.visibility = View.VISIBLE
        binding.sizeText.visibility = View.VISIBLE
        binding.nameText.visibility = View.VISIBLE
        // Codes 1001 and 1004 show the network image, codes 1002 and 1003 show the server image,
        // and any other code shows the course error image.
        when (error.code) {
            1004, 1001 -> {
                binding.backImage.setImageResource(R.drawable.network_error)
            }
            1002, 1003 -> {
                binding.backImage.setImageResource(R.drawable.server_error)
            }
            else -> {
                binding.backImage.setImageResource(R.drawable.course_error)
            }
        }
        // nameText, shown just above, is the retry control wired in initView.
        binding.sizeText.text = error.msg
    }

    override fun refresh() {
        val lessons = viewModel.downloadLessons
        // A null or empty download list shows a toast instead of opening the picker.
        if (lessons.isNullOrEmpty()) {
            ToastUtils.show("没有可下载的资源")
        } else {
            val activity = activity
            if (activity != null) {
                DownloadSelectActivity.start(
                    activity, lessons, viewModel.createHandoutBean()
                )
            }
        }
    }

    override fun initView() {
        // Reads the Level under argLevelKey, the same key that newInstance writes through tag.
        arguments?.let {
            viewModel.level =
                it.getParcelable(argLevelKey) as Level?
        }

        adapter = LessonAdapter { position, lesson ->
            openPlayer(position, lesson)
        }
        binding.recyclerView.adapter = adapter
        binding.nameText.setOnClickListener {
            onRetryClick(it)
        }
        binding.clickListener = View.OnClickListener {
            onClick(it)
        }
        binding.fab.alpha = .89f
        binding.rootLayout.showLoading()
        // The first load starts here. Its result reaches onLessonsLoaded only after initData has
        // begun observing the LiveData.
        viewModel.getCourseLessonsData()

        // Vertical scrolling stays blocked until activityViewModel.initial is true. The override
        // also applies to programmatic checks such as scrollToPosition.
        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(context, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    if (!viewModel.activityViewModel.initial) {
                        return false
                    }
                    return super.canScrollVertically()
                }
            }
        //用户滚动状态
        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // True while the list is dragging or settling, and false once it is idle.
                private var isScrolling = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager =  recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // The fab is hidden when the first visible position is 0, the header, or -1,
                    // meaning no items are visible.
                    if (firstVisibleItemPosition < 1) {
                        binding.fab.visibility = View.GONE
                    } else {
                        binding.fab.visibility = View.VISIBLE
                    }
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    // A scroll that ends in the idle state does not by itself trigger onScrolled,
                    // so a call with zero deltas runs the top-of-list check once movement stops.
                    if (!isScrolling) onScrolled(recyclerView, 0, 0)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs only on special pads, and only once scrolling has gone idle: a user's
                    // drag or fling updates the dialog flag when it settles.
                    if (!DeviceUtils.isSpecialPad()) return
                    if (isScrolling)  return
                    when {
                        //回到顶部
                        !recyclerView.canScrollVertically(-1) -> viewModel.activityViewModel.showDialog.postValue(
                            true
                        )
                        else -> viewModel.activityViewModel.showDialog.postValue(false)
                    }
                }
            }
        )

    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.fab -> {
                // Position 0 is the header once one has been added.
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    override fun initData() {
        activity?.let {
            // Shared at activity scope, so this fragment and its activity read and post the same
            // initial and showDialog state.
            viewModel.activityViewModel =
                ViewModelProvider(it).get(
                    CourseLevelViewModel::class.java
                )
        }
        viewModel.courseLessonsLiveData.observe(this) {
            onLessonsLoaded(it)
        }
        // Delivers the segment value to onSegmentRefresh; the poster must use this same key and
        // type.
        LiveEventBus.get("refresh_lesson_segment_list", Int::class.java).observe(this) {
            onSegmentRefresh(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.binding_free_fab_list
    }

    override val viewModelClass: Class<LessonViewModel>
        get() = LessonViewModel::class.java

    companion object {
        /**
         * tag below exposes this key so the writer and reader of the argument stay in step.
         */
        private var argLevelKey = "level"

        fun newInstance(level: Level?): LessonFragment {
            val fragment = LessonFragment()
            val args = Bundle().apply {
                // Writes the level under tag, which returns argLevelKey, the key initView reads
                // back.
                putParcelable(tag, level)
            }
            fragment.arguments = args
            return fragment
        }

        val tag: String
            get() = argLevelKey
    }
}
