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
  ), Function1<Boolean, Unit> {
  fun setQuickAnswer(p1: Boolean) {
    PlayerActivity.setVideoControlFlag(this.receiver as PlayerActivity, p1)
  }

  override fun invoke(p1: Boolean) {
    this.setQuickAnswer(p1)
  }
}
