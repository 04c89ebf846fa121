/*
 * Shows the user's invite screen and shares a registration link that carries the user's invite
 * code. onCreate reads the code before initData, so the share title and link built there already
 * contain it. Tapping the invite image creates an InviteUtils on first use, passing it this
 * activity's handler, and starts sharing only when online. Handler messages with what 0 to 3 then
 * pick which share call runs with the prepared title, link, description and image.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zenvaro.dalbevel.R;
import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.util.InviteUtils;

public class MyInviteActivity extends ActivitySupport implements View.OnClickListener {

    private String inviteCode;
    private String title;
    private String description;
    private String registUrl;
    private String imageUrl;
    private InviteUtils inviteUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_invite);
        inviteCode = UserUtils.Companion.getInstance().getUser().getInviteCode();
        initView();
        initData();
    }


    @Override
    public void initView() {
        findViewById(R.id.invite_iv).setOnClickListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        title = getResources().getString(R.string.share_title);
        title += "(我的邀请码:" + inviteCode + ")";

        description = getResources().getString(R.string.share_des);
        // The invite code goes into the inv query parameter of the registration link; a null code
        // would appear there as the text "null".
        registUrl = "https://m.edu-app.example/user/registeryz?inv=" + inviteCode + "&chl=share_2#0";
        imageUrl = "https://vip.edu-app.example/images/common/logo_et_classroom.png";

    }

    @Override
    public void getDataFromServer() {

    }


    /**
     * Created on the activity's thread, so its messages and the share calls run there; what 1
     * differs from 0 by passing the title and description joined into one string as the title.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    inviteUtils.shareLink(0, title, registUrl, description);
                    break;
                case 1:
                    String circle = title + description;
                    inviteUtils.shareLink(1, circle, registUrl, description);
                    break;
                case 2:
                    inviteUtils.shareWithImage(title, registUrl, description, imageUrl);
                    break;
                case 3:
                    inviteUtils.shareWithImageSecondary(title, registUrl, description, imageUrl);
                    break;
                default:
                    break;
            }
            // Logs the send event after every message, including codes outside 0 to 3 that share
            // nothing.
            youMengTongJiOnEvent(MyInviteActivity.this, "sendinvite_clickevent");
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_iv:
                // Created once and kept, so later taps reuse the same instance and handler.
                if (inviteUtils == null) {
                    inviteUtils = new InviteUtils(this, handler);
                }
                if (hasInternetConnected()) {
                    inviteUtils.startShare(inviteCode);
                }
                // The tap is logged even when offline and no share starts.
                youMengTongJiOnEvent(this, "invitebt_clickevent");
                break;
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }

}
