package com.dalbevel.ui.player

import android.view.View

class HideViewRunnable(private val activity: PlayerActivity) : Runnable {

  /**
   * This touches a view, so it must run on the main thread.
   */
  override fun run() {
    activity.binding.tipView.visibility = View.GONE
  }
}
