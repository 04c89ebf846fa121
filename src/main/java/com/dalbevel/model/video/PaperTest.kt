/*
 * Wraps one paper identified by paperId, with value-based equality.
 */
package com.dalbevel.model.video

data class PaperTest(val paper: Paper) {
    data class Paper(val paperId: String)
}
