package com.dalbevel.model

/**
 * The role part of an STS answer.
 */
data class AssumedRoleUser(
    var Arn: String?,
    var AssumedRoleId: String?
)
