/*
 * Downloads one URL into a file on the calling thread and reports progress, completion or failure
 * through the listener. run() fetches the total length only when info has no positive one.
 * checkLocalFile then decides whether an existing final or temp file ends the job or sets the
 * resume offset. downloadLoop then streams the body with a Range request into the temp file and
 * renames it. info carries the state the steps share: total length, downloaded length and the
 * cancel flag that cancel() sets and both loops poll.
 */
package com.zenvaro.download.thread;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvaro.download.model.DownloadInfo;
import com.zenvaro.utils.LogUtils;
import com.zenvaro.utils.FileUtils;
import lib.download.core.listener.DownloadListener;
import lib.download.core.io.DownloadFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Map;

/**
 * Gets the total length if it is unknown, checks any local or partial file, then downloads into
 * filePath + "temp" and renames that file to filePath once the whole length has arrived.
 */
public class DownloadTask implements Runnable {

    /**
     * Caps both retry counters; the counters are fields that nothing resets, so running the same
     * instance again gets no fresh attempts once they reach this value.
     */
    private final static int MAX_COUNT = 3;
    private final DownloadInfo info;
    private DownloadListener listener;
    private int lengthRetryCount = 0;//获取文件长度重试次数
    private int downloadRetryCount = 0;//下载重试次数
    /**
     * Read once at construction, so later changes to the logging switch do not affect this task.
     */
    private boolean logEnabled = LogUtils.isLogEnabled();
    private Context context;

