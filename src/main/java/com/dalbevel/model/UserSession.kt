/*
 * Groups a numeric user id with a nullable temporary token and a session id.
 */
package com.dalbevel.model

data class UserSession(var userid:Int,var tmpToken:String?,var sessionid:String)
