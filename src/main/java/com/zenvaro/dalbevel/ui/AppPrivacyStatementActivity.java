/*
 * Shows the bundled privacy statement and, once the user accepts, saves the agreement and routes
 * to the next startup screen. goToLogin chooses in this order: ChannelActivity when a channel
 * still needs saving, the client-update screen when the installed client is too old, automatic
 * login when a session is stored, and LoginActivity otherwise. The update screen is started for a
 * result, and its return runs goToLogin again, so routing repeats until another branch applies.
 */
package com.zenvaro.dalbevel.ui;

import a.a.d.e;
import a.a.i_2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.channel.ChannelFileReader;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.ChannelUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;

import java.io.File;
import java.util.List;

public class AppPrivacyStatementActivity extends ActivitySupport implements View.OnClickListener {

    private PreferenceHelper sp;
    private TextView submit_tv;
    private WebView webview;
    /**
     * onActivityResult matches this request code to recognise the return from
     * VersionUpdateValvitecActivity.
     */
    private int UpdateReqCode = 2014;
    private String channelName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_statement_layout);
        sp = new PreferenceHelper(this);
        initView();
    }

    @Override
    public void initView() {

        webview = (WebView) findViewById(R.id.webview);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        webview.loadUrl("file:///android_asset/privacy.html");
        submit_tv.setOnClickListener(this);

        ChannelFileReader cr = new ChannelFileReader(new File(Environment
                .getExternalStorageDirectory() + File.separator + "dalbevelChannel"), 1);
        // Reads the channel name from a dalbevelChannel file in external storage; an empty result
        // is one of the conditions for sending the user to ChannelActivity.
        channelName = cr.read("channelName");

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.submit_tv:
                // The agreement is saved before routing, so it persists whichever screen comes
                // next.
                sp.setPrivacyAgreed(true);
                goToLogin();
                break;
            default:
                break;
        }
    }

    private void goToLogin() {
        i_2.a(ChannelUtil.checkNeedSave()).c(ChannelUtil.getScheduler())
                .a(new e<Boolean>() {
                    @Override
                    public void a(Boolean isNeedSave) {
                        // All four conditions must hold for the channel screen: the Boolean
                        // delivered from ChannelUtil.checkNeedSave, DeviceUtil.canSaveChannel, API
                        // level 21 or higher, and no channel name read in initView.
                        if (isNeedSave
                                && DeviceUtil.canSaveChannel(AppPrivacyStatementActivity.this)
                                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && (TextUtils.isEmpty(channelName))) {

                            Intent it = new Intent(AppPrivacyStatementActivity.this, ChannelActivity.class);
                            startActivity(it);
                            finish();
                        } else if (getNeedUpdateValvitec()) {
                            Intent it = new Intent(AppPrivacyStatementActivity.this, VersionUpdateValvitecActivity.class);
                            startActivityForResult(it, UpdateReqCode);
                        } else {
                            LoginUtils loginUtils = new LoginUtils();
                            Context context = AppPrivacyStatementActivity.this;
                            // With a stored session, autoLogin takes over and this screen is not
                            // finished here; otherwise the login screen replaces it.
                            if (loginUtils.isLogin(context)) {
                                loginUtils.autoLogin(AppPrivacyStatementActivity.this);
                            } else {
                                startActivity(new Intent(AppPrivacyStatementActivity.this,
                                        LoginActivity.class));
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 已安装的客户端应用版本是否低于要求
     *
     * @return
     */
    private boolean getNeedUpdateValvitec() {

        // Returns false at once when client checks are disabled, without scanning installed
        // packages.
        if (!AppUtil.isClientCheckEnabled()) {
            return false;
        }

        List<PackageInfo> pInfo = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            PackageInfo packageInfo = pInfo.get(i);
            if ("com.valvitec.activity".equals(packageInfo.packageName)) {
                LogUtil.log("packageInfo.versionCode--->" + packageInfo.versionCode);
                // Only an installed com.valvitec.activity below version code 43 requires the
                // update. If the package is absent, the method returns false.
                if (packageInfo.versionCode < 43) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, a cancel included, runs routing again; if the client is still below the
        // required version, the update screen opens again.
        if (requestCode == UpdateReqCode) {
            goToLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after super.onDestroy and drops the reference, so the page is not
        // kept after the screen is gone.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    public void getDataFromServer() {

    }
}
