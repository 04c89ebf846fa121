/*
 * Wraps a single mutable name; LockInfoResult groups these into lists.
 */
package com.dalbevel.model

data class LockInfo(
    var name: String
)
