package com.zenvaro.http.response

/**
 * The whole server envelope, for calls whose answer carries nothing but its outcome:
 * {"success": true, "code": 0, "msg": "...", "data": ...}.
 */
open class NotRemindResponse {
    var success: Boolean = false
    var code: Int = 0
    var msg: String? = null
    var data: Any? = null

    val message: String? get() = msg
}
