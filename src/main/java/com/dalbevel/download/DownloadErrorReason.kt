/*
 * Maps integer download failure codes to user-facing Chinese messages; codes outside 1–4, 6 and 7
 * get the fallback text.
 */
package com.dalbevel.download

object DownloadErrorReason {
    fun getFailureReason(reason: Int): String {
        return when (reason) {
            1 -> "网络异常"
            2 -> "下载地址出错"
            3 -> "存储空间不足"
            4 -> "存储写入失败"
            6 -> {
                "获取section失败"
            }
            7 -> {
                "登录过期"
            }
            else ->"未知原因"
        }
    }
}
