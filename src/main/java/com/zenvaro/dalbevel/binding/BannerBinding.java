/*
 * Holds the two views of a layout that pairs a BannerViewPager with a text view. A concrete
 * subclass finds both views and passes them in, and they stay fixed for the binding's life.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zhpan.bannerview.BannerViewPager;

public abstract class BannerBinding extends ViewDataBinding {
    
    
    // views
    public final BannerViewPager bannerPager;
    public final AppCompatTextView indexText;
    
    
    protected BannerBinding(Object bindingComponent, View root, int localFieldCount
            , BannerViewPager bannerPager, AppCompatTextView indexText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.bannerPager = bannerPager;
        this.indexText = indexText;
    }
    
}
