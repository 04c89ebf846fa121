/*
 * Holds a horizontal row made of left and right sub-layouts, an icon and a label. Static factories
 * inflate the row without a parent.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LinearRowBinding extends ViewDataBinding {
    
    
    // views
    public final LinearLayout rootLayout;
    public final LinearLayout leftLayout;
    public final ImageView iconImage;
    public final LinearLayout rightLayout;
    public final TextView labelText;
    
    
    protected LinearRowBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout, LinearLayout leftLayout
            , ImageView iconImage, LinearLayout rightLayout
            , TextView labelText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        this.iconImage = iconImage;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
    }
    
    
    // static
    public static LinearRowBinding inflate(LayoutInflater layoutInflater) {
        // Uses the default binding component from DataBindingUtil, so a custom component set there
        // also applies to this row.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LinearRowBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with a null parent and attachToRoot false. The root's layout_ attributes
        // therefore have no parent to resolve against, and the caller must add the returned root
        // view to a container itself.
        return (LinearRowBinding)ViewDataBinding.inflateInternal(inflater, 2131493239, null, false, bindingComponent);
    }
    
}
