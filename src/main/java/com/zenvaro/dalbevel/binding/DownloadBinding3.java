/*
 * Holds the views of a download screen layout, plus slots for a DownloadViewModel and a click
 * listener. A concrete subclass passes ten views to the constructor and implements the two
 * setters. getClickListener and getViewModel only read back the protected fields, so they return
 * null until something assigns them. The view fields are final and never change after
 * construction.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.download.DownloadViewModel;

public abstract class DownloadBinding3 extends ViewDataBinding {
    
    
    // views
    public final StateTextView actionText;
    public final StateHeadLayout headLayout;
    public final View divider;
    public final MotionLayout motionLayout;
    public final RecyclerView recyclerView;
    public final AppCompatImageView iconView;
    public final StateTextView statusText;
    public final AppCompatTextView titleText;
    public final StateConstraintLayout contentLayout;
    public final View footerDivider;
    
    // variables
    protected DownloadViewModel viewModel;
    
    // listeners
    protected View.OnClickListener clickListener;
    
    
    /**
     * Each view argument goes into the field of the same name. Several arguments share a type (two
     * StateTextViews and two plain Views), so swapping them still compiles; the order here must
     * match the subclass's call exactly.
     */
    protected DownloadBinding3(Object bindingComponent, View root, int localFieldCount
            , StateTextView actionText
            , StateHeadLayout headLayout, View divider
            , MotionLayout motionLayout, RecyclerView recyclerView
            , AppCompatImageView iconView, StateTextView statusText
            , AppCompatTextView titleText, StateConstraintLayout contentLayout
            , View footerDivider
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.actionText = actionText;
        this.headLayout = headLayout;
        this.divider = divider;
        this.motionLayout = motionLayout;
        this.recyclerView = recyclerView;
        this.iconView = iconView;
        this.statusText = statusText;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.footerDivider = footerDivider;
    }
    
    
    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setViewModel(DownloadViewModel viewModel);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public DownloadViewModel getViewModel() {
        return viewModel;
    }
    
}
