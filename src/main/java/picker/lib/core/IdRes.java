/*
 * Collects the picker's view ids as constants so its classes reference them from one place.
 */
package picker.lib.core;

import com.zenvaro.dalbevel.R;

/**
 * View ids of the picker's layouts.
 */
public final class IdRes {
    public static final int back = R.id.picker_back;
    public static final int confirm = R.id.picker_confirm;
    public static final int folderBar = R.id.picker_folder_bar;
    public static final int folderName = R.id.picker_folder_name;
    public static final int arrow = R.id.picker_arrow;
    public static final int recyclerView = R.id.picker_recycler_view;
    public static final int preview = R.id.picker_preview;
    public static final int folderView = R.id.picker_folder_view;
    public static final int divider = R.id.picker_divider;
    public static final int empty = R.id.picker_empty;
    public static final int overlay = R.id.picker_overlay;
    /**
     * image is looked up by both adapters' holders, check by ImageAdapter, and name and count by
     * FolderAdapter.
     */
    public static final int image = R.id.picker_image;
    public static final int check = R.id.picker_check;
    public static final int name = R.id.picker_name;
    public static final int count = R.id.picker_count;

    private IdRes() {
    }
}
