/*
 * Pairs a URL with an integer weight and holds no logic.
 */
package com.dalbevel.model.video

data class VideoHost(
    var url: String,
    var weight: Int
)
