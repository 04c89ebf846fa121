/*
 * A view model for handouts that adds to DownloadViewModel the found download items and the result
 * of a WeChat push, both as LiveData. It finds the first visible PDF in a folder tree, sends a URL
 * to the WeChat service once the user's binding is checked, and swaps items in a list for saved
 * database rows that share their URL.
 */
package com.dalbevel.ui.handout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.LogUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.download.db.DownloadItemDao
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.ui.download.DownloadViewModel
import com.dalbevel.utils.UserUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HandoutsViewModel : DownloadViewModel() {
    val downloadItems = MutableLiveData<MutableList<DownloadItem>>()
    val pushResult = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    fun clearDownloadItems() {
        downloadItems.value?.run {
            // The same list is cleared and set again so that observers are told; nothing happens
            // while the value is null.
            downloadItems.value = apply { clear() }
        }
        editing.value = false
    }

    /**
     * The search is depth-first in listFiles order, skips any name starting with a dot (folders
     * included), and returns null when nothing matches.
     */
    fun findFirstPdf(file: File): File? {
        if (file.isFile && file.name.endsWith(".pdf") && !file.name.startsWith(".")) {
            return file
        }
        if (file.isDirectory && !file.name.startsWith(".")) {
            val files = file.listFiles()
            files?.let {
                for (f in it) {
                    LogUtils.e(f.path + "<--->" + f.exists() + "   f.length==" + f.length())
                    val pdf = findFirstPdf(f)
                    if (pdf != null) {
                        return pdf
                    }
                }
            }
        }
        return null
    }

    fun pushWeChatService(url: String, taskName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val wrapper = requestStatus {
                val status = HttpClient.create(JdApiService::class.java).getWechatBindState(UserUtils.getLazyInstance().requireUser().userID)
                // Any bind state other than 1 throws inside requestStatus, so the push is never
                // sent.
                if (status.bindState != 1) {
                    throw ApiException(0, "未绑定服务号")
                }
                HttpClient.create(JdApiService::class.java).pushWrongBookUrl(url, taskName, 2)
            }
            // postValue is used because this runs on the IO dispatcher.
            pushResult.postValue(wrapper)
        }
    }

    /**
     * 合成可使用的数据：用数据库中 url 相同的条目替换列表中的条目
     */
    fun mergeWithDatabaseItems(downloadItems: ArrayList<DownloadItem>): ArrayList<DownloadItem> {
        val downloadItemDao =
            DownloadItemDao.getInstance(MainApplication.getInstance())
        val dItems =
            downloadItemDao.queryItemsByGroup(downloadItems[0].groupId)
        for (dbItem in dItems) {
            // Only the first list item with a matching URL is replaced, and the list is changed in
            // place.
            val index = downloadItems.indexOfFirst {
                it.url == dbItem.url
            }
            if (index > -1) {
                downloadItems[index] = dbItem
            }
        }
        return downloadItems
    }
}
