/*
 * Stand-in for com.mobile.auth.gatewayauth.ResultCode of the carrier one-key login SDK (not
 * served): the result codes the app reads.
 */
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_USER_CANCEL = "700000";
}
