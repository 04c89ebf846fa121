/*
 * Keeps the images and the start position in one process-wide instance that ImageBrowserActivity
 * reads in onCreate. setImages and setPosition therefore have to be called before start or
 * startWithTransition.
 */
package com.zenvaro.imagebrowser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens images full screen, one page each, starting at the given position.
 */
public class ImageBrowser {
    /**
     * The shared-element name. The activity gives it only to the page at the start position, so
     * the transition lands on that page.
     */
    static final String TRANSITION_NAME = "image_browser_image";
    private static final ImageBrowser INSTANCE = new ImageBrowser();

    private List<ImageInfo> images = new ArrayList<>();
    private int position;

    public static ImageBrowser getInstance() {
        return INSTANCE;
    }

    public void setImages(List<ImageInfo> images) {
        // Copies the list so that later changes by the caller do not reach the pager. Null becomes
        // an empty list.
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void start(Activity activity) {
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class));
    }

    /** As start, with the shared view growing into the first page. */
    public void startWithTransition(Activity activity, View sharedView) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, TRANSITION_NAME);
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class), options.toBundle());
    }
}
