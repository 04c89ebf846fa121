/*
 * Base type of the downloaded-lessons edit binding. It exposes each view of the layout as a public
 * final field, set once in the constructor, and keeps a click listener and a DownloadViewModel
 * that a subclass stores when its setters run. Screens read views through these fields and pass
 * variables through the two abstract setters. The getters return whatever those setters last
 * stored, and null until then.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.download.DownloadViewModel;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;

/**
 * The edit screen of downloaded lessons: a head bar, a select-all toolbar and the list.
 */
public abstract class AbstractDownloadBinding extends ViewDataBinding {
  public final StateTextView statusText;

  public final StateHeadLayout headLayout;

  public final View divider;

  public final ConstraintLayout toolbar;

  public final RecyclerView recyclerView;

  public final AppCompatImageView selectIcon;

  public final StateTextView headTitle;

  public final AppCompatTextView toolbarTitle;

  public final View bottomLine;

  @Nullable
  protected View.OnClickListener mClickListener;

  @Nullable
  protected DownloadViewModel mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which tracks that many observable fields.
   * The implementing subclass supplies the views in the layout's order.
   */
  protected AbstractDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount, StateTextView statusText, StateHeadLayout headLayout, View divider, ConstraintLayout toolbar, RecyclerView recyclerView, AppCompatImageView selectIcon, StateTextView headTitle, AppCompatTextView toolbarTitle, View bottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusText = statusText;
    this.headLayout = headLayout;
    this.divider = divider;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.selectIcon = selectIcon;
    this.headTitle = headTitle;
    this.toolbarTitle = toolbarTitle;
    this.bottomLine = bottomLine;
  }

  /**
   * An implementation must store the value in mClickListener, which getClickListener returns.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable DownloadViewModel viewModel);

  @Nullable
  public DownloadViewModel getViewModel() {
    return mViewModel;
  }
}
