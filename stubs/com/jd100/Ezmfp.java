// Stand-in for com.jd100.Ezmfp, the vendor's local media server and video cache: no server runs;
// getSourceUrl hands back the local file when it exists, else the first URL in videoUrls.
package com.jd100;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ezmfp {
    private static final Pattern URL = Pattern.compile("(https?|file|rtmp)://[^\\s\",;\\]]+");
    private static String cacheDir = "";
    private static String tempDir = "";
    private static int port;
    private static boolean running;

    public static int startServer(String rootPath, String tempPath, int serverPort, Context context) {
        cacheDir = rootPath == null ? "" : rootPath;
        tempDir = tempPath == null ? "" : tempPath;
        port = serverPort;
        running = true;
        return 1;
    }

    public static int restartServer(Context context) {
        running = true;
        return 1;
    }

    public static boolean isRunning() { return running; }

    public static int getPort() { return port; }

    public static String getCacheDir() { return cacheDir; }

    public static String getTempDir() { return tempDir; }

    public static String getSourceUrl(String sectionId, String username, String sectionKey, String localPath,
                                      String videoUrls, int noUseCache) {
        if (localPath != null && !localPath.isEmpty() && new File(localPath).isFile()) return localPath;
        Matcher m = URL.matcher(videoUrls == null ? "" : videoUrls);
        return m.find() ? m.group() : (videoUrls == null ? "" : videoUrls.trim());
    }
}
