// Stand-in for the NetEase (Yidun) captcha SDK's configuration and its builder.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public final String captchaId;
    public final boolean touchOutsideDisappear;
    public final float backgroundDimAmount;
    public final CaptchaListener listener;
    public final Context context;

    private CaptchaConfiguration(Builder b, Context context) {
        captchaId = b.captchaId;
        touchOutsideDisappear = b.touchOutsideDisappear;
        backgroundDimAmount = b.backgroundDimAmount;
        listener = b.listener;
        this.context = context;
    }

    public static class Builder {
        private String captchaId;
        private boolean touchOutsideDisappear = true;
        private float backgroundDimAmount = 0.5f;
        private CaptchaListener listener;

        public Builder captchaId(String id) { captchaId = id; return this; }

        public Builder touchOutsideDisappear(boolean value) { touchOutsideDisappear = value; return this; }

        public Builder backgroundDimAmount(float value) { backgroundDimAmount = value; return this; }

        public Builder listener(CaptchaListener value) { listener = value; return this; }

        public CaptchaConfiguration build(Context context) { return new CaptchaConfiguration(this, context); }
    }
}
