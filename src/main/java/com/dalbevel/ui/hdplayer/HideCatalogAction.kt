/*
 * Shared singleton callback whose invocation does nothing at all.
 */
package com.dalbevel.ui.hdplayer

/**
 * 隐藏目录时的空回调。
 */
internal object HideCatalogAction : () -> Unit {
    override fun invoke() {
    }
}
