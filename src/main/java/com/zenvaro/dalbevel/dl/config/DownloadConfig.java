package com.zenvaro.dalbevel.dl.config;

import android.content.Context;

import com.dalbevel.download.storage.StorageUtils;
import com.dalbevel.utils.InterProcessKv;

/**
 * Where lesson downloads go: the volume the download storage code picks (StorageUtils), whose
 * choice is kept as "videoDownloadPath".
 */
public class DownloadConfig {
    private static DownloadConfig instance;
    private final Context context;

    private DownloadConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadConfig(context);
        }
        return instance;
    }

    public String getSdcardPath() {
        return StorageUtils.getPreferredVolume(context).getPath();
    }

    public void setSdcardPath(String path) {
        InterProcessKv.INSTANCE.putString("videoDownloadPath", path);
    }
}
