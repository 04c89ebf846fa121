/*
 * Holds a list screen with a floating action button, a back image, name, size and time texts and a
 * RecyclerView, plus one bindable click listener. Views are stored once in the constructor. A
 * subclass implements setClickListener, and getClickListener returns the protected field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.widget.StateConstraintLayout;

public abstract class FabListBinding extends ViewDataBinding {

  public final FloatingActionButton fab;
  public final AppCompatImageView backImage;
  public final TextView timeText;
  public final TextView sizeText;
  public final TextView nameText;
  public final RecyclerView recyclerView;
  public final StateConstraintLayout rootLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  protected FabListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, AppCompatImageView backImage, TextView timeText, TextView sizeText,
      TextView nameText, RecyclerView recyclerView, StateConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.backImage = backImage;
    this.timeText = timeText;
    this.sizeText = sizeText;
    this.nameText = nameText;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  public View.OnClickListener getClickListener() {
      return clickListener;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
