/*
 * Holds one user's account and profile values as a mutable Kotlin data class, which gets equality,
 * hashing and copy over every property listed in its constructor.
 */
package com.dalbevel.model

import com.dalbevel.model.courseplan.PlanCheckNotion

/**
 * Each parameter up to username has no default, so every construction must pass it. Of these, only
 * userID and username reject null. The parameters after username carry defaults and can be left
 * out. Among them, logout starts as false but may still be set to null later.
 */
data class User(
    var districtname: String?,
    var easycash: Int?,
    var email: String?,
    var facedata: String?,
    var givecourseflag: Int?,
    var grade: String?,
    var gradeName: String?,
    var gradeCode: String?,
    var gradeType: Int?,
    var hasright: Int?,
    var infostate: Int?,
    var isUpGrade: Int?,
    var isValidGrade: Int?,
    var ischargeaccount: Int?,
    var isdefaultpassword: Int?,
    var isneedperfect: Int?,
    var isregisterflag: Int?,
    var mobile: String?,
    var mobilebind: Int?,
    var nickname: String?,
    var perfectinfoflag: Int?,
    var province: String?,
    var qqno: String?,
    var realname: String?,
    var school: String?,
    var sourcetype: Int?,
    var subdistrictname: String?,
    var token: String?,
    var ses: String?,
    var userID: Int,
    var userfigure: Int?,
    var username: String,


    var logout: Boolean? = false,
    var experienceLimit: Boolean = false,
    var experienceCourse: Int = 0,
    var sex: Int = 0,

    var passwordEncrypt: String? = null,

    var showPlanCourse: Boolean = false,
    var showPlanCourseRecommend: Boolean = false,

    var isNeedPayArea: Boolean = false,

    var canAskQuestion: Boolean = false,
    var planCheckNotion: PlanCheckNotion? = null,
    /** The user's registration invite code (the old invite screen shares it). */
    var inviteCode: String? = null,
)
