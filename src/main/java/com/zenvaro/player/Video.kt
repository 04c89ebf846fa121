/*
 * Holds what to play and where to start; a video counts as a section video when sectionId or
 * sectionKey is non-empty.
 */
package com.zenvaro.player

data class Video(
    val sectionId: String? = null,
    val sectionKey: String? = null,
    val username: String? = null,
    val localPath: String? = "",
    val playPoint: Int = 0,
    val speed: Float = 1f,
    val videoUrls: String
) {
    fun isSectionVideo() = !sectionId.isNullOrEmpty()||!sectionKey.isNullOrEmpty()
}
