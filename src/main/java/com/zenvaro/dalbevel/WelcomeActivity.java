/*
 * Launch screen that runs a fixed chain of steps before it leaves: the storage permissions, then
 * the phone-state permission, then an ad prefetch and a read of a stored channel name, a storage
 * and network check, an optional version check, and finally goToLogin. goToLogin routes to the
 * privacy statement, the channel screen, a companion-app update screen, auto-login or the login
 * screen. Each step starts the next one only from its success callback, so a denial leaves the
 * screen waiting, and onRestart starts the chain again. Once loginFlowStarted is set, onRestart
 * stops restarting it. Both update screens are opened with UpdateReqCode, and onActivityResult
 * calls goToLogin again when they return.
 */
package com.zenvaro.dalbevel;

import a.a.i_2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zenvaro.dalbevel.bean.Ads;
import com.zenvaro.dalbevel.bean.VersionBean;
import com.zenvaro.dalbevel.config.ChannelFileReader;
import com.zenvaro.dalbevel.dl.util.DownloadPaths;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.http.httpresult.AdsResult;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.AppPrivacyStatementActivity;
import com.zenvaro.dalbevel.ui.ChannelActivity;
import com.zenvaro.dalbevel.ui.LoginActivity;
import com.zenvaro.dalbevel.ui.LoginUtils;
import com.zenvaro.dalbevel.ui.VersionUpdateActivity;
import com.zenvaro.dalbevel.ui.VersionUpdateValvitecActivity;
import com.zenvaro.dalbevel.user.UserManager;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.ChannelUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.DialogHelper;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PermissionHelper;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StatusBarUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;

