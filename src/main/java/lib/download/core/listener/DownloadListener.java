package lib.download.core.listener;

/**
 * What a download reports. Calls come on the downloading thread.
 */
public interface DownloadListener {

    void onProgress(int totalLength, int downloadedLength);

    void onComplete(int totalLength, String filePath);

    void onError(int errorCode, String errorMessage);
}
