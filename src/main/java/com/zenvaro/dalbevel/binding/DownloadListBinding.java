/*
 * Abstract Data Binding holder for a download list section with title and subtitle texts, a
 * StateHeadLayout header and a RecyclerView. It also holds a click listener that a concrete
 * subclass's setClickListener assigns.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public abstract class DownloadListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final StateHeadLayout headLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView titleText;

  protected android.view.View.OnClickListener clickListener;

  /**
   * The title arrives before the list, unlike the field order; each view is assigned by name.
   */
  protected DownloadListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView subtitleText, StateHeadLayout headLayout, AppCompatTextView titleText,
      RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.headLayout = headLayout;
    this.listView = listView;
    this.titleText = titleText;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    // Returns the protected field as stored, which is null when no listener has been assigned.
    return clickListener;
  }
}
