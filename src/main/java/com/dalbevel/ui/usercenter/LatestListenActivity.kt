/*
 * Lists recently listened lessons and opens the player for the one tapped. initView wires the
 * adapter, footer and spacing to the RecyclerView and starts the first load. initData observes the
 * list result and switches the head layout between empty, content and error states. A retry tap
 * and a refresh bus event both reload through the same view model call.
 */
package com.dalbevel.ui.usercenter

import android.view.LayoutInflater
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadRecyclerBinding2
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.LatestListenLesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.launcher.PlayLauncher
import com.dalbevel.widget.decoration.SpacingItemDecoration

class LatestListenActivity : BaseBindingActivity<HeadRecyclerBinding2, LatestListenViewModel>() {

    private val adapter = LatestListenAdapter(::onItemClick)

    override fun initView() = with(binding.recyclerView) {
        // Inside with, unqualified adapter is the RecyclerView's property, so the activity's
        // adapter is reached through the qualified this.
        adapter = this@LatestListenActivity.adapter

        val footerView = LayoutInflater.from(this@LatestListenActivity)
            .inflate(R.layout.layout_latest_foot, null)
        // The footer is added once here, not on each data load.
        this@LatestListenActivity.adapter.addFooterView(footerView)

        addItemDecoration(SpacingItemDecoration(this@LatestListenActivity))
        binding.headLayout.setRetryListener {
            binding.headLayout.showLoading()
            viewModel.loadLatestListen()
        }
        binding.headLayout.showLoading()
        viewModel.loadLatestListen()
    }

    override fun initData() {
        viewModel.getListData().observe(this) {
            if (it.isSuccess()) {
                val data = it.value
                // Null and empty lists both show the empty message instead of the list.
                if (data.isNullOrEmpty()) {
                    binding.headLayout.showEmptyMessage(
                        resources.getString(R.string.latest_listen_empty),
                        R.drawable.ic_empty
                    )
                } else {
                    // The data is copied into a new mutable list before it is handed to the
                    // adapter.
                    adapter.setNewData(data.toMutableList())
                    binding.headLayout.showContent()
                }
            } else {
                binding.headLayout.showError(it.error)
            }
        }
        LiveEventBus.get("refresh_lesson_segment_list", Int::class.java).observe(this) {
            // The event's Int payload is ignored, and any event simply reloads the list.
            binding.headLayout.showLoading()
            viewModel.loadLatestListen()
        }
    }

    fun onItemClick(position: Int, latestLesson: LatestListenLesson) {
        // Fields are passed by position, so their order must match the PlayLesson constructor, and
        // the last argument is always an empty string.
        val lesson = latestLesson.run {
            PlayLesson(
                salesCourseGuid,
                realCourseGuid,
                textbookId,
                playId,
                combineLessonId,
                playType,
                authType,
                level,
                playName,
                description,
                subjectId,
                authCourseId,
                ""
            )
        }
        PlayLauncher.openLesson(this, lesson)
    }

    override fun getLayoutId() = R.layout.activity_latest_listen

    override fun getViewModelClass() = LatestListenViewModel::class.java

    override fun needImmersive() = false
}
