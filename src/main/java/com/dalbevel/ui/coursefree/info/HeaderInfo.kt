package com.dalbevel.ui.coursefree.info

/**
 * What the segment list's progress header shows: the course's learning rate in percent.
 */
data class HeaderInfo(val progress: Int)
