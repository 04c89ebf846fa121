/*
 * Pairs two nullable lists of LockInfo entries, one locked and one unlocked.
 */
package com.dalbevel.model

data class LockInfoResult(
    var locked: List<LockInfo>?,
    var unlocked: List<LockInfo>?
)
