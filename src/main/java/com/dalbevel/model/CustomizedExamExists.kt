package com.dalbevel.model

/**
 * 选题和领卷是否已第一次提交后记录
 */
data class CustomizedExamExists(
    var exists: Int = 1
)
