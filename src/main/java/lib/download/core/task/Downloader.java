package lib.download.core.task;

/**
 * Downloads one file in the background; start() may be called again after a failure or cancel,
 * and continues from what is already on disk.
 */
public interface Downloader {

    void start();

    void cancel();
}
