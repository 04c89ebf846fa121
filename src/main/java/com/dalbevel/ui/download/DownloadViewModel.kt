/*
 * Backs the offline-download screens with LiveData that views observe: stored lessons are read
 * from DownloadDao on the IO dispatcher, grouped into DownloadCourse rows or filtered to the first
 * external volume, and posted back. Selection and edit state sit in MutableLiveData fields that
 * the clear and delete methods read or reset. Listen time flows from ListenTimeOfflineManager into
 * AppState.timestamp and listenTime, and storage space is posted as a colored
 * SpannableStringBuilder built from a StorageInfo.
 */
package com.dalbevel.ui.download

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseViewModel
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.SampleLesson
import com.dalbevel.download.model.StorageInfo
import com.dalbevel.manager.ListenTimeOfflineManager
import com.dalbevel.model.HandoutBean
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DownloadViewModel : BaseViewModel() {
    var handout : HandoutBean? = null

    val deleteEnabled = MutableLiveData<Boolean>()
    val editing = MutableLiveData<Boolean>()
    val emptyVisible = MutableLiveData<Boolean>()
    val listenTime = MutableLiveData<Long>()

    val courseGroups = MutableLiveData<List<DownloadCourse>>()
    val selectedCourseGroups = MutableLiveData<MutableList<DownloadCourse>>()

    val lessonList = MutableLiveData<List<DownloadLesson>>()
    val selectedLessons = MutableLiveData<MutableList<DownloadLesson>>()
    val selectedCount = MutableLiveData(0)
    var selectedLesson : DownloadLesson? = null
    val spaceInfo = MutableLiveData<SpannableStringBuilder>()

    /**
     * Storing the offline total in AppState.timestamp here is what refreshListenTime later
     * compares against; the same flag also decides whether the header row is added.
     */
    fun loadDownloadCourses(isListenDigest : Boolean = false) = viewModelScope.launch {
        val courseList = withContext(Dispatchers.IO) {
            if (isListenDigest) {
                val totalOfflineTime = ListenTimeOfflineManager.instance.getTotalOfflineTime()
                AppState.timestamp = totalOfflineTime
                listenTime.postValue(totalOfflineTime)
            }
            val downloadLessons = DownloadDao.getInstance(MainApplication.getInstance()).getAllDownloadLessons(false)
            groupByCourse(downloadLessons,isListenDigest)
        }
        courseGroups.postValue(courseList)
    }

    /**
     * Buckets lessons by combineCourseId in a LinkedHashMap, so courses keep the order of their
     * first lesson in the input; e.g. lessons A1, B1, A2 give course A with [A1, A2] and then
     * course B with [B1].
     */
    private fun groupByCourse(list: List<DownloadLesson>,isListenDigest:Boolean) : List<DownloadCourse> {
        val courseList = mutableListOf<DownloadCourse>()
        val hashMap = mutableMapOf<String,ArrayList<DownloadLesson>>()
        list.forEach {
            val downloadLesson = it
            var lessons = hashMap[it.combineCourseId]
            if (lessons == null) {
                lessons = arrayListOf()
                hashMap[downloadLesson.combineCourseId] = lessons
            }
            lessons.add(downloadLesson)
        }
        hashMap.forEach {
            // Every bucket holds at least one lesson, so index 0 exists; name and level come from
            // that first lesson, with null mapped to an empty string.
            val downloadLesson = it.value[0]
            courseList.add(
                DownloadCourse(
                combineCourseId = downloadLesson.combineCourseId,
                courseName = downloadLesson.courseName ?: "",
                levelName = downloadLesson.levelName ?: "",
                children = it.value.toMutableList(),
                itemType = 3
            ))
        }
        // Item type 2 is a row with an empty id and no children placed first; it is skipped for
        // the listen-digest view and when there are no courses, so an empty result stays empty.
        if (!isListenDigest && courseList.isNotEmpty()) {
            // 列表头部的播放统计项
            courseList.add(0, DownloadCourse("","","", arrayListOf(), itemType = 2))
        }
        return courseList
    }

    fun loadDownloadLessons() = viewModelScope.launch {
        val downloads = withContext(Dispatchers.IO) {
            // Only the first volume from listExternalVolumes is queried; an empty volume list
            // throws here.
            DownloadDao.getInstance(MainApplication.getInstance()).getCompletedLessonsByPath(StorageUtils.listExternalVolumes(MainApplication.getInstance())[0].path)
        }
        lessonList.postValue(downloads)
    }

    fun refreshListenTime() {
        if (listenTime.value != AppState.timestamp) {
            listenTime.postValue(AppState.timestamp)
        }
    }

    fun clearSelectedLessons() {
        selectedLessons.value?.let {
            it.clear()
            selectedLessons.value = it
        }
        // Reassigning the current value notifies observers again, even when the list was null and
        // the let block did not run.
        selectedLessons.value = selectedLessons.value
        editing.value = false
    }

    fun clearSelectedCourseGroups() {
        selectedCourseGroups.value?.let {
            it.clear()
            selectedCourseGroups.value = it
        }
        editing.value = false
    }

    /**
     * Children of every selected course are gathered so DownloadUtils deletes them in one call;
     * courseGroups itself is not updated here.
     */
    fun deleteDownloadCourse() = viewModelScope.launch {
        val list : MutableList<DownloadLesson> = mutableListOf()
        selectedCourseGroups.value?.forEach {
            list.addAll(it.children)
        }
        DownloadUtils.deleteDownloadList(list)
    }

    /**
     * Under a minute only seconds are printed, and once hours appear the seconds are dropped: 45
     * gives 45秒, 125 gives 2分钟5秒, 3725 gives 1小时2分钟 and 3600 gives 1小时.
     */
    fun formatDuration(totalSeconds: Long): String {
        val seconds = totalSeconds % 60
        val minute = totalSeconds / 60
        val minutes = minute % 60
        val hours = totalSeconds / 3600
        return if (minute == 0L) {
            String.format("${totalSeconds}秒")
        } else {
            if (hours != 0L) {
                if (minutes > 0) {
                    "${hours}小时${minutes}分钟"
                } else {
                    "${hours}小时"
                }
            } else {
                if (seconds > 0) {
                    "${minutes}分钟${seconds}秒"
                } else {
                    "${minutes}分钟"
                }
            }
        }
    }

    fun isStorageInsufficient() : Boolean {
        if (!DeviceUtils.isDeviceTypeSet()) {
            return false
        }
        return !NetworkUtils.isNetworkConnected(MainApplication.getInstance())
    }

    fun getSampleLessons() : List<SampleLesson> {
        val samples = mutableListOf<SampleLesson>()
        selectedLessons.value?.forEach {
            samples.add(SampleLesson(it.swdId,it.lessonName))
        }
        return samples
    }

    /**
     * Needs a non-empty list, since the course id is read from its first element; the DAO lookup
     * runs on the calling thread, and setting selectedCount.value must happen on the main thread.
     */
    fun replaceWithStoredLessons(downloadLessons: ArrayList<DownloadLesson>): ArrayList<DownloadLesson> {
        val str2lesson = DownloadDao.getInstance(MainApplication.getInstance()).getLessonsByCourseId(downloadLessons[0].combineCourseId)
        // Counts the lessons stored for the course, not the size of the list passed in.
        selectedCount.value = str2lesson.size
        str2lesson.forEach {
            // 找到lessons里的swdId相同的Lesson，替换成已存储的
            val lesson = it
            // Inputs with no stored match keep their original object, while matches are replaced
            // in place, so the returned list is the same instance that was passed.
            val index = downloadLessons.indexOfFirst { l -> l.swdId == lesson.swdId }
            if (index > -1) {
                downloadLessons[index] = lesson
            }
        }
        return downloadLessons
    }

    fun refreshSpaceInfo(context: Context) {
        val storageInfo = StorageUtils.listExternalVolumes(MainApplication.getInstance())[0]
        loadSpaceInfo(context, storageInfo)
    }

    fun refreshDefaultSpaceInfo(context: Context) {
        val preferredVolume = StorageUtils.getPreferredVolume(context)
        loadSpaceInfo(context,preferredVolume)
    }

    /**
     * The free-to-total ratio is a float; below 0.1 the free size gets the other color, e.g. 5 GB
     * free of 64 GB is about 0.078 and counts as low.
     */
    private fun loadSpaceInfo(context: Context,storage: StorageInfo) = viewModelScope.launch {
        val available = storage.availableSize
        val capacity = storage.totalSize
        val percentage = (available * 1.0F)/capacity
        val roadSpace = percentage < 0.1
        val freeSpace = if (storage.isSdCard) "SD卡剩余: " else "内部存储剩余: "
        val spanned = SpannableString(FileUtils.formatFileSize(storage.availableSize))
        spanned.setSpan(ForegroundColorSpan(if (roadSpace) -1703423 else -14276042),
            0,
            spanned.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val builder = SpannableStringBuilder(freeSpace)
        builder.append(spanned)
        builder.append(" 总共: ")

        // The total size always uses the normal color; only the free size changes.
        val storageSpannable = SpannableString(FileUtils.formatFileSize(storage.totalSize))
        storageSpannable.setSpan(ForegroundColorSpan(-14276042),
            0,
            storageSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(storageSpannable)
        spaceInfo.postValue(builder)
    }
}
