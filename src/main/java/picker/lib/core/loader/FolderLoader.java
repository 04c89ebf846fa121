/*
 * Loads the device's image folders without blocking the main thread. load runs query on a new
 * named worker thread and posts the resulting list through a main-looper Handler, so onLoaded runs
 * on the main thread. query reads the MediaStore cursor once and adds each image to both the
 * all-images folder and its bucket's folder. A failed query or an empty store ends as an empty
 * list.
 */
package picker.lib.core.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenvaro.imagepicker.bean.ImageFolder;
import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore on a worker thread, newest first, and hands them to
 * the callback on the main thread as folders: "所有图片" (all of them) first, then one per bucket.
 */
public class FolderLoader {
    private final Context context;
    private final LoadCallback callback;

    public FolderLoader(Context context, LoadCallback callback) {
        // Only the application context is kept, because the worker thread can outlive the caller
        // that passed the context in.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void load() {
        // The Handler is bound to the main looper rather than the caller's looper, so the post
        // reaches the main thread whichever thread calls load.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<ImageFolder> folders = query();
            main.post(() -> callback.onLoaded(folders));
        }, "picker-folder-loader").start();
    }

    private List<ImageFolder> query() {
        ImageFolder all = new ImageFolder("所有图片");
        // LinkedHashMap keeps buckets in first-seen order, so with the newest-first sort the
        // bucket holding the newest image comes first.
        Map<String, ImageFolder> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Only rows with SIZE greater than 0 are read, sorted by DATE_ADDED descending; the cursor
        // is closed when the try block ends.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The resolver may return a null cursor; the null check then skips the loop and yields
            // an empty result.
            while (c != null && c.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                ImageInfo info = new ImageInfo(c.getString(1), uri);
                // Images with a null bucket name all share one folder keyed by the empty string.
                String bucket = c.getString(2) == null ? "" : c.getString(2);
                ImageFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new ImageFolder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.images.add(info);
                all.images.add(info);
            }
        } catch (RuntimeException e) {
            // no permission or no media store: no folders
        }
        List<ImageFolder> result = new ArrayList<>();
        // With no images, not even the empty all-images folder is returned, so callers get an
        // empty list.
        if (!all.images.isEmpty()) {
            result.add(all);
            result.addAll(buckets.values());
        }
        return result;
    }

    public interface LoadCallback {
        void onLoaded(List<ImageFolder> folderList);
    }
}
