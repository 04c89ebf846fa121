/*
 * Abstract binding for a banner row with an image and a title, fed by a MutableLiveData of
 * AppBanner rather than a plain value. setBanner is left to a subclass, and getBanner returns
 * whatever was last stored.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalbevel.model.AppBanner;

public abstract class BannerItemBinding extends ViewDataBinding {
  public final ShapeableImageView imageView;

  public final AppCompatTextView titleText;

  /**
   * Holds the LiveData wrapper, not its value, and is never assigned in this class.
   */
  protected MutableLiveData<AppBanner> mBanner;

  protected BannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imageView, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
  }

  public abstract void setBanner(MutableLiveData<AppBanner> banner);

  /**
   * Returns null until a subclass's setBanner stores a LiveData.
   */
  public MutableLiveData<AppBanner> getBanner() {
    return mBanner;
  }
}
