/*
 * Holds a Float speed with two Int values, res and resHl, compared by value.
 */
package com.dalbevel.ui.player.widget

data class Speed(val speed: Float, val res: Int, val resHl: Int)
