/*
 * Abstract binding for a layout with a single AppCompatTextView, titleText, stored from the
 * constructor; it declares no variables, so there is nothing to set before binding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleOnlyBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;

    protected TitleOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }


}
