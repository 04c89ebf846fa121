package com.dalbevel.model

/**
 * Whether wrong questions are added to the wrong book on their own; null counts as on.
 */
data class IsAutoWrongBook(
    var userSetting: Boolean?
)
