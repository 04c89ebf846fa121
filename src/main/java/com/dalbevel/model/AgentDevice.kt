package com.dalbevel.model

/**
 * The device description sent as JSON when a device is added as an agent device.
 */
data class AgentDevice(
    var model: String?,
    var type: Int = 0
)
