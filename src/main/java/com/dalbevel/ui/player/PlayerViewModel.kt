package com.dalbevel.ui.player

import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.courseplanvideo.RoomTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerViewModel : BaseViewModel() {

    fun planCompleteSection5s() {
        viewModelScope.launch {
            requestValue {
                HttpClient.create(ApiService::class.java)
                    .completeSection(section.sectionId.toInt(), section.trainingId)
            }
        }
    }

    private suspend fun getUserNewReplyJob(): Job {
        HttpClient.create(ApiService::class.java)
            .getNewReply(("12" + section.authType).toInt())
        return checkNewReply()
    }

    private suspend fun initPlayInfoDataWrapper(model: PlayerViewModel) = model.requestStatus {
        model.loadRoomInfo()

        model.loadLastLearn()

        model.loadTestInfo()

        model.loadVersionInfo()

        // Throws if playLessons is empty, and only the first lesson gets its test initialised.
        model.playLessons[0].also {
            model.initLessonTest(it)
        }
        model.buildSections(model.playLessons)
    }

    private suspend fun leaveRoomTime(model: PlayerViewModel): RoomTime {
        // Throws if the first lesson has no training.
        return model.exitRoom(model.playLessons[0].training!!, false)
    }

    private suspend fun showUserNewReply(model: PlayerViewModel) {
        val data = HttpClient.create(ApiService::class.java).getNewReply(1001)
        // Nothing is posted or marked read when there are no replies or they cannot be shown.
        if (data.questionNewReply.isNullOrEmpty()) {
            return
        }
        if (!model.canShowNewReply()) {
            return
        }
        // Only the first reply is shown, and it is marked read after being posted.
        val qid = data.questionNewReply[0].qid
        model.newReplyQid.postValue(qid)
        HttpClient.create(ApiService::class.java).deleteNewReply(qid)
    }

    private suspend fun sectionClassicQuestion(
        model: PlayerViewModel,
        authType: Int,
        courseRecordID: String
    ) {
        val question = HttpClient.create(ApiService::class.java)
            .getClassicQuestion(authType, courseRecordID)
        model.showClassicQuestion(
            3,
            question.qContent,
            question.imageUrl,
            question.qid,
            question.expertName,
            question.rContent
        )
    }

    private suspend fun getVideoHostList() =
        HttpClient.create(ApiService::class.java).getVideoHosts()
}
