/*
 * Records the last study position as `bookId`, `lastJieId` and `zhangId`, all defaulting to null.
 */
package com.dalbevel.model.courseplanvideo

data class LastStudy(var bookId: Int? = null,
                     var lastJieId: Int? = null,
                     var zhangId: Int? = null)
