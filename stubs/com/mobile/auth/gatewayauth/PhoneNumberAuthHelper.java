/*
 * Stand-in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper of the carrier one-key login SDK
 * (not served). The carrier's side is played by the system property "dalbevel.carrierToken": when
 * set, getLoginToken reports that access token (code 600000); unset, it reports that no cellular
 * number could be read (code 600008), as on a device without a SIM.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {}

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String secretInfo) {}

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        final String token = System.getProperty("dalbevel.carrierToken");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (token != null && !token.isEmpty()) {
                l.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + token + "\"}");
            } else {
                l.onTokenFailed("{\"code\":\"600008\",\"msg\":\"蜂窝网络未开启或SIM卡不可用\"}");
            }
        });
    }

    public void quitLoginPage() {}

    public void hideLoginLoading() {}

    public void setAuthListenerNull() {
        listener = null;
    }
}
