/*
 * Abstract data-binding base for a layout with left and right LinearLayouts and a bindable click
 * listener. The listener is set through the abstract setter and read back through
 * getClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DualLinearBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Calls the ViewDataBinding constructor first, then keeps both layouts as public fields.
   */
  protected DualLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView leftImage, LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the protected field, which is null if none has been stored.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
