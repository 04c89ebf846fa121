/*
 * Shared singleton callback whose invocation does nothing at all.
 */
package com.dalbevel.ui.hdplayer

/**
 * 显示投屏设备弹窗时的空回调。
 */
internal object ScreenDevicesDismissAction : () -> Unit {
    override fun invoke() {
    }
}
