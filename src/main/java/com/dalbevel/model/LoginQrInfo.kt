/*
 * Holds an optional URL and QR code secret, both null by default.
 */
package com.dalbevel.model

data class LoginQrInfo(
    val url: String? = null,
    val qrcodeSecret: String? = null
)
