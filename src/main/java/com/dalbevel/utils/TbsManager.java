/*
 * Wraps the Tencent X5 web engine SDK (QbSdk). It sets up engine settings, device-identifier
 * privacy flags and a silent log client, then starts engine initialisation. It also watches
 * downloads and installs and reports readiness and progress through TbsDownloadCallback. Other
 * helpers clear cookies and web storage and pull a guid value out of a site cookie. The static
 * guid field is shared state that loadGuid fills lazily.
 */
package com.dalbevel.utils;

import android.content.Context;

import com.zenvaro.utils.LogUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.utils.TbsLogClient;

import java.util.HashMap;

public class TbsManager {
    /**
     * Cached guid cookie value; it stays null until loadGuid finds one, and once it is set
     * loadGuid no longer rereads the cookie.
     */
    public static String guid;

    /**
     * Registers a listener and then checks the engine state. onReady can come from the immediate
     * check, from a finished download or from a finished install, so a caller can receive it more
     * than once. A null callback is allowed, and every notification is then skipped.
     */
    public static void initX5WithCallback(final Context context, final TbsDownloadCallback callback) {
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.d("TbsTag", "内核下载完成:" + i);
                // A loadable engine takes priority over the status code. Otherwise, code 100
                // reports the download as done and reinitialises the environment, code 110 resets
                // the SDK and restarts the download, and any other code is only logged.
                if (QbSdk.canLoadX5(context)) {
                    if (callback != null) {
                        callback.onReady();
                    }
                } else if (100 == i) {
                    if (callback != null) {
                        callback.onDownloadDone();
                    }
                    QbSdk.initX5Environment(context, null);
                } else if (110 == i) {
                    QbSdk.reset(context, true);
                    TbsDownloader.startDownload(context);
                }
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.d("TbsTag", "内核下载进度:" + i);
                if (callback != null) {
                    callback.onDownloadProgress(i);
                }
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.d("TbsTag", "内核安装进度:" + i);
                // Only status 200 counts as a finished install; other install codes are just
                // logged.
                if (200 == i) {
                    LogUtils.d("TbsTag", "内核安装完成");
                    if (callback != null) {
                        callback.onReady();
                    }
                }
            }
        });

        if (QbSdk.canLoadX5(context)) {
            if (callback != null) {
                callback.onReady();
            }
        } else if (!TbsDownloader.isDownloading() && !QbSdk.getTBSInstalling()) {
            LogUtils.d("TbsTag", "检测到未下载重新下载");
            TbsDownloader.startDownload(context);
        }
    }

    /**
     * Applies the settings, the disabled identifier access and cellular downloading before
     * initX5Environment, so that initialisation sees them; the view-init result is only logged.
     */
    public static void initTbs(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Turns off SDK access to the Android ID, device ID and subscriber ID.
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetSubscriberId(false);

        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.setTbsLogClient(new EmptyTbsLogClient(context));
        LogUtils.d("TbsTag", "QbSdk.canLoadX5:" + QbSdk.canLoadX5(context));
        //x5内核初始化回调
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean tbs) {
                LogUtils.d("TbsTag", "tbs 加载 " + (tbs ? "成功" : "失败"));
            }
        });

        // Any download progress report pauses the download at once, so the engine is not fetched
        // while this listener is the one receiving events.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {
                QbSdk.pauseDownload();
                LogUtils.d("TbsTag", "主动暂停tbs 下载:" + i);
            }
        });
    }


    /**
     * Creates the CookieSyncManager instance before using the CookieManager. It then removes
     * session cookies and all cookies, flushes so the removal is written out, and deletes all web
     * storage data.
     */
    public static void clearWebData(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        cookieManager.flush();

        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Receives engine state from initX5WithCallback. onReady fires when the engine can load or has
     * installed, onDownloadProgress fires with each progress value, and onDownloadDone fires when
     * a download ends with code 100 but the engine is not yet loadable.
     */
    public interface TbsDownloadCallback {
        void onReady();

        void onDownloadProgress(int progress);

        void onDownloadDone();
    }

    /**
     * Log client whose write and show methods do nothing, so SDK log output is discarded.
     */
    public static class EmptyTbsLogClient extends TbsLogClient {

        public EmptyTbsLogClient(Context context) {
            super(context);
        }

        @Override
        public void writeLog(String paramString) {

        }

        @Override
        public void showLog(String paramString) {

        }
    }


    /**
     * Reads the cookie for a fixed register page and keeps the text after "guid=" from the last
     * segment containing it. For "a=1; guid=abc" the segments are "a=1" and " guid=abc", which
     * gives "abc". With no cookie or no match, guid stays null and a later call tries again.
     */
    public static void loadGuid() {
        if (guid == null) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie("https://wap.lesson.example/pages/Register/Register?isApp=1&sourcechannel=");
            if (cookie == null) {
                return;
            }
            String[] arr = cookie.split(";");
            for (String str : arr) {
                if (str.contains("guid=")) {
                    int i = str.indexOf("guid=");
                    if (i >= 0) {
                        i += "guid=".length();
                        guid = str.substring(i);
                    }
                }
            }
        }
    }

}
