package com.dalbevel.ui.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference named onSketchAskSuccess with four parameters. Arguments pass in order to
 * onInteractionShownForward on the receiver.
 */
private class SketchAskReference(receiver: PlayerActivity) :
  FunctionReferenceImpl(
    4,
    receiver,
    PlayerActivity::class.java,
    "onSketchAskSuccess",
    "onSketchAskSuccess(ILjava/lang/String;Ljava/lang/String;I)V",
    0
  ), Function4<Int, String, String, Int, Any?> {
  fun onSketchAskSuccess2(p1: Int, p2: String, p3: String, p4: Int) {
    (this.receiver as PlayerActivity).onInteractionShown(p1, p2, p3, p4)
  }

  override fun invoke(p1: Int, p2: String, p3: String, p4: Int) {
    this.onSketchAskSuccess2(p1, p2, p3, p4)
  }
}
