/*
 * Carries one mutable integer device type, with data-class equality and copying.
 */
package com.dalbevel.model

data class LoginLimit(
    var deviceType: Int
)
