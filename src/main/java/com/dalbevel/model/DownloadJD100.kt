/*
 * Carries a single read-only alert flag, fixed when the object is constructed.
 */
package com.dalbevel.model

data class DownloadJD100(val alert: Boolean)
