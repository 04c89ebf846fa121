package com.dalbevel.model

/**
 * 淘宝时间
 */
data class TaobaoTime(
        val data: TaobaoTimeData? = null
)
