/*
 * Holds a list row with an icon, two text lines and top and bottom dividers, and offers static
 * factories that inflate its layout. inflate forwards to inflateWithComponent with the app-wide
 * default component. inflateWithComponent hands the layout resource to
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding2 extends ViewDataBinding {
    
    
    // views
    public final AppCompatImageView iconImage;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final View topDivider;
    public final View bottomDivider;
    
    
    protected ItemBinding2(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView iconImage, ConstraintLayout mboundView0
            , View topDivider, View bottomDivider
            , AppCompatTextView primaryText, AppCompatTextView secondaryText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
    
    
    // static
    public static ItemBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // With attachToRoot true the new root is added to viewGroup; with false, viewGroup only
        // supplies layout params. The component is whatever DataBindingUtil.setDefaultComponent
        // last set, or null.
        return inflateWithComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ItemBinding2 inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        // The cast succeeds only if that layout resource produces a binding of this type;
        // otherwise it throws ClassCastException.
        return (ItemBinding2)ViewDataBinding.inflateInternal(layoutInflater, 2131493165, viewGroup, attachToRoot, bindingComponent);
    }
    
}