import java.io.File;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends ActivitySupport {

    private PreferenceHelper preferences;
    /**
     * Shared by VersionUpdateActivity and VersionUpdateValvitecActivity; onActivityResult checks
     * only this code, so returning from either screen goes on to goToLogin.
     */
    private int UpdateReqCode = 2014;
    /**
     * Storage permissions, requested first in queryPermission; the channel file read in
     * Cameraperssion depends on them.
     */
    private String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写权限
            Manifest.permission.READ_EXTERNAL_STORAGE//读取权限
    };
    /**
     * Requested second, through PermissionHelper, and only after the storage request has reached
     * its grant callback.
     */
    private String[] PERMISS = new String[]{
            Manifest.permission.READ_PHONE_STATE//电话权限
    };
    private String usertype;
    /**
     * Stays empty unless the channel file yields a value; goToLogin offers ChannelActivity only
     * while it is still empty.
     */
    private String channelName = "";
    /**
     * Set only once storage and network checks both pass in intentLogin, and never reset here, so
     * a later onRestart does not repeat the permission requests.
     */
    private boolean loginFlowStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.welcome);
        preferences = new PreferenceHelper(this);

        final TextView version = (TextView) this.findViewById(R.id.version);

        version.setText(getString(R.string.current_version, DeviceUtil.getVersionName(this)));

        queryPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from system settings, runs the whole permission
        // chain again, unless it has already moved on to the version check or login.
        if (!loginFlowStarted) queryPermission();
    }

    /**
     * Rationale handler attached to the storage request; it shows the same settings hint as the
     * denial path and then calls executor.a() at once.
     */
    private d_2 mRationale = new d_2() {
        @Override
        public void a(Context context, Object data, e_2 executor) {
            ToastUtil.show(context, "请去设置里面开启存储权限", Toast.LENGTH_LONG);
            executor.a();
        }
    };

    /**
     * The callback that calls Cameraperssion continues the chain; the other callback only shows a
     * toast, so the screen stays put until onRestart runs this again.
     */
    private void queryPermission() {
        com.yanzhenjie.permission.b_2.a(this)
                .a()
                .a(PERMISSION)
                .a(mRationale)
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> data) {
                        Cameraperssion();
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> data) {
                        ToastUtil.show(WelcomeActivity.this, "请去设置里面开启存储权限", Toast.LENGTH_LONG);
                    }
                }).b_();
    }


    /**
     * The result arrives through onRequestPermissionsResult, which forwards it to
     * PermissionHelper; only onGranted moves the flow on.
     */
    private void Cameraperssion() {
        PermissionHelper.getInstance().requestPermissions(this, PERMISS, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The ad request runs on its own and does not hold up navigation; its result is
                // only written to preferences for later use.
                if (!AppUtil.isAdDisabled()) getAds();
                // Reads the key channelName from a file named dalbevelChannel at the root of
                // external storage; this read depends on the storage permission granted earlier.
                channelName = new ChannelFileReader(new File(Environment.getExternalStorageDirectory() + File.separator + "dalbevelChannel"), 1).getString("channelName");
                intentLogin();
            }

            @Override
            public void onDenied() {
                ToastUtil.show(WelcomeActivity.this, "请去设置里面开启电话权限", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionHelper would never call onGranted or onDenied.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * If checkStorage returns false, this method does nothing more. If there is no network, only
     * the dialog is shown and loginFlowStarted stays false, so a return through onRestart tries
     * the whole chain again.
     */
    private void intentLogin() {
        if (DownloadPaths.checkStorage(this.getApplicationContext())) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loginFlowStarted = true;
                if (AppUtil.isUpdateCheckDisabled()) goToLogin();
                else
                    ApiClient.getInstance().checkVersion().a(SchedulerProvider.applySchedulers()).a(bindUntilEvent(ActivityEvent.DESTROY)).c(new ApiCallback<VersionBean>() {
                        @Override
                        public void onSuccess(VersionBean data) {
                            //版本更新
                            Intent intent = new Intent(WelcomeActivity.this, VersionUpdateActivity.class);
                            intent.putExtra("bean", data);
                            // Any successful response opens the update screen with the bean; when
                            // it returns, onActivityResult continues to goToLogin.
                            startActivityForResult(intent, UpdateReqCode);
                        }

                        @Override
                        public void onError(int error, String msg) {
                            LogUtil.log(error + msg);
                            // A failed version check is logged and skipped, so login is not
                            // blocked by it.
                            goToLogin();
                        }
                    });
            } else DialogHelper.getInstance().showNetworkErrorDialog(WelcomeActivity.this);
        }
    }

    /**
     * Scans every installed package for com.valvitec.activity. Returns true only when the feature
     * is enabled and that package is installed with versionCode below 43; for example 40 gives
     * true, while 43 or a missing package gives false.
     */
    private boolean getNeedUpdateValvitec() {
        if (!AppUtil.isValvitecEnabled()) return false;
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ("com.valvitec.activity".equals(packageInfo.packageName)) {
                LogUtil.log("packageInfo.versionCode--->" + packageInfo.versionCode);
                if (packageInfo.versionCode < 43) return true;
            }
        }
        return false;
    }

    /**
     * Without accepted privacy terms the user is sent to the statement screen, and this screen is
     * finished before any channel or login logic runs.
     */
    private void goToLogin() {
        if (!preferences.isPrivacyAccepted()) {
            startActivity(new Intent(this, AppPrivacyStatementActivity.class));
            finish();
        } else {
            // The Boolean from ChannelUtil.channelSwitch() arrives as disable on the scheduler
            // given by ChannelUtil.applySchedulers().
            i_2.a(ChannelUtil.channelSwitch()).c(ChannelUtil.applySchedulers()).a(new a.a.d.e<Boolean>() {
                @Override
                public void a(Boolean disable) {
                    // All four conditions must hold: disable is true, the device supports
                    // channels, API level is 21 or higher, and no channel name was read. With
                    // channelName "abc", for example, this branch is skipped.
                    if (disable && DeviceUtil.isChannelSupported(WelcomeActivity.this) && Build.VERSION.SDK_INT >= 21 && TextUtils.isEmpty(channelName)) {
                        Intent intent = new Intent(WelcomeActivity.this, ChannelActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (getNeedUpdateValvitec()) {
                            Intent intent = new Intent(WelcomeActivity.this, VersionUpdateValvitecActivity.class);
                            // Started for a result, so on return goToLogin runs again and
                            // re-checks getNeedUpdateValvitec; if the package is still below the
                            // threshold, the update screen opens again.
                            startActivityForResult(intent, UpdateReqCode);
                        } else {
                            LoginUtils loginUtils = new LoginUtils();
                            // On the auto-login path this activity is not finished here, unlike
                            // the LoginActivity path.
                            if (loginUtils.canAutoLogin(WelcomeActivity.this)) {
                                loginUtils.autoLogin(WelcomeActivity.this);
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; any return with this request code continues the flow.
        if (requestCode == UpdateReqCode) {
            goToLogin();
        }
    }

    private void getAds() {
        // With no user, or any ischargeaccount value other than 1, the request is sent as "非正式";
        // only 1 gives "正式".
        if (UserManager.getInstance().getUser() == null) usertype = "非正式";
        else if (UserManager.getInstance().getUser().getIschargeaccount() == 1) usertype = "正式";
        else usertype = "非正式";
        // Glide below is given the application instance rather than this activity, so the image
        // download is not tied to this screen's lifecycle.
        ApiClient.getInstance().requestAds(usertype).a(SchedulerProvider.applySchedulers()).c(new ApiCallback<AdsResult>() {
            @Override
            public void onSuccess(AdsResult data) {
                Ads result = data.getData();
                // An ad is kept only when it has a non-null advertUrl and isvalid() is true;
                // otherwise the stored JSON is cleared to an empty string.
                if (result.getAdvertUrl() != null && result.isvalid()) {
                    // The JSON is saved at once, but the image-ready flag is set only after Glide
                    // has fetched the image into its disk cache.
                    spUtil.setAdsJson(new Gson().toJson(result));
                    Glide.with(MainApplication.getInstance())
                            .load(result.getAdvertImage())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .listener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    // The listener is a raw RequestListener, so the resource is
                                    // cast to Drawable here before the typed handler runs.
                                    return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                }

                                public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    spUtil.setAdsImageReady(true);
                                    // Returning false from both callbacks leaves Glide to complete
                                    // the request as normal; only the success path changes stored
                                    // state.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .submit();
                } else {
                    spUtil.setAdsJson("");
                }
            }

            @Override
            public void onError(int error, String msg) {
                // A failed request clears the stored ad JSON in the same way as an invalid ad.
                spUtil.setAdsJson("");
            }
        });
    }
}
