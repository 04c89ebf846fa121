// Stand-in for the QQ open SDK's Tencent entry point. QQ is not installed here: a share is
// recorded (last params kept) and answered with onError(-6, "QQ is not installed").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;
    private Bundle lastShare;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public boolean isSessionValid() { return false; }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    public Bundle getLastShare() { return lastShare; }

    private void share(Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) listener.onError(new UiError(-6, "QQ is not installed", appId));
    }
}
