package com.zenvaro.download.model;

import java.io.File;
import java.util.Map;

/**
 * One file to download: where it comes from and goes to, what is known of its length and
 * progress (kept between runs so a download resumes), extra request headers, and the cancel flag
 * the running task watches.
 */
public class DownloadInfo {
    private final String filePath;
    private final String url;
    private final String md5;
    private int totalLength;
    private int downloadedLength;
    private Map<String, String> header;
    private volatile boolean cancel;
    private boolean lengthCheck;

    public DownloadInfo(String filePath, String url) {
        this(filePath, url, null);
    }

    /**
     * @param md5 when given, an existing file counts as downloaded only if its MD5 matches
     */
    public DownloadInfo(String filePath, String url, String md5) {
        this.filePath = filePath;
        this.url = url;
        this.md5 = md5;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The directory the file goes to. */
    public String getFileDir() {
        File parent = new File(filePath).getParentFile();
        return parent == null ? "." : parent.getPath();
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(int downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * When set, a partial file whose length differs from the recorded progress is downloaded again
     * from the start instead of resumed from its own length.
     */
    public boolean isLengthCheck() {
        return lengthCheck;
    }

    public void setLengthCheck(boolean lengthCheck) {
        this.lengthCheck = lengthCheck;
    }
}
