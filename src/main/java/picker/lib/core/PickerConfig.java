package picker.lib.core;

import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.ArrayList;

/**
 * The settings of one picker run, read by ImagePickerActivity and its adapters.
 */
public class PickerConfig {
    public int maxCount = 9;
    public int spanCount = 4;
    public boolean showCamera;
    public boolean showPreview = true;
    public ArrayList<ImageInfo> selectedImages;
    /** Runs when the device has no images. */
    public Runnable emptyCallback;
    /** Runs when a pick would go over maxCount. */
    public Runnable overLimitCallback;

    /** One image at most: a tap picks it and returns. */
    public boolean isSingleSelect() {
        return maxCount <= 1;
    }
}
