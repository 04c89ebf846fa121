/*
 * Builds a ViewPager2 over the images held by ImageBrowser, with one full-screen ImageView page
 * per image. A page-change callback keeps a one-based counter in step with the current page. The
 * singleton's list and position are read only here in onCreate, so they must be set before the
 * activity starts. Each page loads its image by uri when there is one, and by path otherwise. A
 * tap on any page closes the screen.
 */
package com.zenvaro.imagebrowser;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvaro.dalbevel.R;
import com.zenvaro.imagepicker.bean.ImageInfo;

import java.util.List;

import lib.image.loader.ImageLoader;
import lib.image.loader.ImageRequestBuilder;

/**
 * ImageBrowser's screen: swipeable pages of its images, an "n/total" counter, tap to close.
 */
public class ImageBrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_browser_activity);
        List<ImageInfo> images = ImageBrowser.getInstance().getImages();
        ViewPager2 pager = findViewById(R.id.image_browser_pager);
        TextView indicator = findViewById(R.id.image_browser_indicator);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // supportFinishAfterTransition plays the shared-element return when the screen was
                // opened with one, and otherwise just finishes.
                view.setOnClickListener(v -> supportFinishAfterTransition());
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageInfo info = images.get(position);
                ImageView view = (ImageView) holder.itemView;
                // Recycled views keep their old transition name, so every other page is reset to
                // null. This leaves the name on the start page alone.
                ViewCompat.setTransitionName(view, position == ImageBrowser.getInstance().getPosition() ? ImageBrowser.TRANSITION_NAME : null);
                ImageRequestBuilder request = ImageLoader.create();
                if (info.uri != null) {
                    request.load(info.uri);
                } else {
                    request.loadPath(info.path);
                }
                request.into(view);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // Jumps without a scroll animation, so the start page is the first one shown.
        pager.setCurrentItem(ImageBrowser.getInstance().getPosition(), false);
        // The counter is set here as well as in the callback, with one-based numbers. For example,
        // start position 2 of 5 images reads "3/5".
        indicator.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }
}
