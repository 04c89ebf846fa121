package com.dalbevel.ui.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * No-argument reference to continuePlayOrOver. Invoking it calls that method on the receiver.
 */
class ContinuePlayOrOverReference(receiver: PlayerActivityShowPaperLayout1) :
  FunctionReferenceImpl(
    0,
    receiver,
    PlayerActivityShowPaperLayout1::class.java,
    "continuePlayOrOver",
    "continuePlayOrOver()V",
    0
  ), Function0<Unit> {
  fun invokeContinuePlayOrOver() {
    (this.receiver as PlayerActivityShowPaperLayout1).continuePlayOrOver()
  }

  override fun invoke() {
    this.invokeContinuePlayOrOver()
  }
}
