package com.zenvaro.dalbevel.util;

import android.app.Activity;
import android.os.Handler;

import com.dalbevel.ui.usercenter.ShareDialog;
import com.dalbevel.utils.ShareHelper;

/**
 * Shares the invite through the app's share sheet (ShareDialog) and ShareHelper. The sheet's
 * choice goes to the handler as its message code (0: WeChat chat, 1: WeChat moments, 2: QQ,
 * 3: Qzone), and the handler calls back the share form for it.
 */
public class InviteUtils {
    private final Activity activity;
    private final Handler handler;
    private final ShareHelper shareHelper;

    public InviteUtils(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.shareHelper = new ShareHelper(activity);
    }

    /** Shows the sheet with the invite code. */
    public void startShare(String inviteCode) {
        new ShareDialog(activity).showShare(inviteCode, index -> {
            handler.sendEmptyMessage(index);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A web page to WeChat: 0 a chat, 1 the moments. */
    public void shareLink(int scene, String title, String url, String description) {
        if (scene == 0) {
            shareHelper.shareWebpageToWeChat(title, url, description);
        } else {
            shareHelper.shareWebpageToMoments(title, url, description);
        }
    }

    /** A web page with a picture to a QQ chat. */
    public void shareWithImage(String title, String url, String description, String imageUrl) {
        shareHelper.shareToQqSession(title, url, description, imageUrl);
    }

    /** A web page with a picture to Qzone. */
    public void shareWithImageSecondary(String title, String url, String description, String imageUrl) {
        shareHelper.shareToQzone(title, url, description, imageUrl);
    }
}
