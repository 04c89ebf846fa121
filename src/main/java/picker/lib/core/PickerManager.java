package picker.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zenvaro.imagepicker.activity.ImagePickerActivity;
import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the image picker with its settings and reads its result: the chosen images come back as
 * the "selectImages" extra of the result intent.
 */
public class PickerManager {
    public static final String EXTRA_SELECT_IMAGES = "selectImages";

    private static final PickerManager INSTANCE = new PickerManager();
    private static PickerImageLoader imageLoader;
    private PickerConfig config;
    private PickerConfig pending = new PickerConfig();

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    public static void setImageLoader(PickerImageLoader loader) {
        imageLoader = loader;
    }

    public static PickerImageLoader getImageLoader() {
        return imageLoader;
    }

    /** The settings of the running picker, or null when none was started. */
    public PickerConfig getConfig() {
        return config;
    }

    public PickerManager setMaxCount(int maxCount) {
        pending.maxCount = maxCount;
        return this;
    }

    public PickerManager setSpanCount(int spanCount) {
        pending.spanCount = spanCount;
        return this;
    }

    public PickerManager setShowCamera(boolean showCamera) {
        pending.showCamera = showCamera;
        return this;
    }

    public PickerManager setShowPreview(boolean showPreview) {
        pending.showPreview = showPreview;
        return this;
    }

    public PickerManager setOverLimitCallback(Runnable callback) {
        pending.overLimitCallback = callback;
        return this;
    }

    public PickerManager setEmptyCallback(Runnable callback) {
        pending.emptyCallback = callback;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(prepare(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(prepare(fragment.requireContext()), requestCode);
    }

    /** The settings made so far become the running config; the next run starts from defaults. */
    private Intent prepare(android.content.Context context) {
        config = pending;
        pending = new PickerConfig();
        return new Intent(context, ImagePickerActivity.class);
    }

    /** The chosen images' uris, in the order they were picked (empty when none). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ArrayList<ImageInfo> images = data == null ? null : data.getParcelableArrayListExtra(EXTRA_SELECT_IMAGES);
        if (images != null) {
            for (ImageInfo image : images) {
                uris.add(image.uri);
            }
        }
        return uris;
    }

    public static List<Uri> getResultUris(Intent data) {
        return obtainResult(data);
    }

    public static List<Uri> getResults(Intent data) {
        return obtainResult(data);
    }
}
