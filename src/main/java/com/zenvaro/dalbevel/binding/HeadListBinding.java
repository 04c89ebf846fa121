package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

/**
 * Abstract binding for a layout with a header above a list. It exposes a title, subtitle, header
 * layout and RecyclerView, and it keeps a click handler that subclasses set through
 * setClickHandler.
 */
public abstract class HeadListBinding extends ViewDataBinding {
    protected View.OnClickListener clickHandler;
    public final AppCompatTextView titleText;
    public final StateHeadLayout headLayout;
    public final AppCompatTextView subtitleText;
    public final RecyclerView recyclerView;

    protected HeadListBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatTextView titleText, StateHeadLayout headLayout, AppCompatTextView subtitleText, RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.headLayout = headLayout;
        this.subtitleText = subtitleText;
        this.recyclerView = recyclerView;
    }

    public abstract void setClickHandler(View.OnClickListener ClickHandler);

  /**
   * Returns the protected field as is, which stays null until something assigns it.
   */
  @Nullable
  public View.OnClickListener getClickHandler() {
    return clickHandler;
  }
}
