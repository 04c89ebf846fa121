/*
 * Carries a plan's sale id, which stays null unless it is set.
 */
package com.dalbevel.model.courseplan

data class CoursePlanSaleInfo(
    var saleId: Int? = null
)
