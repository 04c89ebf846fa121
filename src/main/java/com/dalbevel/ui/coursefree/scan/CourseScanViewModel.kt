/*
 * Fetches the course levels linked to a scanned code and turns the sections the user has checked
 * into playable lessons. getCourseScanResult posts the network result into scanResult.
 * buildLessons then reads that stored result, fills lessons with one PlayLesson per level, and
 * reports through selectResult whether anything was selected. buildLessons relies on scanResult
 * already holding a value, so it must run after the fetch result has been delivered.
 */
package com.dalbevel.ui.coursefree.scan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.ScanResultData
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.SectionInfo
import kotlinx.coroutines.launch

class CourseScanViewModel : BaseViewModel() {

    val loading = MutableLiveData(false)

    var scanCode: String? = null
        private set
    val scanResult = MutableLiveData<ResultWrapper<ScanResultData>>()
    val selectResult = MutableLiveData<ResultWrapper<Boolean>>()

    /**
     * The job runs in viewModelScope, so it is cancelled with the ViewModel. The ResultWrapper
     * from requestResult carries either the data or the error. postValue delivers it to observers
     * on the main thread.
     */
    fun getCourseScanResult(code: String) = viewModelScope.launch {
        val result =
            requestResult { HttpClient.create(ApiService::class.java).getSectionLevelByCode(code) }
        scanResult.postValue(result)
    }

    val lessons = arrayListOf<PlayLesson>()

    /**
     * postValue does not set scanResult.value at once, so calling this straight after the fetch
     * can still see the old or null value. A null result or levelList leaves lessons empty and
     * takes the failure branch.
     */
    fun buildLessons() {
        // Each call rebuilds the list from scratch instead of appending to an earlier selection.
        lessons.clear()
        val levelList = scanResult.value?.value?.levelList
        levelList?.forEach { level ->
            val iOsOrderGuid =
                "2-${level.salesCourseGuid}-${scanResult.value?.value?.segmentId ?: ""}"
            val sections = arrayListOf<SectionInfo>()
            // The filter keeps the checked sections in their original order.
            level.sectionList?.filter { it.isChecked }?.forEach {
                sections.add(it)
            }
            // A level with no checked sections adds no lesson at all, not even its header entry.
            if (sections.isNotEmpty()) {
                // Header entry carrying the level name, placed before its checked sections
                sections.add(
                    0,
                    SectionInfo(
                        "",
                        level.name,
                        0,
                        0,
                        0,
                        0,
                        null,
                        null,
                        false,
                        null,
                        null
                    )
                )
                lessons.add(
                    PlayLesson(
                        level.salesCourseGuid ?: "",
                        "",
                        level.textbookId,
                        scanResult.value?.value?.segmentId ?: "",
                        iOsOrderGuid,
                        2,
                        111,
                        level.level,
                        scanResult.value?.value?.segmentName ?: "",
                        subjectId = scanResult.value?.value?.subjectId ?: 0,
                        authCourseId = scanResult.value?.value?.authCourseId ?: 0,
                        sectionList = sections
                    )
                )
            }
        }
        // Success means at least one level had a checked section. Otherwise an ApiException with
        // code 0 is posted.
        if (lessons.isNotEmpty()) {
            selectResult.postValue(ResultWrapper(true))
        } else {
            selectResult.postValue(ResultWrapper(ApiException(0, "未选择资源")))
        }
    }

    fun setScanCode(scanCode: String?) {
        this.scanCode = scanCode
    }
}
