/*
 * Shows one course's downloaded lessons and lets the user play them or select and delete them.
 * When opened online, it also merges in newly finished downloads pushed by the download service.
 * The list arrives through the intent built by start; initView sorts it, fills the header from the
 * first lesson and hands it to the adapter, whose callbacks drive onItemClick and onItemSelect. In
 * offline mode, playback is gated by time thresholds on AppState, deletion goes through
 * DownloadUtils and the service is never bound; online, deletion goes through the service. The
 * view model holds the edit state, selection and counts shared by the list and the bottom bar.
 */
package com.dalbevel.ui.download

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadFragmentBinding
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.launcher.PlayLauncher
import com.dalbevel.ui.splash.SplashActivity
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadedActivity : BaseDownloadActivity<DownloadFragmentBinding, DownloadViewModel>(),
    View.OnClickListener {

    private lateinit var adapter: DownloadLessonAdapter2
    /**
     * Read from the intent in initView; decides the playback gate, the deletion path and whether
     * the service is bound.
     */
    private var offline = false

    companion object Starter {
        /**
         * The extra keys must match the ones initView reads; offline defaults to false.
         */
        fun start(context: Context, lessons: ArrayList<DownloadLesson>, offline: Boolean = false) {
            val starter = Intent(context, DownloadedActivity::class.java)
            starter.putExtra("lessons", lessons)
            starter.putExtra("offLine", offline)
            context.startActivity(starter)
        }
    }

    /**
     * Orders by ascending lessonOrder. sortWith is stable, so lessons with equal lessonOrder keep
     * their incoming order.
     */
    class LessonOrderComparator : Comparator<DownloadLesson> {
        override fun compare(a: DownloadLesson, b: DownloadLesson): Int =
            compareValues(a.lessonOrder, b.lessonOrder)
    }

    private fun onItemClick(lesson: DownloadLesson) {
        val playLesson = PlayLesson(
            lesson.salesCourseGuid.orEmpty(),
            lesson.realCourseGuid.orEmpty(),
            lesson.textbookId,
            lesson.playId.orEmpty(),
            lesson.combineLessonId,
            lesson.playType,
            lesson.authType,
            lesson.level,
            lesson.lessonName.orEmpty(),
            subjectId = lesson.subjectId,
            authCourseId = lesson.authCourseId,
            levelName = lesson.levelName
        )
        if (!offline) {
            PlayLauncher.openLesson(this@DownloadedActivity, playLesson)
            return
        }
        // duration is 86400 (24*60*60) when isDeviceTypeSet is true, else 21600 (6*60*60);
        // reaching it blocks offline playback.
        val duration = DeviceUtils.let {
            if (it.isDeviceTypeSet()) 24 * 60 * 60 else 6 * 60 * 60
        }
        val appState = AppState
        // At or past duration the user can only close the dialog or reconnect, which opens
        // SplashActivity and finishes this screen when a network is present and otherwise shows a
        // toast.
        if (appState.timestamp >= duration.toLong()) {
            val dialog =
                MessageDialog.MessageDialogBuilder(this@DownloadedActivity)
                    .setTitleRes(R.string.offline_dialog_title)
                    .setMessageRes(R.string.offline_listen_expired)
                    .setNegativeButtonRes(R.string.dialog_close, null)
                    .setPositiveButtonRes(R.string.offline_listen_connect, DialogInterface.OnClickListener { _, _ ->
                        if (NetworkUtils.isNetworkConnected(application)) {
                            startActivity(
                                Intent(
                                    this@DownloadedActivity, SplashActivity::class.java
                                )
                            )
                            finish()
                        } else {
                            ToastUtils.show("请先打开网络连接")
                        }
                    }).create()
            dialog.show()
            return
        }
        // onlineTime is the earlier warning threshold: 72000 with the device type set, else 18000.
        val onlineTime = DeviceUtils.let {
            if (it.isDeviceTypeSet()) 20 * 60 * 60 else 5 * 60 * 60
        }
        // The warning shows only while enabled is false, and enabled is set before the dialog, so
        // later clicks skip it. Example with the device type set and timestamp 75000: below 86400,
        // so not blocked, but at least 72000, so left = 86400 - 75000 = 11400 is formatted into
        // the message.
        if (!appState.enabled && appState.timestamp >= onlineTime) {
            appState.enabled = true
            val left = duration.toLong() - appState.timestamp
            val msg = resources.getString(
                R.string.offline_listen_off
            )
            val message = String.format(msg, viewModel.formatDuration(left))
            val dialog = MessageDialog.MessageDialogBuilder(this).setTitleRes(R.string.offline_dialog_title)
                .setMessage(message).setNegativeButtonRes(R.string.offline_listen_connect,
                    DialogInterface.OnClickListener { _, _ ->
                        if (NetworkUtils.isNetworkConnected(application)) {
                            startActivity(
                                Intent(
                                    this@DownloadedActivity, SplashActivity::class.java
                                )
                            )
                            finish()
                        } else {
                            ToastUtils.show("请先打开网络连接")
                        }
                    }).setPositiveButtonRes(R.string.continue_play,
                    DialogInterface.OnClickListener { _, _ ->
                        playLesson.sectionInfo = lesson.sectionInfo
                        PlayLauncher.openOfflineLesson(this, playLesson)
                    }).create()
            dialog.show()
            return
        }
        // Below both thresholds, or already warned, playback starts offline with the lesson's
        // section info.
        playLesson.sectionInfo = lesson.sectionInfo
        PlayLauncher.openOfflineLesson(this, playLesson)
    }

    /**
     * Adapter callback that mirrors its selecting flag and current selection into the view model,
     * storing a copy of the list.
     */
    private fun onItemSelect(selecting: Boolean, list: List<DownloadLesson>) {
        viewModel.editing.value = selecting
        viewModel.selectedLessons.value = list.toMutableList()
    }

    private fun confirmDelete() {
        val selection = viewModel.selectedLessons.value
        // With nothing selected no dialog opens, which also keeps selection[0] in deleteLessons
        // valid.
        if (selection.isNullOrEmpty()) return
        val dialog =
            MessageDialog.MessageDialogBuilder(this@DownloadedActivity).setTitleRes(R.string.delete_confirm_title)
                .setNegativeButtonRes(R.string.cancel, null).setPositiveButtonRes(
                    R.string.confirm, DialogInterface.OnClickListener { _, _ ->
                        deleteLessons(selection)
                    }).create()
        dialog.show()
    }

    private fun deleteLessons(selection: List<DownloadLesson>) {
        // Offline removes local downloads directly; online asks the bound service, which does
        // nothing while downloadService is null.
        if (offline) {
            viewModel.selectedLessons.value?.let { DownloadUtils.deleteDownloadList(it) }
        } else {
            downloadService?.removeDownloads(selection)
        }
        // The remaining list is the adapter's lessons minus the selected ones, matched by
        // equality.
        val lessons = arrayListOf<DownloadLesson>()
        lessons.addAll(adapter.getAllLessons())
        lessons.removeAll(selection)
        val list = arrayListOf<String>()
        selection.forEach {
            list.add(it.lessonId)
        }
        // The event carries the group of the first selected lesson and the lessonId of every selected
        // lesson.
        LiveEventBus.get<Any>("delete_course_lesson").post(DeleteLesson(selection[0].combineCourseId, list))
        // Deleting the last lesson closes the screen instead of showing an empty list.
        if (lessons.isEmpty()) {
            finish()
            return
        }
        // Otherwise the list is diffed in, the selection cleared, and the count and storage info
        // refreshed.
        adapter.setDiffNewData(lessons)
        adapter.selectAll(false)
        viewModel.clearSelectedLessons()
        viewModel.selectedCount.value = lessons.size
        viewModel.refreshDefaultSpaceInfo(applicationContext)
    }

    override fun getLayoutId(): Int = R.layout.download_fragment

    override fun getViewModelClass(): Class<DownloadViewModel> = DownloadViewModel::class.java

    override fun initView() {
        val lessons = intent.getParcelableArrayListExtra<DownloadLesson>("lessons")
        offline = intent.getBooleanExtra("offLine", false)
        if (offline) {
            binding.headLayout.setTitleText("离线资源")
        }
        if (lessons.isNullOrEmpty()) {
            finish()
            return
        }
        binding.viewModel = viewModel
        // The adapter is created only for a non-empty list, so onDownloadLessons never meets an
        // unset adapter: the service is bound only further down.
        adapter = DownloadLessonAdapter2(::onItemClick, ::onItemSelect)
        adapter.setDiffCallback(BaseDownloadActivity.DownloadLessonDiffCallback())
        binding.listView.adapter = adapter
        // Sorting happens before lessons[0] is read, so the header shows the lesson with the
        // lowest lessonOrder.
        if (lessons.size > 1) lessons.sortWith(LessonOrderComparator())
        val lesson = lessons[0]
        binding.titleText.text = lesson.courseName
        binding.stateText.text = lesson.bookName.let {
            // textbookId > 0 picks the first label, otherwise the second.
            if (lesson.textbookId > 0) "按教材听 $it" else "按专题听 $it"
        }
        // A blank bookName hides both the icon and the state text.
        val visibility = lesson.bookName.isNotBlank()
        binding.iconView.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.stateText.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.clickListener = this
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        viewModel.selectedCount.value = lessons.size
        adapter.setList(lessons)
        // Only online screens bind, so service updates and service-side deletion never happen
        // offline.
        if (!offline) {
            bindDownloadService()
        }
    }

    override fun onDownloadLessons(list: MutableList<DownloadLesson>) {
        // Moved to the main thread because the adapter and LiveData values are changed here.
        GlobalScope.launch(Dispatchers.Main) {
            val data = ArrayList<DownloadLesson>()
            var update = false
            // New lessons are accepted only when they share combineCourseId with the first shown
            // lesson; this needs the adapter to hold at least one lesson, which initView and
            // deleteLessons keep true.
            val first = adapter.getAllLessons()[0]
            list.forEach {
                val item = it as DownloadLesson
                // 4: the lesson has finished downloading
                if (item.state == 4) {
                    if (item.combineCourseId == first.combineCourseId &&
                        adapter.getAllLessons().none { l -> l.lessonId == item.lessonId }
                    ) {
                        // The first qualifying lesson seeds data with a copy of the current list,
                        // so data ends as the old lessons plus the new ones, or stays empty when
                        // nothing new belongs here.
                        if (data.isEmpty()) {
                            data.addAll(adapter.getAllLessons())
                        }
                        data.add(item)
                    }
                    // Any finished item, even from another course or already listed, triggers a
                    // storage refresh.
                    update = true
                }
            }
            if (update) viewModel.refreshDefaultSpaceInfo(applicationContext)
            if (data.isNotEmpty()) {
                adapter.setDiffNewData(data)
                viewModel.selectedCount.value = data.size
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.head_right_text -> {
                // Toggles delete mode, treating null as off; the header label, adapter edit mode
                // and bottom bar transition follow the new value, and the selection is cleared.
                var enabled = viewModel.deleteEnabled.value
                enabled = !(enabled ?: false)
                binding.headLayout.getRightTv().text =
                    getText(if (enabled) R.string.download_edit_done else R.string.download_edit)
                viewModel.deleteEnabled.value = enabled
                adapter.setEditMode(enabled)
                viewModel.clearSelectedLessons()
                if (enabled) {
                    binding.motionLayout.transitionToEnd()
                } else {
                    binding.motionLayout.transitionToStart()
                }
            }
            R.id.selectView, R.id.tvSelectAll -> {
                // Works as a toggle on editing, which onItemSelect sets from the adapter's
                // selecting flag: true deselects all, otherwise every lesson is selected.
                if (viewModel.editing.value == true) {
                    adapter.selectAll(false)
                } else {
                    adapter.selectAll(true)
                }
            }
            R.id.tvDelete -> confirmDelete()
        }
    }

    override fun needImmersive(): Boolean = true

}
