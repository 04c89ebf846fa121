/*
 * Backs a settings screen. onCreate inflates the layout, wires the click listeners, and then loads
 * the toggle states, the download path and the cache size from preferences and download helpers. A
 * single onClick dispatches every row and toggle. Turning a mobile-network permission on goes
 * through a confirmation dialog, while turning it off takes effect at once. Logout is a chain: a
 * confirmation dialog, a quitting dialog, then a logout request whose success and failure both
 * call exit(), which reports an event, clears the user, opens the login screen and posts an event
 * before finishing.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.dialog.CommonDialog;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.dl.util.DownloadController;
import com.zenvaro.dalbevel.dl.util.DownloadLog;
import com.zenvaro.dalbevel.dl.util.DownloadPaths;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.dl.util.SdcardPaths;
import com.zenvaro.dalbevel.dl.view.QuittingDialog;
import com.zenvaro.dalbevel.dl.view.StoragePathDialog;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.core.HttpResponse;
import com.zenvaro.dalbevel.net.core.RequestParams;
import com.zenvaro.dalbevel.net.core.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.core.config.HttpConstants;
import com.zenvaro.dalbevel.net.error.HttpError;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.user.UserManager;
import com.zenvaro.dalbevel.util.CacheUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Used as the log tag when the mobile-download toggle pauses downloads.
     */
    public static final String TAG = SettingActivity.class.getName();
    private TextView cacheCountTv;
    private ImageView backImg;
    private RelativeLayout clearCacheRl, aboutRl, feedbackRl, logoutRl;
    private PreferenceHelper prefrence;
    private boolean isAllowed3GDownload; //2g,3g网络下，是否允许下载.
    private boolean isAllowed3GPlay; //2g,3g网络下，是否允许播放
    public static final String closeMainActivity = "MainActivity_New_close";
    /**
     * Refreshed in onResume and read by pauseAllDownloadWhen3G; a value of zero there means no
     * pause is issued.
     */
    private int downloadCount;
    private TextView download_path_txt;
    /**
     * Null until a logout is confirmed; the reference is kept so onDestroy can dismiss the dialog.
     */
    private QuittingDialog quittingDialog;
    private ToggleButton tb_protocol_wifi_auto_download,tb_protocol_wifi_auto_play,useVlcPlayer;
    private RelativeLayout shutDownRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Must be created before initData, which reads both permission flags through it; initView
        // also has to run first because initData writes into the views it looks up.
        prefrence = new PreferenceHelper(this);
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the count reflects downloads added or removed while this
        // screen was hidden.
        downloadCount = DownloadDbHelper.getInstance(this)
                .getDownloadCount();
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.back);
        backImg.setOnClickListener(this);
        cacheCountTv = findViewById(R.id.setting_cache_count_tv);
        download_path_txt = findViewById(R.id.download_path_txt);
        clearCacheRl = findViewById(R.id.setting_clear_cache_rl);
        clearCacheRl.setOnClickListener(this);
        aboutRl = findViewById(R.id.setting_about_us_rl);
        aboutRl.setOnClickListener(this);
        feedbackRl = findViewById(R.id.setting_feedback_rl);
        feedbackRl.setOnClickListener(this);
        logoutRl = findViewById(R.id.setting_logout_rl);
        logoutRl.setOnClickListener(this);
        // Kept local because the row only needs a listener and is never touched again.
        View lylDownloadCache = findViewById(R.id.config_download_path_lay);
        tb_protocol_wifi_auto_download = findViewById(R.id.tb_protocol_wifi_auto_download);
        tb_protocol_wifi_auto_play = findViewById(R.id.tb_protocol_wifi_auto_play);
        useVlcPlayer=findViewById(R.id.use_vlc_player);
        shutDownRl=findViewById(R.id.shut_down_rl);
        tb_protocol_wifi_auto_download.setOnClickListener(this);
        tb_protocol_wifi_auto_play.setOnClickListener(this);
        useVlcPlayer.setOnClickListener(this);
        shutDownRl.setOnClickListener(this);
        lylDownloadCache.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setCacheCount();
        // The stored flags are cached in fields because onClick decides the direction of a toggle
        // from these fields, not from the button. By the time onClick runs, a ToggleButton has
        // already flipped its own checked state.
        isAllowed3GDownload = prefrence.isAllow3GDownload();
        isAllowed3GPlay = prefrence.isAllow3GPlay();
        tb_protocol_wifi_auto_download.setChecked(isAllowed3GDownload);
        tb_protocol_wifi_auto_play.setChecked(isAllowed3GPlay);
        // The VLC choice is not mirrored in a field; it is read back from PlayerLauncher whenever
        // it is needed.
        useVlcPlayer.setChecked(PlayerLauncher.isUseVlcPlayer(this));
        download_path_txt.setText(DownloadPaths.getDownloadPathName(this));
    }


    private void setCacheCount() {
        String absolutePath = DownloadController.getDownloadPath(this);
        // The folder size is shown with an "M" suffix; this label is recomputed after clearCache
        // as well.
        double dir = CacheUtil.getFolderSize(absolutePath, 3);

        cacheCountTv.setText("缓存大小 :" + dir + "M");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_clear_cache_rl:
                showTipsDialog(SettingActivity.this, 0);
                youMengTongJiOnEvent(this, "clear_cache_clickevent");
                break;
            case R.id.setting_about_us_rl:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                youMengTongJiOnEvent(this, "about_us_clickevent");
                break;
            case R.id.setting_feedback_rl:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                youMengTongJiOnEvent(this, "feedback_clickevent");
                break;
            case R.id.setting_logout_rl:
                showTipsDialog(SettingActivity.this, 1);
                youMengTongJiOnEvent(this, "logout_clickevent");
                break;
            case R.id.config_download_path_lay:
                clickCachePath();
                youMengTongJiOnEvent(this, "download_path_clickevent");
                break;
            case R.id.tb_protocol_wifi_auto_download:
                // A true field means the user is switching the option off, which applies
                // immediately with no dialog.
                if (isAllowed3GDownload) {
                    isAllowed3GDownload = false;
                    prefrence.setAllow3GDownload(false);
                    // Offline or on Wi-Fi there is nothing to pause, so the method returns here;
                    // this also skips the statistics event at the end of this case.
                    if (!NetworkUtils.isNetworkConnected(this) || NetworkUtils.isWifiConnected(this)) {
                        return;
                    }
                    // Downloads are paused only when a mobile connection is active and the
                    // reported network type equals 0.
                    if (NetworkUtils.isMobileConnected(this) && NetworkUtils.getNetworkType(this) == 0) {
                        DownloadLog.log(TAG, "用户关闭3G流量下继续下载选项,此时暂停所有下载");
                        pauseAllDownloadWhen3G();
                    }
                }
                else {
                    // Switching on needs confirmation. The button already shows checked from the
                    // click, and the dialog's buttons settle both the button and the stored value.
                    showConfirmDialog(R.id.tb_protocol_wifi_auto_download, getString(R.string.user_3g_Downlaod_tips));
                }
                youMengTongJiOnEvent(this, "download_234g_clickevent");
                break;
            case R.id.tb_protocol_wifi_auto_play:
                // Switching play off only stores the flag; unlike downloads, there is nothing to
                // pause.
                if (isAllowed3GPlay) {
                    isAllowed3GPlay = false;
                    prefrence.setAllow3GPlay(false);
                }
                else {
                    showConfirmDialog(R.id.tb_protocol_wifi_auto_play, getString(R.string.user_3g_playorDownlaod_tips));
                }
                youMengTongJiOnEvent(this, "play_234g_clickevent");
                break;
            case R.id.use_vlc_player:
                // Inverts the flag read back from PlayerLauncher, independent of the button's own
                // checked state.
                PlayerLauncher.setUseVlcPlayer(this,!PlayerLauncher.isUseVlcPlayer(this));
                break;
            case R.id.shut_down_rl:
                startActivity(new Intent(SettingActivity.this, ShutDownActivity.class));
                break;

            default:
                break;
        }
    }

    private void clickCachePath() {
        final ArrayList paths = SdcardPaths.getStoragePaths(this);

        // A null or empty list of storage paths shows a toast instead of the picker.
        if (paths != null && paths.size() > 0) {

            final StoragePathDialog dialog = new StoragePathDialog(this, paths) {

                @Override
                public void onPathSelected(String item, String fileName) {
                    // The path is stored first. The internal-storage flag is then cleared only
                    // when the label contains the SD-card text; picking any other entry leaves
                    // that flag unchanged.
                    updateCachePath(item, fileName);
                    if (fileName.contains("SD卡存储")) {
                        prefrence.setInternalStorage(false);
                    }
                    dismiss();
                }
            };
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.setTitleText(R.string.user_setting_selectSD);
            dialog.show();
        }
        else {
            ToastUtil.show(this, R.string.tips_sdcard_gone);
        }

    }

    private void updateCachePath(String path, String tvName) {
        // A null or empty label aborts before anything is stored, so the saved path and the shown
        // label change together or not at all.
        if (TextUtils.isEmpty(tvName)) {
            return;
        }
        DownloadController.setDownloadPath(this, path);
        download_path_txt.setText(tvName);
    }

    public void pauseAllDownloadWhen3G() {
        boolean isNeedRefreshView = false;
        // Uses the count captured in the last onResume, so downloads started after that point are
        // not considered here.
        if (downloadCount > 0) {
            isNeedRefreshView = true;
        }
        if (isNeedRefreshView) {
            DownloadController.updateAllDownloads(this, 2, 0);
        }
    }


    /**
     * viewId selects which toggle, preference and field the dialog's buttons update; any other id
     * makes both buttons no-ops.
     */
    private void showConfirmDialog(final int viewId, String message) {
        new CommonDialog.DialogBuilder(this).setMessage(message)
                .setMessageTextSize(15.0F)
                .setMessageGravity(Gravity.LEFT)
                .setMessageColor(ContextCompat.getColor(this, R.color.mycenter))
                .setNegativeColor(ContextCompat.getColor(this, R.color.hint_text1))
                .setPositiveColor(ContextCompat.getColor(this, R.color.blue_text))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (viewId) {
                            case R.id.tb_protocol_wifi_auto_download:
                                // The confirm branch sets the button, the preference and the
                                // cached field together, keeping the three in step for the next
                                // click.
                                tb_protocol_wifi_auto_download.setChecked(true);
                                prefrence.setAllow3GDownload(true);
                                isAllowed3GDownload = true;
                                tb_protocol_wifi_auto_download.setGravity(Gravity.RIGHT);
                                break;
                            case R.id.tb_protocol_wifi_auto_play:
                                tb_protocol_wifi_auto_play.setChecked(true);
                                prefrence.setAllow3GPlay(true);
                                isAllowed3GPlay = true;
                                tb_protocol_wifi_auto_play.setGravity(Gravity.RIGHT);
                                break;

                            default:
                                break;
                        }

                    }
                })
                .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (viewId) {
                            case R.id.tb_protocol_wifi_auto_download:
                                // Cancel reverts the checked state the click already applied and
                                // writes false, so a dismissed prompt leaves the option off.
                                tb_protocol_wifi_auto_download.setChecked(false);
                                prefrence.setAllow3GDownload(false);
                                isAllowed3GDownload = false;
                                tb_protocol_wifi_auto_download.setGravity(Gravity.RIGHT);
                                break;
                            case R.id.tb_protocol_wifi_auto_play:
                                tb_protocol_wifi_auto_play.setChecked(false);
                                prefrence.setAllow3GPlay(false);
                                isAllowed3GPlay = false;
                                tb_protocol_wifi_auto_play.setGravity(Gravity.RIGHT);
                                break;
                            default:
                                break;
                        }
                    }
                }).create()
                .show();
    }

    /**
     * The quitting dialog is shown before the request is sent, so it stays visible during the
     * network round trip until exit() finishes the activity.
     */
    private void confirmLogout() {
        showQuittingDialog();
        submitExit();
    }

    private void showQuittingDialog() {
        // Each call builds a new dialog and overwrites the field; onDestroy dismisses only the
        // latest one.
        quittingDialog=new QuittingDialog(this, R.style.dialog);
        quittingDialog.setContentView(R.layout.quitting_dialog);
        quittingDialog.bindActivity(this);
        quittingDialog.show();
    }

    /**
     * 显示提示dialog
     */
    private void showTipsDialog(final Activity context, final int type) {

        // A type of 0 means clearing the cache; any other value means logging out. The same value
        // picks the message and, later, the confirm action.
        new CommonDialog.DialogBuilder(context).setMessageRes(type == 0 ? R.string.setting_all_deletecachetips : R.string.exit_logon_tips)
                .setMessageTextSize(15.0F)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)
                .setMessageColor(ContextCompat.getColor(context, R.color.mycenter))
                .setNegativeColor(ContextCompat.getColor(context, R.color.hint_text))
                .setPositiveColor(ContextCompat.getColor(context, R.color.blue_text))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 0) {
                            clearCache();
                        }
                        else {
                            confirmLogout();
                            // submitExit only starts an asynchronous request, so the download
                            // logout call here runs before exit() does.
                            DownloadController.onLogout(SettingActivity.this);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).create()
                .show();
    }

    private void clearCache() {
        Context context = getApplicationContext();
        // Starts true and is ANDed with the directory deletion result, so it ends up equal to that
        // result.
        boolean delCache = true;

        // The application context is used for the path lookup; the toasts below still use the
        // activity.
        String absolutePath = DownloadController.getDownloadPath(context);

        boolean delDownloadDir = CacheUtil.deleteFile(new File(absolutePath));
        delCache = delCache && delDownloadDir;

        // The size label is refreshed whether or not the deletion succeeded, so after a partial
        // failure it shows what is left.
        setCacheCount();

        if (!delCache) {
            ToastUtil.showMessage(this, "缓存清除失败");
        }
        else {
            ToastUtil.showMessage(this, context.getString(R.string.setting_all_deletecachet));
        }
    }

    private void submitExit() {

        RequestParams params = new RequestParams();
        params.put("REQUESTTYPE", "UR_Logout");
        // Both callbacks call exit(), so a failed or unreachable logout request still logs the
        // user out locally.
        HttpClient.getInstance().request(HttpConstants.HttpMethod.GET, "https://service.courseware.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                exit();
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                exit();
            }
        });
    }

    private void exit() {
        // Must run before clearUser below, because exitVideo reads the current user's name and id
        // while it builds its request.
        exitVideo();
        spUtil.setLogoutFlag(true);

        // After this call, anything that reads the current user sees no user, which is why the
        // event report is built first.
        UserManager.getInstance().clearUser();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        // Broadcasts the logout to any EventBus subscribers before this screen closes.
        EventBus.getDefault()
                .post(new EventMessage(7));
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not return here.
        SettingActivity.this.finish();

    }

    @Override
    public void getDataFromServer() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still showing from outliving its activity window.
        if (quittingDialog!=null){
            quittingDialog.dismiss();
        }
    }

    private void exitVideo() {
        // The arguments are evaluated at call time, so a current user must still exist when this
        // runs. compose applies the project's scheduler setup before subscribing.
        ApiClient.getInstance()
                .reportEvent("jdkt", "client_exit", "5", UserManager.getInstance().getCurrentUser()
                .getUsername(), DeviceUtil.getDeviceId(), UserManager.getInstance().getUserId() + "")
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Casts the result to ModuleActivationBean; the handler it passes to takes
                        // no action.
                        handleActivation((ModuleActivationBean) data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    public void handleActivation(ModuleActivationBean activationBean) {
                    }
                });
    }
}
