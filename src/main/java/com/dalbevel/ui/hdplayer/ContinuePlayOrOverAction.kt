/*
 * Callback that reruns the listener's continuePlayOrOver each time it is invoked.
 */
package com.dalbevel.ui.hdplayer

/**
 * 继续播放或结束。
 */
internal class ContinuePlayOrOverAction(
    private val listener: ShowPaperListener,
) : () -> Unit {

    override fun invoke() {
        listener.continuePlayOrOver()
    }
}
