package com.dalbevel.ui.player

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * One-parameter reference to showAskDetailDialog. Invoking it forwards the string to
 * showAskDetailDialogForward.
 */
private class AskDetailDialogReference(receiver: PlayerActivity) :
  FunctionReferenceImpl(
    1,
    receiver,
    PlayerActivity::class.java,
    "showAskDetailDialog",
    "showAskDetailDialog(Ljava/lang/String;)V",
    0
  ), Function1<String, Any?> {

  fun showAskDetailDialog2(p0: String) {
    (this.receiver as PlayerActivity).showAskDetailDialog(p0)
  }

  override fun invoke(p: String) {
    this.showAskDetailDialog2(p)
  }

}
