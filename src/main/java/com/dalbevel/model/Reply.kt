/*
 * Mutable reply holder whose properties are all nullable and reassignable.
 */
package com.dalbevel.model

class Reply(
    var username: String?,
    var content: String?,
    var userImg: String?,
    var isTeacher: String?,
    var hasAttachmentData: Boolean?
)
