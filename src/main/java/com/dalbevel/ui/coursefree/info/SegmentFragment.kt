/*
 * Shows a level's course segments in an expandable list and lets the user play or download lessons
 * from it. initView reads the Level argument, builds the SegmentAdapter, starts loading through
 * SegmentViewModel and sets up scrolling. initData attaches the activity's CourseLevelViewModel
 * and observes lock info, segment results and LiveEventBus refresh events, each of which rewrites
 * the list and the state views. Clicking a lesson builds a PlayLesson playlist for PlayLauncher,
 * and refresh opens DownloadSelectActivity. viewModel.activityViewModel, assigned in initData, is
 * read by toPlayLesson, the layout manager, the scroll listener and the observers, so it must be
 * set before any of those run.
 */
package com.dalbevel.ui.coursefree.info

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExpandableListBinding
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.model.Level
import com.dalbevel.model.video.Lesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.download.DownloadSelectActivity
import com.dalbevel.ui.player.launcher.PlayLauncher
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils

class SegmentFragment : BaseBindingFragment<ExpandableListBinding, SegmentViewModel>(), Refreshable {
    /**
     * Assigned in initView only when context is non-null, and read by onItemClick, showError and
     * both list observers.
     */
    lateinit var adapter: SegmentAdapter

    override fun getLayoutId(): Int = R.layout.expandable_list
    override val viewModelClass: Class<SegmentViewModel>
        get() = SegmentViewModel::class.java

    /**
     * Hides the three error views, used whenever content is shown again or a retry starts.
     */
    private fun hideErrorViews() {
        binding.backImage.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
    }

    /**
     * Copies the lesson's fields in PlayLesson's constructor order, taking authCourseId from the
     * activity's course and courseCode from the level; they fall back to 0 and "" when course or
     * level is null.
     */
    private fun toPlayLesson(lesson: Lesson): PlayLesson {
        return PlayLesson(
            lesson.salesCourseGuid, "",
            lesson.textbookId, lesson.lessonId,
            lesson.combineLessonId, lesson.playType,
            lesson.authType, lesson.level,
            lesson.lessonName, lesson.description, lesson.subjectId,
            viewModel.activityViewModel.course?.authCourseId ?: 0,
           viewModel.level?.courseCode?:""
        )
    }

	// Plays the clicked lesson and queues every later lesson with a video as the playlist
	fun onItemClick(lesson: Lesson, groupIndex: Int, childIndex: Int) {
		// Only items with segmentNodeType 1 start playback, and nothing happens while the fragment
		// has no activity.
		if (lesson.segmentNodeType == 1) {
			activity?.let { context ->
				val playLesson = toPlayLesson(lesson)
				val playLessons = ArrayList<PlayLesson>()
				// Walks the wrapped groups from the clicked group to the end of the list.
				var index = groupIndex
				val count = adapter.wrappedLessons.size
				if (groupIndex < count) {
					while (index < count) {
						val lessonGroup = adapter.wrappedLessons[index]
						// In the clicked group only children after childIndex are queued, e.g.
						// childIndex 0 in a group of 3 children queues children 1 and 2 if they
						// have video. When childIndex is -1, nothing from this group is queued.
						if (index == groupIndex) {
							// A group with null children gives -1, which fails the check below, so
							// nothing from this group is added.
							val groupChildrenCount = lessonGroup.children?.size ?: -1
							if (childIndex != -1 && childIndex < groupChildrenCount - 1) {
								var index2 = childIndex + 1
								if (index2 < groupChildrenCount) {
									while (index2 < groupChildrenCount) {
										val child = lessonGroup.children?.get(index2)
										if (child?.hasVideo == true) {
											playLessons.add(toPlayLesson(child))
										}
										index2++
									}
								}
							}
						} else {
							// Every later group adds its own lesson first and then its children in
							// order, each only when hasVideo is true.
							if (lessonGroup.lesson.hasVideo) {
								playLessons.add(toPlayLesson(lessonGroup.lesson))
							}
							lessonGroup.children?.forEach { lesson1 ->
								if (lesson1.hasVideo) {
									playLessons.add(toPlayLesson(lesson1))
								}
							}
						}
						index++
					}
				}
				// An empty playlist is passed as null rather than as an empty list.
				PlayLauncher.openLesson(context, playLesson, if (playLessons.isEmpty()) null else playLessons)
			}
		}
	}

