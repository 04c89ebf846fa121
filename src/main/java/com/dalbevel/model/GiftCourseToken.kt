package com.dalbevel.model

/**
 * The token handed to the gift course mini program as its scene.
 */
data class GiftCourseToken(
    var tokenKey: String?
)
