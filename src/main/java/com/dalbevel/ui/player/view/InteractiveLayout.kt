/*
 * A sliding side panel that lists question-and-answer messages and gates an ask button by how many
 * questions the user may still ask. updateSection picks a button state, and for a new live plan
 * section it fetches plan data in a coroutine, then caches sectionId and userPlanData.
 * updateButtonState maps the remaining count in that data to binding.position 2 or 3, while 1
 * means asking is not possible yet. setNewMessages merges only unseen messages into the adapter,
 * newest first, and slideIn and dismiss animate translationX, with SlideAnimatorListener toggling
 * visibility. Item clicks and accepted asks reach the caller through OnInteractiveListener.
 */
package com.dalbevel.ui.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExpandablePositionBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.courseplanvideo.Message
import com.dalbevel.model.video.Section
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InteractiveLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: ExpandablePositionBinding
    private var adapter: InteractiveAdapter? = null
    private var loadJob: Job? = null
    private var isPanelVisible = false
    private var slideAnimator: ObjectAnimator? = null
    /**
     * Stays empty until a fetch returns a non-null value, so updateSection keeps refetching for
     * the current section until one succeeds.
     */
    private var sectionId: String = ""
    private var userPlanData: UserPlanData? = null

    var onInteractiveListener: OnInteractiveListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // The layout is attached to this view, so the binding's views become its children.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.expandable_position,
                this,
                true
            )
        binding.clickListener = View.OnClickListener { onClick(it) }
        adapter = InteractiveAdapter {
            onItemClick(it)
        }
        binding.listView.adapter = adapter
        adapter?.setEmptyView(R.layout.empty_interactive_content)
    }

    private suspend fun getUserPlanSet(
        sectionId: String,
        subjectId: Int
    ): ResultWrapper<UserPlanData?> {
        return HttpRequest.instance.requestDataWrapper {
            HttpClient.create(ApiService::class.java).getUserPlanSet(sectionId, subjectId)
        }
    }

    fun updateSection(section: Section, isPlaying: Boolean) {
        if (section.isPlanCourse() && isPlaying) {
            if (section.isPlayBack()) {
                binding.position = 1
            } else {
                // Position 1 blocks asking while the request runs, so the button cannot act on
                // data from the previous section.
                if (sectionId.isEmpty() || section.sectionId != sectionId) {
                    binding.position = 1
                    requestLeftTimes(section.sectionId, section.subjectId)
                } else {
                    updateButtonState()
                }
            }
        } else {
            binding.position = 1
        }
    }

    private fun requestLeftTimes(sectionId: String, subjectId: Int) {
        // Cancelling the earlier job stops a late response for an older section from overwriting
        // the newer one.
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            val result = getUserPlanSet(sectionId, subjectId)
            if (result.isSuccess) {
                result.value?.let {
                    // The section and its data are stored together only on success, so
                    // updateAskCount matches counts against the section that userPlanData belongs
                    // to.
                    this@InteractiveLayout.sectionId = sectionId
                    userPlanData = it
                    updateButtonState()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // GlobalScope is not tied to the view, so the job is cancelled here to stop it updating a
        // detached layout.
        loadJob?.cancel()
        loadJob = null
        super.onDetachedFromWindow()
    }

    fun updateAskCount(sectionId: String, count: Int) {
        // Counts for any other section are ignored, including every count that arrives before a
        // fetch has succeeded.
        if (sectionId == this.sectionId) {
            // At most three questions per subject and day
            userPlanData?.let {
                // For example, count 1 leaves 2 remaining, which gives position 3; count 3 leaves
                // 0, which gives position 2.
                it.userAskQaRec = 3 - count
            }
            updateButtonState()
        }
    }

    private fun updateButtonState() {
        // Missing plan data counts as zero remaining, which gives position 2.
        if ((userPlanData?.userAskQaRec ?: 0) > 0) {
            binding.position = 3
        } else {
            binding.position = 2
        }
    }

    private fun slideView(isShow: Boolean) {
        // A show or hide request made while a slide is still running is dropped.
        if (slideAnimator != null && slideAnimator!!.isRunning) {
            return
        }
        val width =
            if (binding.rootLayout.width == 0) ScreenUtils.getScreenWidth(context) else binding.rootLayout.width
        val start = width.toFloat()
        if (isShow) {
            slideAnimator = ObjectAnimator.ofFloat(
                binding.rootLayout, "translationX", start, 0f
            )
        } else {
            slideAnimator = ObjectAnimator.ofFloat(
                binding.rootLayout, "translationX", 0f, start
            )
        }
        slideAnimator?.duration = 400

        slideAnimator?.let {
            it.addListener(SlideAnimatorListener(isShow, this))
            it.start()
        }

    }

    fun setNewMessages(messages: List<Message>) {
        // Messages are checked only against those already in the adapter, so repeats within one
        // batch are all kept.
        val realMessages = ArrayList<Message>()
        for (message in messages) {
            if (isUniqueMessage(message)) {
                realMessages.add(message)
            }
        }

        if (realMessages.isNotEmpty()) {
            adapter?.addData(realMessages)
            val list = adapter?.data
            if (list != null && list.size > 1) {
                // The adapter's own list is sorted in place, so scrolling to position 0 shows the
                // newest message.
                list.sortWith(MessageTimeComparator())
            }
            adapter?.notifyDataSetChanged()
            binding.listView.scrollToPosition(0)
        }
    }

    private class MessageTimeComparator : Comparator<Message> {
        override fun compare(lhs: Message, rhs: Message): Int {
            // Arguments are swapped for descending order: createdAt 9 comes before 5, and a null
            // createdAt sorts after every non-null one.
            return compareValues(rhs.createdAt, lhs.createdAt)
        }
    }

    private fun isUniqueMessage(message: Message): Boolean {
        // With no adapter, every message counts as unique.
        val messages = adapter?.data ?: return true
        val message1 = messages.firstOrNull { it ->
            it.id == message.id &&
                    it.questionId == message.questionId &&
                    it.studentDesc == message.studentDesc &&
                    it.teacherDesc == message.teacherDesc
        }
        return message1 == null
    }

    private fun onClick(view: View) {
        when (view.id) {
            R.id.close -> slideView(false)
            R.id.ask -> {
                // Positions 1 and 2 only show a toast, and position 3 passes the plan data to the
                // listener and closes the panel.
                if (binding.position == 1) {
                    ToastUtils.showToast("开始学习时才能提问")
                } else if (binding.position == 2) {
                    ToastUtils.showToast("今天本科目提问已满3道，不能再提问了")
                } else if (binding.position == 3) {
                    userPlanData?.let { onInteractiveListener?.onPlanChanged(it) }
                    slideView(false)
                }
            }
        }
    }

    fun slideIn() {
        slideView(true)
    }

    fun dismiss() {
        slideView(false)
    }

    fun onItemClick(position: Int) {
        onInteractiveListener?.onItemClick(position)
    }

    private class SlideAnimatorListener(
        private val isShow: Boolean,
        private val layout: InteractiveLayout
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            if (isShow) {
                layout.visibility = VISIBLE
            }
        }

        /**
         * A panel being shown becomes visible at the start and a hidden one goes GONE only at the
         * end, so it stays on screen for the whole slide.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!isShow) {
                layout.visibility = GONE
            }
            layout.isPanelVisible = isShow
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * onPlanChanged is called only from the ask button at position 3, and only when userPlanData
     * is non-null.
     */
    interface OnInteractiveListener {
        fun onItemClick(position: Int)

        fun onPlanChanged(planData: UserPlanData?)
    }
}
