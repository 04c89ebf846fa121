/*
 * Abstract Data Binding holder for a row with a Lottie animation, three text views and a click
 * listener. The listener field is protected and has no getter here, and setClickListener is left
 * abstract.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieItemBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView titleText;

  protected android.view.View.OnClickListener clickListener;

  /**
   * View arguments come in an order that differs from the field order, so each is assigned by
   * name.
   */
  protected LottieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView subtitleText, AppCompatTextView countText, LottieAnimationView lottieView,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.titleText = titleText;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
