package lib.download.core.task;

/**
 * A download job that can be started and cancelled.
 */
public interface DownloadTask {

    void download();

    void cancel();
}
