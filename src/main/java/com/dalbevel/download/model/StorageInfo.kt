package com.dalbevel.download.model

/**
 * A storage volume downloads can go to; isSdCard is true for any volume but the primary one.
 * Sizes are in bytes.
 */
data class StorageInfo(
    var path: String,
    var isMounted: Boolean,
    var totalSize: Long,
    var availableSize: Long,
    var isSdCard: Boolean
) {
    // The names the storage code reads for the free bytes.
    val usableSpace: Long get() = availableSize
    val spareSpace: Long get() = availableSize
    val availableSpace: Long get() = availableSize
}