    public DownloadTask(Context context, DownloadInfo info, DownloadListener listener) {
        this.info = info;
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param info 下载信息
     * @return true 开始下载 false 下载完成
     */
    private boolean checkLocalFile(DownloadInfo info) {
        // The final path is checked before the temp file, so a finished file wins over any partial
        // download. When it returns false, onComplete has already been called.
        File localFile = new File(info.getFilePath());
        // A directory sitting at the final path is removed and the download restarts from offset
        // 0.
        if (localFile.exists() && localFile.isDirectory()) {
            localFile.delete();
            log("文件是文件夹 需要删除 " + info.getFilePath());
            info.setDownloadedLength(0);
            return true;
        }
        if (localFile.exists()) {
            log("文件本地已经存在 " + info.getFilePath());
            // With an MD5 in info only the digest decides; without one the byte length must equal
            // the total, e.g. a 1000-byte file with total 1000 counts as complete.
            if (info.getMd5() != null) {
                if (info.getMd5().equalsIgnoreCase(FileUtils.getFileMd5(localFile))) {
                    log("件本地已经存在 md5 校验通过 " + info.getFilePath());
                    onComplete(info.getTotalLength(), info.getFilePath());
                    return false;
                } else {
                    log("文件本地已经存在 Md5有问题 从头下载 " + info.getFilePath());
                    info.setDownloadedLength(0);
                    localFile.delete();
                    return true;
                }
            } else {
                if (localFile.length() == info.getTotalLength()) {
                    log("文件本地已经存在 文件长度 校验通过 " + info.getFilePath());
                    onComplete(info.getTotalLength(), info.getFilePath());
                    return false;
                } else {
                    log("文件本地已经存在 文件长度 有问题 从头下载 " + info.getFilePath());
                    info.setDownloadedLength(0);
                    localFile.delete();
                    return true;
                }
            }

        }
        // 检查临时文件是否存在,存在就接着下载，不存在就下载
        File tempFile = new File(info.getFilePath() + "temp");

        // Without a temp file, any recorded progress is stale and goes back to 0.
        if (!tempFile.exists()) {
            if (info.getDownloadedLength() > 0) {
                info.setDownloadedLength(0);
                log("之前未来下载的文件丢失 从头下载 " + info.getFilePath());
            }
            return true;
        }
        if (tempFile.length() == info.getDownloadedLength()) {
            log("文件之前下载过 继续下载 fileLength:" + info.getDownloadedLength());
            return true;
        } else if (tempFile.length() > info.getTotalLength()) {
            log("文件之前下载过 fileLength>totalLength fileLength:" + tempFile.length() + " totalLength:" +
                    info.getTotalLength() + " 从头下载");
            tempFile.delete();
            info.setDownloadedLength(0);
            return true;
        } else if (tempFile.length() > info.getDownloadedLength()) {
            log("文件之前下载过 fileLength>downloadedLength fileLength:" + tempFile.length()
                    + " downloadedLength:" + info.getDownloadedLength() + (info.isLengthCheck() ? " 从头下载" : " 继续下载"));
            if (info.isLengthCheck()) {
                tempFile.delete();
                info.setDownloadedLength(0);
            } else {
                info.setDownloadedLength((int) tempFile.length());
            }
            return true;
        } else {
            log("文件之前下载过 fileLength<downloadedLength fileLength:" + tempFile.length()
                    + " downloadedLength:" + info.getDownloadedLength() + (info.isLengthCheck() ? " 从头下载" : " 继续下载"));
            if (info.isLengthCheck()) {
                tempFile.delete();
                info.setDownloadedLength(0);
            } else {
                info.setDownloadedLength((int) tempFile.length());
            }
            return true;
        }
    }

    /**
     * Disconnects first, then closes the file and the stream; a null argument is skipped, so
     * callers pass null for whatever they have not opened yet. Close failures are printed and
     * swallowed.
     */
    private void closeResources(HttpURLConnection conn, RandomAccessFile randomAccessFile, InputStream inputStream) {
        if (conn != null) {
            conn.disconnect();
        }
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the path already exists or mkdirs creates it.
     */
    private boolean ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * 最大循环3次，下载实体逻辑/数据刷新
     */
    private void downloadLoop() {
        RandomAccessFile randomAccessFile = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        // Starts true and turns false for the rest of this loop after a write through DownloadFile
        // throws ArrayIndexOutOfBoundsException.
        boolean useDownloadFile = true;//是否使用 DownloadFile 写入临时文件
        // Holds only the latest attempt's failure; it is reported once, after the attempts run
        // out.
        DownloadError downloadError = null;
        // Every failure either continues or breaks out of the read loop into the next attempt.
        // Success and cancellation return directly, so they skip the error report.
        while (downloadRetryCount < MAX_COUNT) {
            ++downloadRetryCount;
            log("第" + downloadRetryCount + "次下载文件: " + info.getUrl());
            // Snapshot of progress at the start of this attempt; bytes written by an earlier
            // failed attempt are included because info is updated per chunk.
            int downloadedLength = info.getDownloadedLength();

            // 创建下载文件目录
            if (!ensureDir(info.getFileDir())) {
                log("create dir fail " + info.getFileDir());
                downloadError = storageError();
                continue;
            }
            // 创建临时文件
            File tempFile = new File(info.getFilePath() + "temp");
            // Starting from zero, the old temp content must go, or a longer old file would keep
            // stale bytes past the new data.
            if (downloadedLength == 0 && tempFile.exists()) {
                log("old file already exits and delete " + tempFile.getAbsolutePath());
                if (!tempFile.delete()) {
                    downloadError = storageError();
                    continue;
                }
            }
            if (!tempFile.exists()) {
                try {
                    if (!tempFile.createNewFile()) {
                        log("createNewFile fail " + tempFile.getAbsolutePath());
                        downloadError = storageError();
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    log("createNewFile fail " + tempFile.getAbsolutePath());
                    downloadError = storageError();
                    continue;
                }
            }


            URL url;
            try {
                url = new URL(com.zenvaro.http.HttpClient.serverUrl(info.getUrl()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadError = new DownloadError(DownloadError.URL_ERROR, "文件下载地址错误");
                continue;
            }
            // Cleared so the catch below never disconnects the previous attempt's connection
            // object.
            conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");// 设置请求方法为GET
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setInstanceFollowRedirects(true);
                conn.setAllowUserInteraction(true);
                // Custom headers are applied after the defaults, so they can replace them.
                if (info.getHeader() != null) {
                    for (Map.Entry<String, String> entry : info.getHeader().entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeResources(conn, null, null);
                downloadError = classifyError(e);
                continue;
            }

            // Set after the custom headers, so it overrides any Range they carry. With 4096 bytes
            // done and total 10000, it sends "bytes=4096-10000".
            conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + info.getTotalLength());

            randomAccessFile = null;
            try {
                if (useDownloadFile){
                    // "rwd" makes each write of file content go synchronously to storage, so bytes
                    // counted in info are already on disk.
                    randomAccessFile = new DownloadFile(tempFile, "rwd");
                }else {
                    randomAccessFile = new RandomAccessFile(tempFile, "rwd");
                }
                // Positions writes right after the bytes already in the temp file.
                randomAccessFile.seek(downloadedLength);
            } catch (IOException e) {
                e.printStackTrace();
                closeResources(conn, randomAccessFile, null);
                downloadError = storageError();
                continue;
            }
            is = null;
            try {
                is = conn.getInputStream();
                // A 200 instead of a partial response means the server sends the whole body, so
                // writing restarts at offset 0 and progress resets.
                if (downloadedLength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    randomAccessFile.seek(0);
                    info.setDownloadedLength(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeResources(conn, randomAccessFile, is);
                downloadError = classifyError(e);
                continue;
            }
            int len;
            byte[] buffer = new byte[4 * 1024];
            while (true) {
                try {
                    len = is.read(buffer);
                    // End of stream counts as completion once the total length has been received.
                    // The temp file takes the final name and the total length is reported as
                    // downloaded.
                    if (len == -1) {
                        closeResources(conn, randomAccessFile, is);
                        // A stream that ends short of the total is treated as a network-type
                        // error. The next attempt resumes from info's downloaded length.
                        if (info.getDownloadedLength() < info.getTotalLength()) {
                            downloadError = classifyError(new IOException("unexpected end of stream"));
                            break;
                        }
                        // A failed rename counts as a storage error and is retried like any other
                        // failure.
                        if (!tempFile.renameTo(new File(info.getFilePath()))) {
                            downloadError = storageError();
                            break;
                        }
                        onComplete(info.getTotalLength(), info.getFilePath());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    closeResources(conn, randomAccessFile, is);
                    downloadError = classifyError(e);
                    break;
                }
                // Checked after each read and before writing, so the chunk just read is dropped
                // uncounted. The method returns without onError, and the temp file stays on disk.
                if (info.isCancel()) {
                    closeResources(conn, randomAccessFile, is);
                    return;
                }

                try {
                    randomAccessFile.write(buffer, 0, len);
                } catch (IOException e) {
                    e.printStackTrace();
                    closeResources(conn, randomAccessFile, is);
                    downloadError = storageError();
                    break;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    closeResources(conn, randomAccessFile, is);
                    // 改用普通 RandomAccessFile 重试，最后一次时多给一次机会
                    if (useDownloadFile&&downloadRetryCount == MAX_COUNT) {
                        --downloadRetryCount;
                    }
                    useDownloadFile=false;
                    downloadError = storageError();
                    break;
                }
                // Progress advances only after a successful write, keeping info's count equal to
                // the bytes stored past the start offset.
                info.setDownloadedLength(info.getDownloadedLength() + len);
                onProgress(info.getTotalLength(), info.getDownloadedLength());
            }

        }
        // Reached only when every attempt failed; onError is called exactly once with the last
        // error.
        if (downloadError != null) {
            log(downloadError.message);
            onError(downloadError.code, downloadError.message);
        }
    }


    /**
     * 手动获取下载地址文件大小
     *
     * @return 文件长度，失败返回 -1
     */
    private int fetchFileLength() {
        // Up to MAX_COUNT GET requests; success stores the length in info and returns it. onError
        // is sent only after the last failed attempt, and cancellation returns -1 without a
        // callback.
        while (lengthRetryCount < MAX_COUNT) {
            lengthRetryCount += 1;
            log("第" + lengthRetryCount + "次获取文件长度 " + info.getUrl());
            if (info.isCancel()) {
                return -1;
            }
            int length = -1;
            String errorMsg = "获取文件长度失败";
            int errorCode = DownloadError.UNKNOWN_ERROR;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(com.zenvaro.http.HttpClient.serverUrl(info.getUrl()));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                // Asks for an uncompressed body so Content-Length gives the raw byte count that
                // the download loop later compares against.
                conn.setRequestProperty("Accept-Encoding", "identity");
                if (info.getHeader() != null) {
                    for (Map.Entry<String, String> entry : info.getHeader().entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // getContentLength is -1 when the header is absent or the value does not fit in an
                // int; that counts as a failed attempt and is retried.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                } else {
                    errorCode = DownloadError.URL_ERROR;
                    int responseCode = conn.getResponseCode();
                    // Only a 500 passes the server's status message on to the listener; other
                    // codes get a fixed message.
                    if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        errorMsg = conn.getResponseMessage();
                    } else {
                        errorMsg = "下载地址错误";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception maps to NO_NETWORK only when the device is offline; otherwise the
                // generic UNKNOWN_ERROR stays.
                if (!isNetworkAvailable(context)) {
                    errorCode = DownloadError.NO_NETWORK;
                    errorMsg = "网络连接失败，请联网重试";
                }
            } finally {
                if (conn != null)
                    try {
                        conn.disconnect();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
            }
            if (info.isCancel()) {
                return -1;
            }
            // A length of 0 is stored and returned. run() then stops, because it needs a positive
            // value, and no callback is sent.
            if (-1 != length) {
                info.setTotalLength(length);
                log("获取文件长度成功 长度:" + length + " url " + info.getUrl());
                return length;
            }
            if (lengthRetryCount == MAX_COUNT) {
                log("获取文件长度失败 错误:" + errorMsg + " url " + info.getUrl());
                onError(errorCode, errorMsg);
                return -1;
            }
        }
        return -1;
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d("Download", msg);
        }
    }

    /**
     * info's lengths are updated only when a listener is set.
     */
    private void onComplete(int totalLength, String filePath) {
        if (listener != null) {
            info.setTotalLength(totalLength);
            info.setDownloadedLength(totalLength);
            listener.onComplete(totalLength, filePath);
        }
    }

    private void onError(int errCode, String msg) {
        if (listener != null) {
            listener.onError(errCode, msg);
        }
    }

    private void onProgress(int totalLength, int downloadedLength) {
        if (listener != null) {
            listener.onProgress(totalLength, downloadedLength);
        }
    }

    /**
     * NO_SPACE when the directory exists and has under 10 MiB usable (10 * 1024 * 1024 = 10485760
     * bytes), e.g. 5 MiB left; otherwise STORAGE_ERROR.
     */
    private DownloadError storageError() {
        if (new File(info.getFileDir()).exists() &&
                new File(info.getFileDir()).getUsableSpace() < 10 * 1024 * 1024){
            return new DownloadError(DownloadError.NO_SPACE, "存储空间不足，请检查设备剩余存储空间");
        }
        return new DownloadError(DownloadError.STORAGE_ERROR, "存储卡写入异常，请检查设备存储空间或重启设备。");
    }

    /**
     * The codes reach the listener through onError.
     */
    static class DownloadError {
        final static int NO_NETWORK = 1;//无网络
        final static int URL_ERROR = 2;//下载地址错误
        final static int NO_SPACE = 3;//存储空间不足
        final static int STORAGE_ERROR = 4;//存储卡写入异常
        final static int UNKNOWN_ERROR = 5;//未知错误
        int code;
        String message;

        public DownloadError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * The network check runs first, so any exception while offline becomes NO_NETWORK.
     * Socket-level and host errors while online become URL_ERROR.
     */
    private DownloadError classifyError(Exception e) {
        if (!isNetworkAvailable(context)) {
            return new DownloadError(DownloadError.NO_NETWORK, "网络连接失败，请联网重试");
        } else if (e instanceof SocketTimeoutException ||
                e instanceof SocketException ||
                e instanceof UnknownHostException ||
                e instanceof UnknownServiceException) {
            return new DownloadError(DownloadError.URL_ERROR, "文件下载地址错误");
        } else {
            return new DownloadError(DownloadError.UNKNOWN_ERROR, "未知错误");
        }
    }


    /**
     * True only when an active network exists, reports connected and is in state CONNECTED. A
     * missing ConnectivityManager gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connMgr == null) {
            isAvailable = false;
        } else {
            NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
            if (nInfo != null && nInfo.isConnected()) {
                isAvailable = nInfo.getState() == NetworkInfo.State.CONNECTED;
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }


    /**
     * Only sets the flag; it takes effect at the next poll, so a read in progress must finish or
     * hit its 20 s timeout first.
     */
    public void cancel() {
        info.setCancel(true);
    }

    @Override
    public void run() {
        // Short-circuit order: the length is fetched only when unknown, local files are checked
        // only with a positive length, and cancellation is checked last, after checkLocalFile may
        // already have reported completion.
        if ((info.getTotalLength() > 0 || fetchFileLength() > 0) && checkLocalFile(info)
                && !info.isCancel()) {
            downloadLoop();
        }
    }
}
