/*
 * Declares the five views of the scan-check row and the ways to get a binding for it. inflate
 * builds the layout through data binding with the default component, and bind attaches to a view
 * that is already inflated. The fields are set once, by the subclass constructor, from the mapped
 * view slots.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * A checkable row of the scan result: icon, two texts and dividers.
 */
public abstract class ItemScanCheckBinding extends ViewDataBinding {
  public final AppCompatImageView iconImage;

  public final AppCompatTextView primaryText;

  public final AppCompatTextView secondaryText;

  public final View topDivider;

  public final View bottomDivider;

  protected ItemScanCheckBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView iconImage, AppCompatTextView primaryText, AppCompatTextView secondaryText, View topDivider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public static ItemScanCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id fixes which layout is inflated. As with LayoutInflater, the row is added to
    // root only when attachToRoot is true.
    return ViewDataBinding.<ItemScanCheckBinding>inflateInternal(inflater, R.layout.item_scan_check, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemScanCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached row, so its layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  public static ItemScanCheckBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
