/*
 * Abstract Data Binding holder for one cast-device row. It exposes the row's layout, icon and name
 * views. It also holds two Lelink service records, the one the row shows and the one currently
 * selected, and a concrete subclass implements the setters for both.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public abstract class CastDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Record for the device this row displays, held alongside selectedService so that both are
   * available to the binding.
   */
  protected LelinkServiceInfo serviceInfo;

  protected LelinkServiceInfo selectedService;

  protected CastDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageView iconView, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.nameText = nameText;
  }

  public abstract void setServiceInfo(@Nullable LelinkServiceInfo serviceInfo);

  public abstract void setSelectedService(@Nullable LelinkServiceInfo selectedService);
}
