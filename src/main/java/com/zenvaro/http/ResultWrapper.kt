/*
 * Holds either a call's value or an ApiException, plus an optional extra payload; success means
 * only that error is null.
 */
package com.zenvaro.http

import com.zenvaro.http.exception.ApiException

/**
 * 扩展包装基础返回类
 */
class ResultWrapper<T> {
    /**
     * The JvmName renames keep the property getters from clashing on the JVM with the explicit
     * getValue, isSuccess, getError and getExtra functions that callers use.
     */
    @get:JvmName("valueGet")
    var value: T? = null
        private set
    fun getValue(): T? = value
    @get:JvmName("errorValue") @set:JvmName("errorSet")
    var error: ApiException? = null
    var extraMsg: Any? = null

    @get:JvmName("successValue")
    val isSuccess: Boolean get() = (error == null)

    /** The forms callers also use: isSuccess(), getError(), getValue(), extra / getExtra() (= extraMsg). */
    fun isSuccess(): Boolean = isSuccess
    fun getError(): ApiException? = error
    @get:JvmName("extraValue") @set:JvmName("extraSet")
    var extra: Any?
        get() = extraMsg
        set(v) { extraMsg = v }
    fun getExtra(): Any? = extraMsg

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
