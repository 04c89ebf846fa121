package com.dalbevel.ui.player

import com.dalbevel.model.UserPlanData
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to showSketchDialog with two parameters. Invoking it passes both arguments unchanged
 * to showSketchDialogForward on the receiver.
 */
private class SketchDialogReference(receiver: PlayerActivity) :
  FunctionReferenceImpl(
    2,
    receiver,
    PlayerActivity::class.java,
    "showSketchDialog",
    "showSketchDialog(Ljava/lang/String;Lcom/dalbevel/model/UserPlanData;)V",
    0
  ), Function2<String?, UserPlanData, Any?> {
  fun showSketchDialog2(p1: String?, p2: UserPlanData) {
    (this.receiver as PlayerActivity).showSketchDialog(p1 ?: "", p2)
  }

  override fun invoke(p1: String?, p2: UserPlanData) {
    this.showSketchDialog2(p1, p2)
  }
}
