package com.zenvaro.dalbevel.dl.util;

import android.content.Context;

import com.dalbevel.download.model.StorageInfo;
import com.dalbevel.download.storage.StorageUtils;

/** The removable card among the download volumes (StorageUtils); "" when there is none. */
public class ExtSdcardFinder {

    public static String getExtSdcardPath(Context context) {
        for (StorageInfo volume : StorageUtils.listExternalVolumes(context)) {
            if (volume.isSdCard()) {
                return volume.getPath();
            }
        }
        return "";
    }
}
