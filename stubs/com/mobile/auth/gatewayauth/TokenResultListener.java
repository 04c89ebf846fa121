/*
 * Stand-in for com.mobile.auth.gatewayauth.TokenResultListener of the carrier one-key login SDK
 * (not served): the JSON result of a token request.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
