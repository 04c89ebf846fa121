/*
 * A no-argument callback that does nothing, for places needing an X-translation animation action.
 */
package com.dalbevel.ui.player.control

object TranslationXAnimNoOp : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
