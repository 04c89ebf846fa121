/*
 * Abstract binding for a row with title, subtitle and action text views plus a stub for a lazily
 * inflated part. Its one bindable input is a click listener: each concrete subclass supplies the
 * setter, while the read side lives here.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateTextView;

public abstract class ClickableTextBinding extends ViewDataBinding {
  @NonNull
  public final StateTextView actionText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A proxy rather than a view, because the stubbed layout exists only after it is inflated.
   */
  @NonNull
  public final ViewStubProxy stubView;

  @NonNull
  public final AppCompatTextView subtitleText;

  protected View.OnClickListener clickListener;

  protected ClickableTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView subtitleText, ViewStubProxy stubView, ConstraintLayout rootLayout,
      AppCompatImageView arrowImage, AppCompatTextView heightText, AppCompatTextView titleText,
      StateTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.titleText = titleText;
    this.stubView = stubView;
    this.subtitleText = subtitleText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns whatever a subclass setter last stored in clickListener, or null before any listener
   * is set.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