    /**
     * A null error is ignored. Otherwise the list is cleared and the add button is hidden. Codes
     * 1001 and 1004 pick the wifi image, 1002 and 1003 the server image, and any other code the
     * no-data image, with the error message as subtitle.
     */
    fun showError(e: ApiException?) {
        if (e == null) return
        adapter.setSegments(null)
        binding.addButton.visibility = View.GONE
        binding.backImage.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
        when (e.errorCode) {
            1004, 1001 -> binding.backImage.setImageResource(R.drawable.voc_status_wifi)
            1003, 1002 -> binding.backImage.setImageResource(R.drawable.voc_pic_status_server)
            else -> binding.backImage.setImageResource(R.drawable.voc_nodate)
        }
        binding.subtitleText.text = e.errorMessage
    }

    companion object {
        /**
         * Stores the level under the key "level", which initView reads back into viewModel.level.
         */
        fun newInstance(level: Level):SegmentFragment {
            val args = Bundle()
            args.putParcelable("level", level)
            val fragment = SegmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Takes downloadLessons from the view model. If it is null or empty, a toast is shown and
     * nothing starts. Otherwise DownloadSelectActivity gets the lessons along with the handout
     * bean.
     */
    override fun refresh() {
        val viewModel = this@SegmentFragment.viewModel
        val lessons = viewModel.downloadLessons
        if (lessons.isNullOrEmpty()) {
            ToastUtils.show("没有可下载的资源")
            return
        }
        activity?.let { activity ->
            DownloadSelectActivity.start(activity, lessons, viewModel.getHandoutBean())
        }
	}

    override fun initView() {
        arguments?.let {
            viewModel.level = it.getParcelable("level")
        }
        context?.let {
            // The adapter reports clicks as a lesson with its group and child index, forwarded
            // unchanged to onItemClick.
            adapter = SegmentAdapter(it) { lesson, groupIndex, childIndex ->
            	onItemClick(lesson, groupIndex, childIndex)
			}
        }
        binding.expandList.adapter = adapter
        binding.clickListener = View.OnClickListener { v -> onClick(v) }
        // Tapping emptyText retries the load: the content and error views are reset, then loading
        // is shown before the reload.
        binding.emptyText.setOnClickListener {
            binding.stateLayout.showContent()
            hideErrorViews()
            binding.stateLayout.showLoading()
            viewModel.loadCourseSegments()
        }
        binding.addButton.alpha = 0.89f
        // Loading is shown before the request so that the segmentsLiveData observer replaces it
        // with content, empty or error state.
        binding.stateLayout.showLoading()
        viewModel.loadCourseSegments()
        binding.expandList.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                // Vertical scrolling stays blocked until the activity view model's initial flag is
                // true.
                override fun canScrollVertically(): Boolean {
                    if (!viewModel.activityViewModel.initial) {
                        return false
                    }
                    return super.canScrollVertically()
                }
            }
        binding.expandList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                private var isScrolling = false

                // The add button shows only when item 0 is no longer the first visible item. When
                // scrolling stops, onScrolled is called with zero deltas so the top check below
                // runs on the settled position.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (firstVisibleItemPosition < 1) {
                        binding.addButton.visibility = View.GONE
                    } else {
                        binding.addButton.visibility = View.VISIBLE
                    }
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    if (!isScrolling) onScrolled(recyclerView, 0, 0)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only on special pads and only when not scrolling: showDialog is posted true
                    // when the list is at its top and cannot scroll up, and false otherwise.
                    if (!DeviceUtils.instance.isSpecialPad()) return
                    if (isScrolling) return
                    if (!recyclerView.canScrollVertically(-1)) {
                        viewModel.activityViewModel.showDialog.postValue(true)
                    } else {
                        viewModel.activityViewModel.showDialog.postValue(false)
                    }
                }
            })
    }

    fun onClick(v : View) {
        // The addButton scrolls the list smoothly back to the first item.
        when (v.id) {
            R.id.addButton -> {
                binding.expandList.smoothScrollToPosition(0)
            }
        }
    }

    override fun initData() {
		activity?.let {
			viewModel.activityViewModel =
				ViewModelProvider(it).get(CourseLevelViewModel::class.java)
		}
		// Lock info replaces the list with titleText. Each name is wrapped as 《name》 followed by
		// 、, and the trailing separator is then removed, so names A and B become 《A》、《B》.
		viewModel.lockInfoLiveData.observe(this, Observer { lockedInfo ->
            binding.stateLayout.showContent()
            adapter.setSegments(null)
            binding.addButton.visibility = View.GONE
            binding.backImage.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            binding.emptyText.visibility = View.GONE
            val lockedNames = StringBuilder()
            lockedInfo.locked?.forEach {
                lockedNames.append("《${it.name}》、")
            }
            if (lockedNames.isNotEmpty()) {
                lockedNames.deleteCharAt(lockedNames.length - 1)
            }
            val unlockedNames = StringBuilder()
            lockedInfo.unlocked?.forEach {
                unlockedNames.append("《${it.name}》、")
            }
            if (unlockedNames.isNotEmpty()) {
                unlockedNames.deleteCharAt(unlockedNames.length - 1)
            }
            val info: String = "你已报名该资源的“学习计划工具”，“学习计划工具”已精选${lockedNames}中最适合你的学习内容。如有更多时间，可以手动切换层次${unlockedNames}提前预习哦~"
            binding.titleText.text = info
        })
        // Each result resets the state views. A success updates the teachers, then shows either
        // the empty layout or the segments with a header built from learningRate, truncated to Int
        // and 0 when absent.
        viewModel.segmentsLiveData.observe(this) {
            binding.stateLayout.showContent()
            hideErrorViews()
            if (it.isSuccess) {
                viewModel.updateTeachers(viewModel.courseSegmentsData?.teacherList)
                val list = it.value
                if (list.isNullOrEmpty()) {
                    binding.stateLayout.showEmpty(R.layout.layout_state_empty_segment)
                } else {
                    if (list.isNullOrEmpty()) {
                        binding.stateLayout.showEmpty(R.layout.layout_state_empty_segment)
                    } else {
                        adapter.setSegments(list)
                        adapter.setHeaderInfo(HeaderInfo(viewModel.courseSegmentsData?.learningRate?.toInt() ?: 0))
                    }
                    // Restores the last listened lesson: first is the group, second the child. The
                    // group is expanded and the list scrolls to first plus second, e.g. group 3
                    // child 2 gives 5. A target at or past the last wrapped lesson posts
                    // showDialog false.
                    viewModel.lastListenPosition?.let {
                        if (it.first == -1) return@let
                        val first = it.first
                        adapter.expandGroup(first, false)
                        val index = first + (if (it.second > 0) it.second else 0)
                        binding.expandList.scrollToPosition(index)
                        if (index >= (adapter.wrappedLessons.size - 1)) {
                            viewModel.activityViewModel.showDialog.postValue(false)
                        }
                    }
                }
            } else {
                showError(it.error)
            }
        }
        // Value 2 reloads the whole list. Any other value clears lastListen on the remembered
        // lesson, refreshes only that row and then drops lastListenPosition, so this runs once per
        // stored position.
        LiveEventBus.get("refresh_lesson_segment_list", Int::class.java)
            .observe(this) {
                if (it == 2) {
                    viewModel.loadCourseSegments()
                } else {
                    viewModel.lastListenPosition?.let {
                        // A reload that failed since left the list empty.
                        if (it.first == -1 || it.first >= adapter.wrappedLessons.size) return@let
                        // A second index of -1 marks the group's own lesson rather than a child.
                        if (it.second != -1) {
                            val lesson =
                                adapter.wrappedLessons[it.first].children?.get(it.second)
                            lesson?.lastListen = 0
                            adapter.notifyChildChanged(it.first, it.second)
                        } else {
                            val lesson =
                                adapter.wrappedLessons[it.first].lesson
                            lesson.lastListen = 0
                            adapter.notifyGroupChanged(it.first)
                        }
                        viewModel.lastListenPosition = null
                    }
                }
            }
    }
}
