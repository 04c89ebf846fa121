/*
 * Abstract binding for a tabbed screen that exposes an image view, a TabLayout and a ViewPager as
 * final fields. It declares no variables, so nothing is rebound from data and callers work on the
 * views directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvaro.widget.StateImageView;

public abstract class TabBinding extends ViewDataBinding {
    public final StateImageView imageView;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    protected TabBinding(Object bindingComponent, View root, int localFieldCount
        , StateImageView imageView, TabLayout tabLayout, AppCompatTextView titleView, ViewPager viewPager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
