// Stand-in for the NetEase (Yidun) captcha SDK. No puzzle can be shown here: validate() reports
// ready and then a passed check with a fresh token, so the callers' retry paths run as after a
// real pass. Tokens look like "captcha-validate-N"; the last one is kept for inspection.
package com.netease.nis.captcha;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;
    private int validations;
    private String lastValidate;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        if (configuration == null || configuration.listener == null) return;
        CaptchaListener listener = configuration.listener;
        listener.onReady();
        lastValidate = "captcha-validate-" + (++validations);
        listener.onValidate("true", lastValidate, "");
        listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
    }

    public String getLastValidate() { return lastValidate; }

    public void destroy() { configuration = null; }
}
