package com.dalbevel.ui.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference named isQuickAnswer. Invoking it passes the flag to setVideoControlFlag on the
 * receiver.
 */
class QuickAnswerReference(receiver: PlayerActivity) :
  FunctionReferenceImpl(
    1,
    receiver,
    PlayerActivity::class.java,
    "isQuickAnswer",
    "isQuickAnswer(Z)V",
    0
  ), Function1<Boolean, Any?> {
  fun setQuickAnswer(p1: Boolean) {
    (this.receiver as PlayerActivity).applyVideoControlFlag(p1)
  }

  override fun invoke(p1: Boolean) {
    this.setQuickAnswer(p1)
  }
}
