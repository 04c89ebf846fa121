/*
 * Holds one nullable code string, which must be passed when constructed.
 */
package com.dalbevel.model

data class ShareCode(
        var code: String?
)
