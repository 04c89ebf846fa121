/*
 * Base view model whose three suspend helpers each pass a request block to a different HttpRequest
 * method. requestValue gives a nullable value; the other two wrap the result in ResultWrapper.
 */
package com.dalbevel.base

import androidx.lifecycle.ViewModel
import com.zenvaro.http.HttpRequest
import com.zenvaro.http.ResultWrapper

open class BaseViewModel : ViewModel() {

    /**
     *
     * 用于请求数据的函数
     *
     */

    suspend fun <T> requestResult(block: suspend () -> T): ResultWrapper<T> = HttpRequest.requestDataWrapper(block)

    suspend fun <T> requestValue(block: suspend () -> T): T? = HttpRequest.requestSafe(block)

    suspend fun <T> requestStatus(block: suspend () -> T): ResultWrapper<T> = HttpRequest.withDataWrapper(block)
}
