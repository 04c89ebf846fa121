/*
 * Holds one user's sign-in state: points, total points, check-in flag, token and nickname, all
 * nullable.
 */
package com.dalbevel.model

data class SigninStateBean(
        var userid: String? = null,  //签到用户
        var alreadyObtained: Int? = 0,  //积分
        var defaultAddr: Int? = 0,
        var totalPoint: Int? = 0,     //累计积分
        var isCheckIn: Boolean? = false,
        var tmpToken: String? = null,
        var nickName: String? = null
)
