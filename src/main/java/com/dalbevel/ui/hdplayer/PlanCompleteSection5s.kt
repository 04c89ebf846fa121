/*
 * Runs planCompleteSection5sInner inside requestValue and ignores the response.
 */
package com.dalbevel.ui.hdplayer

suspend fun HdPlayerViewModel.planCompleteSection5s() {
    requestValue {
        planCompleteSection5sInner()
    }
}
