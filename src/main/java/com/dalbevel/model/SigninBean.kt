/*
 * Mutable holder for sign-in results: two flags, point counts that start at zero, and a nullable
 * user id.
 */
package com.dalbevel.model

/**
 * 签到全部数据对象
 */
class SigninBean {
    var isMaxLimit = false

    var isFirstArrival = false

    var platformAlreadyObtained = 0

    var thisAcquisition = 0

    /**
     * 用户总积分
     */
    var totalPoint = 0

    /**
     * 用户ID
     */
    var userid: String? = null
}
