/*
 * Pairs a user id with a screen permission value that defaults to 0.
 */
package com.dalbevel.model

data class UserPerm(var user_id: String?, var perm_screen: Int? = 0)
