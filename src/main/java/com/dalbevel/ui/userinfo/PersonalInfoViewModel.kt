/*
 * Saves the user's profile, first uploading any locally chosen avatar and adding its returned path
 * to the request. The result is posted to uploadResult, and on success the local avatar file is
 * removed and avatarPath cleared so the next call does not upload it again.
 */
package com.dalbevel.ui.userinfo

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.utils.OssFileService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class PersonalInfoViewModel : BaseViewModel() {
    val uploadResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val loading = MutableLiveData(false)
    val nickname = MutableLiveData("")
    val signature = MutableLiveData("")

    /**
     * An empty value means there is no new avatar, so the upload step is skipped.
     */
    var avatarPath = ""
    var faceData = ""

    fun updatePersonInfo(map: MutableMap<String, Any>, type: String): Job = viewModelScope.launch {
        val result = requestResult {
            // Upload the new avatar first, then send its remote path along with the other fields
            if (avatarPath.isNotEmpty()) {
                val ossResult =
                    OssFileService().upload(
                        Uri.fromFile(File(avatarPath)),
                        "header",
                        MainApplication.getInstance()
                    )
                // A failed upload stops the whole request, so the other fields are not saved
                // without the avatar.
                if (ossResult.isSuccess.not()) throw ossResult.error ?: ApiException(0, "上传头像失败，请重试")
                faceData = ossResult.value ?: ""
                if (faceData.isNotEmpty()) {
                    map["facedata"] = faceData
                }
            }
            HttpClient.create(JdApiService::class.java).updateUserInfo(map)
        }
        if (result.isSuccess) {
            // Posts the type argument back instead of the server response.
            uploadResult.postValue(ResultWrapper(null, type))
            File(avatarPath).delete()
            avatarPath = ""
        } else {
            uploadResult.postValue(result)
        }
    }
}
