/*
 * Holds the views of a toggle row: a title, a left icon, a value text, an action layout and their
 * container. It also declares an ObservableBoolean checked variable and a click listener slot. A
 * concrete subclass supplies the views and implements both setters. The getters return the
 * protected fields, which are null until assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateTextView;

public abstract class ToggleBinding extends ViewDataBinding {
    
    
    // views
    public final StateTextView titleText;
    public final AppCompatImageView leftIcon;
    public final AppCompatTextView valueText;
    public final ConstraintLayout container;
    public final LinearLayout actionLayout;
    /** The guide's whole panel, under the name the level switch guide reads: the layout's root, whose child is container. */
    public final View switchLevelLl;
    
    // variables
    protected ObservableBoolean checked;
    
    // listeners
    protected View.OnClickListener clickListener;
    
    
    protected ToggleBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView arrowRight, StateTextView titleText
            , AppCompatImageView leftIcon, AppCompatTextView valueText
            , ConstraintLayout container, AppCompatImageView statusIcon
            , LinearLayout actionLayout
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.valueText = valueText;
        this.container = container;
        this.actionLayout = actionLayout;
        // This is the root passed to the ViewDataBinding constructor, not one of the view
        // arguments, so it is the same object getRoot() returns.
        this.switchLevelLl = root;
    }
    
    
    public ObservableBoolean getChecked() {
    
    
        // Returns the observable object itself; its current state comes from get(), which is false
        // on a newly created ObservableBoolean.
        return checked;
    
    
    }

    
    
    public abstract void setChecked(ObservableBoolean checked);

    public View.OnClickListener getClickListener() {

        return clickListener;

    }


    public abstract void setClickListener(View.OnClickListener clickListener);
    
}
