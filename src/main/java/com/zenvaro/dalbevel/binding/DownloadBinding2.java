/*
 * Abstract base for a download screen binding that keeps twelve of the views it receives as final
 * public fields and holds two variables, a DownloadViewModel and a click listener. A subclass maps
 * the views, passes them to the constructor in parameter order and implements both abstract
 * setters. The getters only read mViewModel and mClickListener, so each returns null until the
 * matching setter has written its field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.download.DownloadViewModel;

public abstract class DownloadBinding2 extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final StateTextView stateTextView;
    @NonNull
    public final StateHeadLayout headLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatTextView nameView;
    @NonNull
    public final AppCompatTextView timeView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView countView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final StateTextView actionTextView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final View footerView;
    /**
     * Set by the subclass's setViewModel; getViewModel returns this same reference.
     */
    protected DownloadViewModel mViewModel;
    /**
     * Set by the subclass's setClickListener; null means no listener has been given yet.
     */
    protected View.OnClickListener mClickListener;
    /**
     * Arguments are positional, and several share a type (AppCompatTextView, StateTextView,
     * AppCompatImageView), so two swapped views of one type compile but bind to the wrong field.
     */
    protected DownloadBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , StateTextView stateTextView
        , StateHeadLayout headLayout
        , View dividerView
        , AppCompatTextView nameView
        , AppCompatTextView timeView
        , AppCompatImageView iconView
        , AppCompatImageView extraImageView
        , ConstraintLayout extraLayout
        , AppCompatTextView countView
        , RecyclerView recyclerView
        , StateTextView actionTextView
        , AppCompatTextView statusView
        , View footerView
    ) {
        // Must come first under Java rules; ViewDataBinding keeps the component, root and
        // observed-field count before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.stateTextView = stateTextView;
        this.headLayout = headLayout;
        this.dividerView = dividerView;
        this.nameView = nameView;
        this.timeView = timeView;
        this.iconView = iconView;
        this.countView = countView;
        this.recyclerView = recyclerView;
        this.actionTextView = actionTextView;
        this.statusView = statusView;
        this.footerView = footerView;
    }
    /**
     * Accepts null; an implementation has to assign mViewModel for getViewModel to return the new
     * model.
     */
    public abstract void setViewModel(@Nullable DownloadViewModel ViewModel);
    /**
     * The abstract declaration fixes only the signature; which views get the listener is up to the
     * subclass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

  @Nullable
  public DownloadViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
