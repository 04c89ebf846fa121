/*
 * Activity that shows device images in a grid grouped by folder, lets the user pick some and
 * returns them as its result. onCreate reads the shared picker configuration, wires the grid
 * adapter, the folder drop-down and the buttons, then starts a folder loader whose callback fills
 * the drop-down and shows the first folder. The adapter reports each selection change to
 * updateConfirmState, which keeps selectedImages and the button states in step. Confirm, or a tap
 * in single-select mode, ends the activity with that list.
 */
package com.zenvaro.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.imagebrowser.ImageBrowser;
import com.zenvaro.imagepicker.bean.ImageFolder;
import com.zenvaro.imagepicker.bean.ImageInfo;
import com.zenvaro.imagepicker.view.ImageFolderView;

import picker.lib.core.ColorRes;
import picker.lib.core.IdRes;
import picker.lib.core.LayoutRes;
import picker.lib.core.PickerConfig;
import picker.lib.core.PickerManager;
import picker.lib.core.adapter.ImageAdapter;
import picker.lib.core.adapter.OnItemClickListener;
import picker.lib.core.loader.FolderLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Current selection; it starts as the configured list and is replaced by the adapter's list on
     * every selection change, so the click handlers read whatever the adapter last reported.
     */
    private ArrayList<ImageInfo> selectedImages;
    /**
     * Static, so it outlives this activity instance: the folder list opens by itself only on the
     * first non-empty load in the process.
     */
    public static boolean folderShown = false;
    private ImageView backButton;
    private LinearLayout bottomBar;
    private ImageView arrowView;
    private TextView folderName;
    private RecyclerView imageList;
    private TextView previewButton;
    private TextView confirmButton;
    private ImageAdapter adapter;
    private ImageFolderView folderView;
    private List<ImageFolder> folders;
    private View bottomDivider;
    private TextView emptyView;
    private boolean folderLoaded = false;

    private void selectFolder(int index) {
        ImageFolder folder = folders.get(index);
        folderName.setText("(" + folder.name + ")");
        adapter.setData(folder.images);
    }

    private void updateConfirmState(ArrayList<ImageInfo> selectImages) {
        selectedImages = selectImages;
        // -1 is the color int for opaque white; with no selection both buttons fall back to the
        // unselected text color.
        previewButton.setTextColor(selectImages.size() > 0 ? -1 : ContextCompat.getColor(this, ColorRes.textUnselected));
        confirmButton.setTextColor(selectImages.size() > 0 ? -1 : ContextCompat.getColor(this, ColorRes.textUnselected));
        confirmButton.setSelected(selectImages.size() > 0);
        // For example, three selected images show as "确认 (3)", while an empty selection shows the
        // bare label.
        confirmButton.setText(selectImages.size() > 0 ? ("确认 (" + selectImages.size() + ")") : "确认");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The caller reads the chosen images from the "selectImages" extra of the RESULT_OK
        // intent.
        data.putParcelableArrayListExtra("selectImages", selectedImages);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 旋转箭头以标示文件夹列表的展开状态
     */
    private void rotateArrow(boolean isOpen) {
        // Opening turns the arrow from 0 to 180 degrees about its own center, and closing turns it
        // back; fillAfter keeps the final angle once the 500 ms run ends.
        RotateAnimation rotateAnimation = new RotateAnimation(isOpen ? 0 : 180, isOpen ? 180 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.back) {
            finish();
        } else if (view.getId() == IdRes.confirm) {
            if (selectedImages.size() > 0) {
                finishWithResult();
            }
        } else if (view.getId() == IdRes.folderBar) {
            // folders stays null until the loader delivers a non-empty list, so taps before that,
            // or when there are no folders, are ignored.
            if (folders != null) {
                if (folderView.isExpanded()) {
                    folderView.hide();
                } else {
                    folderView.toggle();
                }
            }
        } else if (view.getId() == IdRes.preview) {
            if (selectedImages.size() > 0) {
                ImageBrowser imageBrowser = ImageBrowser.getInstance();
                imageBrowser.setImages(selectedImages);
                imageBrowser.setPosition(0);
                imageBrowser.start(ImagePickerActivity.this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityImagePicker);
        folderName = findViewById(IdRes.folderName);
        backButton = findViewById(IdRes.back);
        bottomBar = findViewById(IdRes.folderBar);
        arrowView = findViewById(IdRes.arrow);
        imageList = findViewById(IdRes.recyclerView);
        previewButton = findViewById(IdRes.preview);
        confirmButton = findViewById(IdRes.confirm);
        folderView = findViewById(IdRes.folderView);
        bottomDivider = findViewById(IdRes.divider);
        emptyView = findViewById(IdRes.empty);

        PickerConfig pickerConfig = PickerManager.getInstance().getConfig();
        // Without a configuration nothing can be set up, so the activity shows an error toast,
        // finishes and returns before any listener or loader is created.
        if (pickerConfig == null) {
            Toast.makeText(this.getApplicationContext(), "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        selectedImages = pickerConfig.selectedImages;
        // A missing configured selection becomes an empty list, so the size checks in the click
        // handlers never see null.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // 配置
        bottomDivider.setVisibility(pickerConfig.isSingleSelect() ? View.GONE : View.VISIBLE);
        previewButton.setVisibility(pickerConfig.showPreview ? View.VISIBLE : View.GONE);

        imageList.setLayoutManager(new GridLayoutManager(this, pickerConfig.spanCount));
        // The adapter receives selectedImages as its initial selection; the images for the grid
        // are supplied later through selectFolder.
        adapter = new ImageAdapter(null, selectedImages, new ImageAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(ArrayList<ImageInfo> selectImages) {
                updateConfirmState(selectImages);
            }
        });
        imageList.setAdapter(adapter);
        // Leaves a 2 px gap around each cell of the grid.
        imageList.addItemDecoration(new SpaceItemDecoration(2));

        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override //大图显示点击事件
            public void onItemClick(View view, int position) {
                // In single-select mode a tap adds the image and returns at once instead of
                // opening the browser.
                if (PickerManager.getInstance().getConfig().isSingleSelect()) {
                    selectedImages.add(adapter.getItem(position));
                    finishWithResult();
                    return;
                }
                ArrayList<ImageInfo> images = new ArrayList<>();
                images.add(adapter.getItem(position));
                ImageBrowser imageBrowser = ImageBrowser.getInstance();
                imageBrowser.setImages(images);
                imageBrowser.setPosition(0);
                // Otherwise the tapped image alone is opened in the browser, passing the cell's
                // image view for the transition.
                imageBrowser.startWithTransition(ImagePickerActivity.this, view.findViewById(IdRes.image));
            }
        });

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        folderView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                selectFolder(position);
                folderView.hide();
            }
        });

        folderView.setOnFolderViewAnimListener(new ImageFolderView.OnFolderViewAnimListener() {

            @Override
            public void onFolderAnimated(boolean isOpen) {
                // Called when the drop-down starts opening or closing, so the arrow turns while
                // the list slides.
                rotateArrow(isOpen);
            }
        });

        //文件夹数据加载
        new FolderLoader(this, new FolderLoader.LoadCallback() {
            @Override
            public void onLoaded(List<ImageFolder> folderList) {
                // Only the first delivery from the loader is applied and any later callback is
                // ignored, so filling the folder list and the automatic opening happen once per
                // activity.
                if (!folderLoaded) {
                    folderLoaded = true;
                    if (folderList.size() > 0) {
                        folders = folderList;
                        folderView.setData(folderList);//设置数据
                        // The first folder is shown by default; folders must already be set here
                        // because selectFolder reads it.
                        selectFolder(0);
                        if (!folderShown) {
                            folderShown = true;
                            folderView.toggle();
                        }
                    } else {
                        // With no folders the empty view appears and the optional callback from
                        // the configuration runs; folders stays null, so the folder bar stays
                        // inert.
                        emptyView.setVisibility(View.VISIBLE);
                        if (PickerManager.getInstance().getConfig().emptyCallback != null) {
                            PickerManager.getInstance().getConfig().emptyCallback.run();
                        }
                    }
                }
            }
        }).load();
    }
}
