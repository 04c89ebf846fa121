/*
 * Picks and measures storage for downloads. listExternalVolumes builds StorageInfo entries from
 * the app's external files directories, or from the storage manager's volume list on one device
 * model; choosePreferredVolume picks from them using the path saved under videoDownloadPath,
 * defaulting to the first entry; the directory getters create folders under the chosen path, and
 * getSpareSpace sums usable space less a reserve.
 */
package com.dalbevel.download.storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.zenvaro.utils.LogUtils;
import com.dalbevel.MainApplication;
import com.dalbevel.download.model.StorageInfo;
import com.dalbevel.utils.InterProcessKv;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    /**
     * 100 MiB reserve used by getSpareSpace when more than one volume is listed.
     */
    private static final long MIN_FREE_SPACE = 1024 * 1024 * 100L;// 最小剩余 100M

    /**
     * 获取可用空间
     */
    public static Long getSpareSpace(Context context) {
        List<StorageInfo> volumes = listExternalVolumes(context);
        long usableSpace = 0;
        int index = 0;
        // Only the first two volumes count: the break fires once index reaches 2.
        for (StorageInfo volume : volumes) {
            if (index > 1) {
                break;
            }
            usableSpace += volume.getUsableSpace();
            index++;
        }
        // The reserve is 1 GiB for a single volume and 100 MiB otherwise, e.g. 2 GiB plus 6 GiB
        // usable gives 8 GiB minus 100 MiB, and a lone 5 GiB volume gives 4 GiB; the result goes
        // negative when usable space is below the reserve.
        return usableSpace - (volumes.size() == 1 ? 1024 * 1024 * 1024 : MIN_FREE_SPACE);
    }

    /**
     * 文件下载目录
     */
    public static String getFileDownloadDir() {
        String path = getPreferredVolume(MainApplication.getApplication()).getPath() + File.separator + "fileDownload";
        if (!new File(path).exists()) {
            // mkdir makes one level only, so this relies on the volume path existing; the video
            // folder below has two levels and uses mkdirs.
            new File(path).mkdir();
        }
        return path;
    }

    /**
     * 视频下载目录
     */
    public static String getVideoDownloadDir() {
        String path = getPreferredVolume(MainApplication.getApplication()).getPath() + File.separator + "video/download";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    /**
     * 获取用于下载的存储空间
     */
    public static StorageInfo getPreferredVolume(Context context) {
        ArrayList<StorageInfo> volumes = listExternalVolumes(context);
        return choosePreferredVolume(volumes);
    }

    public static StorageInfo choosePreferredVolume(ArrayList<StorageInfo> volumes) {
        String videoDownloadPath = InterProcessKv.INSTANCE.getString("videoDownloadPath", "");
        // The list must hold at least one entry, as every branch can return its first element.
        if (TextUtils.isEmpty(videoDownloadPath)) { // 没有设置，默认内置存储
            LogUtils.info("没有设置过外置存储 默认内置存储");
            return volumes.get(0);
        } else if (volumes.size() == 1) { // 没有外置存储 ，使用内置存储
            LogUtils.info("没有外置存储  只能使用内助存储");
            return volumes.get(0);
        } else if (volumes.size() >= 1) { // 有外置存储，根据记录的下载路径选择
            // Only the first two entries are compared with the saved path; if neither matches, the
            // first entry is used.
            for (int i = 0; i < 2; i++) {
                if (videoDownloadPath.equals(volumes.get(i).getPath())) {
                    return volumes.get(i);
                }
            }
        }
        return volumes.get(0);// 默认使用内置存储
    }

    public static ArrayList<StorageInfo> listExternalVolumes(Context context) {
        // For this one model string the volume list comes from StorageManager instead of
        // getExternalFilesDirs.
        if ("98(M4E5)".equals(Build.MODEL)) {
            return listStorageVolumes(context);
        }

        File[] files = context.getExternalFilesDirs(null);
        ArrayList<StorageInfo> volumes = new ArrayList<>();

        String primaryFile = null;
        File primaryFiles = context.getExternalFilesDir(null);
        if (primaryFiles != null)
            primaryFile = primaryFiles.getAbsolutePath();

        for (File f : files) {
            // getExternalFilesDirs leaves null entries for volumes that are not available, so they
            // are skipped; the last argument is true for every directory other than the primary
            // external files directory.
            if (f != null) {
                volumes.add(new StorageInfo(f.getAbsolutePath(), true,
                        f.getTotalSpace(), f.getUsableSpace(),
                        !f.getAbsolutePath().equals(primaryFile)));
            }
        }

        // Falls back to internal app storage so this path never returns an empty list.
        if (volumes.size() == 0) {
            File filesDir = context.getFilesDir();
            volumes.add(new StorageInfo(filesDir.getAbsolutePath(), true, filesDir.getTotalSpace(), filesDir.getUsableSpace(), false));
        }

        return volumes;
    }

    public static ArrayList<StorageInfo> listStorageVolumes(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ArrayList<StorageInfo> volumes = new ArrayList<>();
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        String primaryFile = null;
        File primaryFiles = context.getExternalFilesDir(null);
        if (primaryFiles != null)
            primaryFile = primaryFiles.getAbsolutePath();

        if (sdkVersion >= Build.VERSION_CODES.R) {
            List<StorageVolume> list = mStorageManager.getStorageVolumes();

            try {
                Method getPath = null;
                if (sdkVersion < Build.VERSION_CODES.R) {
                    getPath = StorageVolume.class.getMethod("getPath");
                }
                for (StorageVolume storageVolume : list) {
                    String path;
                    if (sdkVersion >= Build.VERSION_CODES.R) {
                        // Volumes without a directory, such as unmounted ones, are skipped.
                        if (storageVolume.getDirectory() == null) {
                            continue;
                        }
                        path = storageVolume.getDirectory().getAbsolutePath();
                    } else {
                        path = (String) getPath.invoke(storageVolume);
                    }
                    File f = new File(path);
                    volumes.add(new StorageInfo(path, true, f.getTotalSpace(), f.getUsableSpace(),
                            !f.getAbsolutePath().equals(primaryFile)));
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                Method getPath = storageVolumeClazz.getMethod("getPath");
                // These two lookups only check that the methods exist; a missing one throws
                // NoSuchMethodException and ends the listing.
                storageVolumeClazz.getMethod("isRemovable");
                StorageManager.class.getMethod("getVolumeState", String.class);
                // getVolumeList is reached through reflection and returns an array, read with
                // java.lang.reflect.Array.
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Object result = getVolumeList.invoke(mStorageManager);
                final int length = Array.getLength(result);
                for (int i = 0; i < length; i++) {
                    Object storageVolumeElement = Array.get(result, i);
                    String path = (String) getPath.invoke(storageVolumeElement);
                    File f = new File(path);
                    volumes.add(new StorageInfo(path, true, f.getTotalSpace(), f.getUsableSpace(),
                            !f.getAbsolutePath().equals(primaryFile)));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Each reflective failure is only printed, and whatever volumes were added before it are
        // returned, possibly none.
        return volumes;
    }

}
