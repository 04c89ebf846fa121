/*
 * Handles the Q&A message list for the player's current section. addMessage and getClassicQA post
 * a message to JdApiService and then reload the list, while refreshMsgList only reloads it. Each
 * reload goes through requestMsgList, which puts a ResultWrapper tagged with a section id into
 * messages. getClassicQA and refreshMsgList return early while curSection is unset. The work runs
 * in viewModelScope on Dispatchers.IO.
 */
package com.dalbevel.ui.hdplayer.asklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.AskAndReply
import com.dalbevel.model.video.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InteractiveViewModel : BaseViewModel() {

    /**
     * Supplies trainingId and sectionId to the requests.
     */
    lateinit var curSection: Section

    val messages = MutableLiveData<ResultWrapper<List<AskAndReply>>>()

    private val hasSection: Boolean
        get() = ::curSection.isInitialized

    //发送消息
    private suspend fun doSendMessage(
        trainingId: Int,
        type: Int,
        questionContent: String,
        questionUrl: String,
        qid: Int,
        expertName: String,
        answerContent: String
    ) {
        // Type 1 gets a fixed text saying a teacher will answer soon. Any other type, such as 3
        // from getClassicQA, gets a text naming expertName as recommending a classic answer.
        HttpClient.createService(JdApiService::class.java)
            .addInteractiveMessage(
                trainingId, type,
                if (type == 1) {
                    "答疑老师会第一时间解决你的问题，你先继续学习吧"
                }else {
                    "答疑老师${expertName}推荐你一条经典答疑"
                },
                questionContent,
                answerContent,
                questionUrl,
                qid
            )
    }

    private suspend fun requestMsgList(sectionId: String) {
        // Uses postValue because callers run this on an IO thread. extra carries the section id so
        // observers can match the list to its section.
        messages.postValue(requestStatus {
            HttpClient.createService(JdApiService::class.java).getInteractiveAsks(curSection.trainingId)
        }.apply {
            extra = sectionId
        })
    }

    fun addMessage(
        trainingId: Int,
        type: Int,
        questionContent: String,
        questionUrl: String,
        qid: Int,
        expertName: String = "",
        answerContent: String = ""
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                doSendMessage(
                    trainingId,
                    type,
                    questionContent,
                    questionUrl,
                    qid,
                    expertName,
                    answerContent
                )
            }
            requestMsgList(curSection.sectionId)
        }
    }

    fun getClassicQA() {
        if (!hasSection) return
        // Read before launching, so the list is tagged with the section current at call time, not
        // one set while the request runs.
        val preSection = curSection.sectionId
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                val classicQuestion =
                    HttpClient.createService(JdApiService::class.java)
                        .getClassicQuestion(curSection.trainingId, curSection.sectionId)
                // Type 3 reposts the fetched classic question and answer as a message.
                doSendMessage(
                    curSection.trainingId,
                    3,
                    classicQuestion.qContent,
                    classicQuestion.ImageUrl,
                    classicQuestion.qid,
                    classicQuestion.expertName,
                    classicQuestion.rContent,
                )
            }
            requestMsgList(preSection)
        }
    }

    fun refreshMsgList() {
        if (!hasSection) return
        val preSection = curSection.sectionId
        viewModelScope.launch(Dispatchers.IO) {
            requestMsgList(preSection)
        }
    }
}
