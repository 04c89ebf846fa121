package com.dalbevel.model

/**
 * This device as an agent device on the server; id is what extend and delete send.
 */
data class AgentDeviceInfo(
    var id: Int = 0,
    var deviceNo: String? = null,
    var remark: String? = null,
    var expireTime: String? = null
)
