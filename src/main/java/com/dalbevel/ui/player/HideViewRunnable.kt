package com.dalbevel.ui.player

import android.view.View
import com.zenvaro.dalbevel.R

class HideViewRunnable(private val activity: PlayerActivity) : Runnable {

  /**
   * This touches a view, so it must run on the main thread.
   */
  override fun run() {
    activity.findViewById<View>(R.id.askHint)?.visibility = View.GONE
  }
}
