/*
 * Holds a room id, app sign and optional user details as mutable fields.
 */
package com.dalbevel.model

data class LiveRoomInfo(
        var appsign: String,
        var roomid: Long,
        var user_avatar: String?,
        var userid: String?,
        var username: String
)
