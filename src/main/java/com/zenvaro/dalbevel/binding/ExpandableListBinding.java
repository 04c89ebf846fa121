/*
 * Abstract data-binding base for a list screen built on an ExpandableRecyclerView inside a
 * StateConstraintLayout. It also holds title, subtitle and empty-state text views, a back image
 * and an add button. Its one bindable variable is a click listener, set by the subclass's
 * setClickListener and read back with getClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.expandrecyclerview.ExpandableRecyclerView;

public abstract class ExpandableListBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ExpandableRecyclerView expandList;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Calls the ViewDataBinding constructor first, then stores each view in its public field.
   */
  protected ExpandableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton addButton, AppCompatImageView backImage,
      TextView titleText, TextView subtitleText, TextView top,
      ExpandableRecyclerView expandList, StateConstraintLayout stateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.backImage = backImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    // The text view passed as top is the one exposed as emptyText, so callers must use emptyText
    // to reach it.
    this.emptyText = top;
    this.expandList = expandList;
    this.stateLayout = stateLayout;
  }

  /**
   * Returns the protected field directly, which is null if no listener has been stored.
   */
  public View.OnClickListener getClickListener() {

      return clickListener;

  }


  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
