/*
 * Holds a title text, a link text, an icon image, and a ViewStubProxy for the head layout. The
 * head comes from a ViewStub, so its view exists only after the stub has been inflated; until then
 * the proxy gives access to the stub itself.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleImageBinding extends ViewDataBinding {

  public final androidx.databinding.ViewStubProxy headLayout;

  public final AppCompatImageView iconImage;

  public final TextView linkText;

  public final TextView titleText;

  protected TitleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.databinding.ViewStubProxy headLayout, AppCompatImageView iconImage, TextView linkText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.iconImage = iconImage;
    this.linkText = linkText;
    this.titleText = titleText;
  }
}
