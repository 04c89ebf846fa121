/*
 * Holds one required Long t, though the field in TaobaoTime that wraps it is nullable.
 */
package com.dalbevel.model

data class TaobaoTimeData(
        val t: Long
)
