package com.zenvaro.dalbevel.dl.util;

import android.content.Context;

import com.dalbevel.download.DownloadManager;
import com.dalbevel.download.VideoDownloadManager;

/** Pauses every lesson and handout download, with the reason given (2: the card was removed). */
public class DownloadController {

    public static void pauseAll(Context context, int reason) {
        VideoDownloadManager.Companion.getInstance(context).pauseAllDownloads(reason);
        DownloadManager.Companion.getInstance(context).pauseAll(reason);
    }
}
