/*
 * A no-argument callback that does nothing, for places needing a catalog-show action.
 */
package com.dalbevel.ui.player.control

object ShowCatalogControlNoOp : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
