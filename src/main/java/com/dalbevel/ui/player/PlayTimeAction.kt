package com.dalbevel.ui.player

import com.zenvaro.aspect.ClickThrottle

/**
 * Invoking this only checks the click throttle for this key with a 500 ms window.
 */
private object PlayTimeAction : () -> Unit {
  override fun invoke() {
    // Nothing runs after the throttle check.
    ClickThrottle.isThrottled(
      "com/dalbevel/ui/player/PlayerActivity\$initView\$2\$onPlayTime\$1invoke()V",
      500L
    )
  }
}
