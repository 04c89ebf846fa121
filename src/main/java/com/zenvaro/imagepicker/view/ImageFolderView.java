/*
 * Drop-down panel that slides a folder list down from above, with a tappable overlay behind it.
 * setData sizes the list to whole rows, capped at two thirds of the screen, and installs the
 * adapter. toggle, hide and taps on the overlay all run animateFolder, which sets the expanded
 * flag at once, notifies the animation listener and shows or hides the overlay when the slide
 * ends. setOnItemClickListener must be called before setData, because setData hands the stored
 * listener to the new adapter.
 */
package com.zenvaro.imagepicker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.imagepicker.bean.ImageFolder;

import picker.lib.core.IdRes;
import picker.lib.core.LayoutRes;
import picker.lib.core.adapter.FolderAdapter;
import picker.lib.core.adapter.OnItemClickListener;

import java.util.List;

public class ImageFolderView extends LinearLayout implements View.OnClickListener {
    private View overlay;
    private Context context;
    private RecyclerView folderList;
    private FolderAdapter folderAdapter;
    private boolean expanded = false;
    private OnItemClickListener itemClickListener;
    private int folderHeight;
    private OnFolderViewAnimListener animListener;
    private boolean animating = false;

    public ImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private int dpToPx(Context context, float dp) {
        // Scales dp by densityDpi / 160 and rounds; for example, 80 dp at 480 dpi gives 240 px.
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    private int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    private void animateFolder(boolean expand) {
        animating = true;
        // expanded changes when the animation starts, so isExpanded reports the target state while
        // the list is still sliding.
        expanded = expand;
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderList, "translationY",
                new float[]{expand ? -folderHeight : 0, expand ? 0 : -folderHeight}).setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When expanding, toggle has already made the overlay visible; when collapsing,
                // the overlay is hidden only after the list has slid away.
                overlay.setVisibility(expand ? View.VISIBLE : View.GONE);
                animating = false;
            }
        });
        animator.start();

        if (animListener != null) {
            animListener.onFolderAnimated(expand);
        }
    }

    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.imageFolderView, this);
        findViews();
    }

    private void findViews() {
        overlay = findViewById(IdRes.overlay);
        folderList = findViewById(IdRes.recyclerView);
        overlay.setOnClickListener(this);
    }

    public void hide() {
        animating = false;
        animateFolder(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        // A tap during any animation is treated as a request to close.
        if (animating || expanded) {
            hide();
        } else {
            overlay.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            animateFolder(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.overlay) {
            hide();
        }
    }

    public void setData(List<ImageFolder> folders) {
        int screenHeight = getScreenHeight(context);
        int folderItemHeight = dpToPx(context, 80);//每个文件夹Item的高度
        // Whole 80 dp rows, capped at two thirds of the screen: with a 2400 px screen and 240 px
        // rows the cap is 1600 / 240 = 6 rows, so 4 folders give 960 px and 10 folders give 1440
        // px.
        folderHeight = Math.min(folders.size(), (int) (screenHeight / 3.0f * 2.0f) / folderItemHeight) * folderItemHeight;
        ViewGroup.LayoutParams layoutParams = folderList.getLayoutParams();
        layoutParams.height = folderHeight;
        folderList.setLayoutParams(layoutParams);
        folderAdapter = new FolderAdapter(folders);
        folderList.setAdapter(folderAdapter);
        // Uses the listener stored at this moment; a listener set after this call does not reach
        // this adapter.
        folderAdapter.setOnItemClickListener(itemClickListener);
    }

    public void setOnFolderViewAnimListener(OnFolderViewAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnFolderViewAnimListener {

        void onFolderAnimated(boolean isOpen);
    }

}
