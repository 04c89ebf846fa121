/*
 * Layout ids as constants; ImageAdapter inflates imageItem and FolderAdapter inflates folderItem
 * for their rows.
 */
package picker.lib.core;

import com.zenvaro.dalbevel.R;

/**
 * The picker's layouts.
 */
public final class LayoutRes {
    public static final int activityImagePicker = R.layout.picker_activity_image_picker;
    public static final int imageFolderView = R.layout.picker_image_folder_view;
    public static final int imageItem = R.layout.picker_image_item;
    public static final int folderItem = R.layout.picker_folder_item;

    private LayoutRes() {
    }
}
