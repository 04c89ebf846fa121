/*
 * Holds one nullable url string, which must be passed when constructed.
 */
package com.dalbevel.model

data class ShareLink(
        var url: String?
)
