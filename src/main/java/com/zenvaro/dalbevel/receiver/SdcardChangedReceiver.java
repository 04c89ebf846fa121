/*
 * Responds to storage mount and unmount broadcasts by keeping the download path and two preference
 * flags in step with the cards present. onReceive takes the changed path from the intent data and
 * gets the scanner's list of mounted cards, which updateSdcardList then patches for this event. It
 * pauses all downloads when the card in use was unmounted. It then compares paths with the one
 * from ExtSdcardFinder to set or clear the mount-dialog and change-card tip flags, and on unmount
 * may move the download path to that card.
 */
package com.zenvaro.dalbevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvaro.dalbevel.dl.config.DownloadConfig;
import com.zenvaro.dalbevel.dl.util.DownloadController;
import com.zenvaro.dalbevel.dl.util.ExtSdcardFinder;
import com.zenvaro.dalbevel.dl.util.SdcardScanner;
import com.zenvaro.dalbevel.util.PreferenceUtil;
import com.zenvaro.utils.LogUtils;

import java.util.ArrayList;

/**
 * 接收外置sd卡的插入/卸载广播，来判断当前下载是否可以继续。
 */
public class SdcardChangedReceiver extends BroadcastReceiver {
    private final String tag = "SdcardChangeReceiver";

    public SdcardChangedReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mountedSdcardPath = getSdcardPath(intent);
        PreferenceUtil pref = new PreferenceUtil(context);
        String currentUseSdcardPath = DownloadConfig.getInstance(context).getSdcardPath();
        ArrayList<String> mountedSdcardList = SdcardScanner.getMountedSdcards(context);
        // Patching the list for this event lets the checks below see the card as already added or
        // already removed.
        mountedSdcardList = updateSdcardList(context, intent, mountedSdcardList, mountedSdcardPath);
        LogUtils.debug(tag, "下载内存卡情况 onReceive start---------------------------");
        LogUtils.debug(tag, "下载内存卡情况 :" + "收到存储卡变动消息 :" + intent.getAction() + "变动的存储卡是:" + mountedSdcardPath);
        LogUtils.debug(tag, "下载内存卡情况 onReceive 当前存储卡有：" + mountedSdcardList);
        LogUtils.debug(tag, "下载内存卡情况 onReceive 当前使用的存储卡：" + currentUseSdcardPath);
        // Only unmount gets in. The card counts as in use when the download path equals or
        // contains it, e.g. /storage/x/dl contains an unmounted /storage/x.
        if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            if (mountedSdcardPath.equals(currentUseSdcardPath) || currentUseSdcardPath.contains(mountedSdcardPath)) {
                LogUtils.debug(tag, "下载内存卡情况 :当前所用sdcard已卸载，暂停下载");
                DownloadController.pauseAll(context, 2);
            }
        }

        String extSdcardPath = ExtSdcardFinder.getExtSdcardPath(context);
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            // A new card other than the one ExtSdcardFinder reports clears the change-card tip;
            // the mount dialog flag is raised only if downloads already point at the reported
            // card.
            if (!mountedSdcardPath.equals(extSdcardPath)) {
                pref.setIsShowChangeSdcardTip(false);
                if (currentUseSdcardPath.equals(extSdcardPath)) {
                    LogUtils.debug(tag, "下载内存卡情况 :新插入一张外置存储卡: setIsShowExtSdcardMountDialog");
                    pref.setIsShowExtSdcardMountDialog(true);
                }
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            // If downloads are not on the reported card and that card is still in the patched
            // list, the tip is raised and the download path moves to it.
            if (!currentUseSdcardPath.equals(extSdcardPath)) {
                pref.setIsShowExtSdcardMountDialog(false);
                for (String sdcard : mountedSdcardList) {
                    if (sdcard.equals(extSdcardPath)) {
                        LogUtils.debug(tag, "下载内存卡情况 :卸载外置存储卡，但内存卡存在: setIsShowChangeSdcardTip");
                        pref.setIsShowChangeSdcardTip(true);
                        DownloadConfig.getInstance(context).setSdcardPath(extSdcardPath);
                        break;
                    }
                }
            }
        }
    }

    private String getSdcardPath(Intent intent) {
        String mountedSdcardPath = intent.getDataString();
        if (mountedSdcardPath != null) {
            try {
                mountedSdcardPath = mountedSdcardPath.split("file://")[1];
            } catch (Exception e) {
                e.printStackTrace();
                mountedSdcardPath = "/";
            }
        }
        return mountedSdcardPath;
    }

    /**
     * 更新mountedSdcardList中的信息
     */
    private ArrayList<String> updateSdcardList(Context context, Intent intent, ArrayList<String> mountedSdcardList, String mountedSdcardPath) {
        // On mount the path is added unless a non-empty entry already equals or contains it, so
        // repeated broadcasts add no duplicates.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            boolean isExists = false;
            for (String sdcardPath : mountedSdcardList) {
                if (!TextUtils.isEmpty(sdcardPath)) {
                    if (sdcardPath.equals(mountedSdcardPath) || sdcardPath.contains(mountedSdcardPath)) {
                        isExists = true;
                    }
                }
            }
            if (!isExists) {
                mountedSdcardList.add(mountedSdcardPath);
            }
        } else {
            // Any other action counts as removal: each entry containing the path is dropped, so
            // removing /storage/x from [/storage/x, /storage/x/a, /storage/y] leaves [/storage/y].
            boolean isContains = false;
            for (String sdcardPath : mountedSdcardList) {
                if (sdcardPath.equals(mountedSdcardPath) || sdcardPath.contains(mountedSdcardPath)) {
                    isContains = true;
                }
            }
            if (isContains) {
                LogUtils.error(tag, "下载内存卡情况 :卸载外置存储卡，但内存卡存在: setIsShowChangeSdcardTip");
                if (mountedSdcardList.size() > 0) {
                    for (int i = 0; i < mountedSdcardList.size(); i++) {
                        if (mountedSdcardList.get(i).contains(mountedSdcardPath)) {
                            // Stepping i back makes the next pass read the entry that shifted into
                            // this index, so adjacent matches are not skipped.
                            mountedSdcardList.remove(i--);
                        }
                    }
                }
            }
        }
        return mountedSdcardList;
    }

}
