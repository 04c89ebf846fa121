package com.zenvaro.http.exception

/**
 * A failed request or step as the view models see it: a code (the server's own code, an
 * ExceptionHandler code for transport failures, or a flow code of the app) and a message.
 * body is the raw response text when the server sent one.
 */
class ApiException @JvmOverloads constructor(
    val code: Int,
    val msg: String? = null,
    val body: String? = null,
    cause: Throwable? = null
) : Exception(msg, cause) {
    constructor(throwable: Throwable?) : this(ExceptionHandler.UNKNOWN, throwable?.message, null, throwable)

    val errorCode: Int get() = code
    val errorMessage: String? get() = msg
    val errorMsg: String? get() = msg
    val errorBody: String? get() = body
}
