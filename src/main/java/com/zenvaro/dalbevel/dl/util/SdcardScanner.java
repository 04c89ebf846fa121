/*
 * Lists the paths of the download volumes that report themselves mounted, in the order
 * StorageUtils lists them.
 */
package com.zenvaro.dalbevel.dl.util;

import android.content.Context;

import com.dalbevel.download.model.StorageInfo;
import com.dalbevel.download.storage.StorageUtils;

import java.util.ArrayList;

/** The download volumes now mounted, by path (StorageUtils). */
public class SdcardScanner {

    public static ArrayList<String> getMountedSdcards(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (StorageInfo volume : StorageUtils.listExternalVolumes(context)) {
            // Unmounted volumes, such as a card just taken out, are left out, so with none mounted
            // the result is an empty list, not null.
            if (volume.isMounted()) {
                paths.add(volume.getPath());
            }
        }
        return paths;
    }
}
