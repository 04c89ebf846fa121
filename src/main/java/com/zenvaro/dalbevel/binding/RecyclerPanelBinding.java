/*
 * Abstract Data Binding holder for a panel with a root ConstraintLayout, an icon and a
 * MaxRecyclerView, plus a click listener. A concrete subclass implements its setter, while
 * getClickListener returns the stored field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.MaxRecyclerView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final MaxRecyclerView recyclerView;

  protected android.view.View.OnClickListener clickListener;

  /**
   * A title text view is also received, but only the root, icon and list are kept as fields,
   * assigned by name because the argument order differs.
   */
  protected RecyclerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, MaxRecyclerView recyclerView, ConstraintLayout rootLayout,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return clickListener;
  }
}
