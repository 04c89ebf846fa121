/*
 * Holds assumed role user, credentials and request id, each possibly null.
 */
package com.dalbevel.model

data class Sts(
    var AssumedRoleUser: AssumedRoleUser?,
    var Credentials: Credentials?,
    var RequestId: String?
)
