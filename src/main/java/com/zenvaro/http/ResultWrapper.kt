package com.zenvaro.http

import com.zenvaro.http.exception.ApiException

/**
 * 扩展包装基础返回类
 */
class ResultWrapper<T> {
    var value: T? = null
        private set
    var error: ApiException? = null
    var extraMsg: Any? = null

    /**
     * Only error decides success, so a null value still counts as success.
     */
    val isSuccess: Boolean get() = (error == null)

    constructor(value: T?) {
        this.value = value
    }

    constructor(e: ApiException?) {
        error = e
    }

    constructor(e: ApiException?, extraMsg: Any?) {
        error = e
        this.extraMsg = extraMsg
    }
}
