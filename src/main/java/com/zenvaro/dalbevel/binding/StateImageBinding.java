/*
 * Abstract data-binding base for a layout with a StateImageView, a mask view, a divider, title and
 * detail text, and several more text views. Its one bindable variable is a click listener, set by
 * the subclass's setClickListener and read back by getClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;

public abstract class StateImageBinding extends ViewDataBinding {
  @NonNull
  public final View maskView;

  @NonNull
  public final StateImageView stateImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView detailText;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Of the eleven views passed in, five are kept as fields: maskView, stateImage, titleText,
   * dividerView and detailText. The rest are reachable only through the root view.
   */
  protected StateImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View maskView, StateImageView stateImage, AppCompatTextView titleText, View dividerView,
      AppCompatTextView hintText, AppCompatTextView priceText,
      AppCompatTextView sizeText, AppCompatTextView sizeRight,
      AppCompatTextView detailText, AppCompatTextView priceRight,
      AppCompatTextView priceRightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maskView = maskView;
    this.stateImage = stateImage;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.detailText = detailText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the protected field, which is null if no listener has been stored.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
