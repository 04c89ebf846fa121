/*
 * Runs one DownloadTask on its own thread. cancel() only sets the task's flag, which the running
 * loop polls between reads and attempts.
 */
package com.zenvaro.download.thread;

import android.content.Context;

import com.zenvaro.download.model.DownloadInfo;

import lib.download.core.listener.DownloadListener;

public class DownloadThread extends Thread {
    private final DownloadTask task;

    public DownloadThread(Context context, DownloadInfo info, DownloadListener listener) {
        task = new DownloadTask(context,info, listener);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        task.cancel();
    }

    @Override
    public void run() {
        task.run();
    }
}
