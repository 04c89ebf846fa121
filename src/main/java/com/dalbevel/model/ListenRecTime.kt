package com.dalbevel.model

/**
 * Answer to starting a listen: the server's current time, used to sync the app's clock.
 */
data class ListenRecTime(
    var currentTime: Long = 0
)
