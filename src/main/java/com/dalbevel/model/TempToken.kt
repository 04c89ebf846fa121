/*
 * Holds a single nullable temporary token string as a data class.
 */
package com.dalbevel.model

data class TempToken(var tmpToken: String?)
