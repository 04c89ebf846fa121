/*
 * Holds an access key pair, security token and expiration, all nullable strings.
 */
package com.dalbevel.model

data class Credentials(
        var AccessKeyId: String?,
        var AccessKeySecret: String?,
        var Expiration: String?,
        var SecurityToken: String?
)
