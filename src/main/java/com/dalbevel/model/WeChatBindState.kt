/*
 * Wraps a nullable integer holding the WeChat binding state.
 */
package com.dalbevel.model

data class WeChatBindState(val bindState: Int?)
