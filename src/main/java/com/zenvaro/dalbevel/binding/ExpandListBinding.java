/*
 * Abstract base binding for an expandable list layout, holding six view references and no
 * variables. The constructor forwards component, root and local field count to ViewDataBinding,
 * then stores the views it keeps. With no setters declared, a subclass only has to map the views
 * and run the library's rebind cycle.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.widget.expandrecyclerview.ExpandableRecyclerView;

public abstract class ExpandListBinding extends ViewDataBinding {
    @NonNull
    public final ExpandableRecyclerView listView;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final StateImageView iconView;
    @NonNull
    public final StateTextView nameView;
    @NonNull
    public final AppCompatTextView timeView;
    /**
     * Arguments are positional, and the two ConstraintLayout and two AppCompatTextView parameters
     * share types, so swapping a pair compiles but binds the wrong view to container or timeView.
     */
    protected ExpandListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout extraLayout
        , ExpandableRecyclerView listView
        , AppCompatTextView extraTextView
        , View divider
        , ConstraintLayout container
        , StateImageView iconView
        , StateTextView nameView
        , AppCompatTextView timeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.divider = divider;
        this.container = container;
        this.iconView = iconView;
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
