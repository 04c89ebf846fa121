/*
 * Holds the views of a paged screen: a MagicIndicator over a ViewPager2, back and share icons, a
 * title and a status-bar view. A concrete subclass supplies the six views and implements
 * setClickListener. The getter returns the protected clickListener field, which is null until
 * assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.StatusBarView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class IndicatorPagerBinding extends ViewDataBinding {
    
    
    // views
    public final AppCompatImageView backIcon;
    public final AppCompatTextView titleText;
    public final StateImageView shareIcon;
    public final StatusBarView statusBar;
    public final MagicIndicator indicator;
    public final ViewPager2 pager;
    
    // listeners
    protected View.OnClickListener clickListener;
    
    
    /**
     * Every argument here has a different type, so a subclass call with the wrong order fails to
     * compile rather than binding the wrong view.
     */
    protected IndicatorPagerBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView backIcon, AppCompatTextView titleText
            , StateImageView shareIcon, StatusBarView statusBar
            , MagicIndicator indicator, ViewPager2 pager
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.shareIcon = shareIcon;
        this.statusBar = statusBar;
        this.indicator = indicator;
        this.pager = pager;
    }
    
    
    public View.OnClickListener getClickListener() {
    
    
        return clickListener;
    
    
    }

    
    
    public abstract void setClickListener(View.OnClickListener clickListener);
    
}
