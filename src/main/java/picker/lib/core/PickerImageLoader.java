package picker.lib.core;

import android.widget.ImageView;

import com.zenvaro.imagepicker.bean.ImageFolder;
import com.zenvaro.imagepicker.bean.ImageInfo;

/**
 * How the picker shows a thumbnail: item into view; folder is the folder whose cover it is, or
 * null for a grid cell.
 */
public interface PickerImageLoader {
    void load(ImageView view, ImageInfo item, ImageFolder folder);
}
