/*
 * Abstract binding for an item with two image-and-text pairs and a divider. It stores the pairs
 * and the divider as final fields and leaves the click handler to subclasses through
 * setClickHandler.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

public abstract class StateItemBinding2 extends ViewDataBinding {
    /**
     * Protected and without a getter here, so only subclasses read it.
     */
    protected View.OnClickListener clickHandler;
    public final StateImageView firstImage;
    public final StateTextView firstText;
    public final StateImageView secondImage;
    public final StateTextView secondText;
    public final View divider;

    protected StateItemBinding2(Object bindingComponent, View root, int localFieldCount
        , StateImageView firstImage, StateTextView firstText, StateImageView secondImage, StateTextView secondText
        , AppCompatImageView iconImage, AppCompatTextView nameText, View divider, AppCompatTextView arrowText, AppCompatTextView tagText
        , AppCompatTextView hintText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondImage = secondImage;
        this.secondText = secondText;
        this.divider = divider;
    }

    public abstract void setClickHandler(View.OnClickListener ClickHandler);
}
