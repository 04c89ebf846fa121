/*
 * Holds a title and a subtitle TextView. A concrete subclass supplies both views, which stay fixed
 * for the binding's life.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SpaceTextBinding extends ViewDataBinding {
    
    
    // views
    public final TextView subtitleText;
    public final TextView titleText;
    
    
    protected SpaceTextBinding(Object bindingComponent, View root, int localFieldCount
            , TextView subtitleText, Space mboundView0
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
    
}
