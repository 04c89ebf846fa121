/*
 * Holds a file-private callback object whose invoke does nothing.
 */
package com.dalbevel.ui.player

private object ScreenDevicesDismissAction : () -> Unit {
  override fun invoke() {}
}
