package lib.download.core.task;

import android.content.Context;

import com.zenvaro.download.model.DownloadInfo;
import com.zenvaro.download.thread.DownloadThread;

import lib.download.core.listener.DownloadListener;

/**
 * A Downloader that runs each start() on a new DownloadThread over the same DownloadInfo, so a
 * restart resumes from the recorded progress.
 */
public class DefaultDownloader implements Downloader {
    private final Context context;
    private final DownloadInfo info;
    private final DownloadListener listener;
    private DownloadThread thread;

    public DefaultDownloader(Context context, DownloadInfo info, DownloadListener listener) {
        this.context = context;
        this.info = info;
        this.listener = listener;
    }

    /** Does nothing while a run is still going. */
    @Override
    public synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        info.setCancel(false);
        thread = new DownloadThread(context, info, listener);
        thread.start();
    }

    @Override
    public synchronized void cancel() {
        if (thread != null) {
            thread.cancel();
        }
    }
}
