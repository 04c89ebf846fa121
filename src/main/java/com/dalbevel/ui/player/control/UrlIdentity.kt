/*
 * Maps a URL string to itself as a CharSequence, leaving the text unchanged.
 */
package com.dalbevel.ui.player.control

object UrlIdentity : (String) -> CharSequence {
    override fun invoke(url: String): CharSequence = url
}
