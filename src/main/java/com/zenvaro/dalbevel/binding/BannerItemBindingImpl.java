/*
 * Shows one banner held in a LiveData: the image goes through ImageLoader into imageView and the
 * button text goes into titleText. setBanner stores the LiveData and marks it dirty.
 * executeBindings then registers it in slot 0, so each later value it posts sets 0x1 through
 * onFieldChange and rebinds both views. A null LiveData or a null value clears the text and passes
 * null as the URL.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.dalbevel.model.AppBanner;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

import lib.image.loader.ImageLoader;

/**
 * Binds layout/banner_item as BannerItemBinding, finding its views by id: the banner's image
 * (through the app's image loader) and its button text. The banner LiveData is observed in slot 0,
 * so the dialog's countdown reaches the button.
 */
public class BannerItemBindingImpl extends BannerItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view, 1);
    sViewsWithIds.put(R.id.titleText, 2);
  }

  /**
   * Bits are 0x1 banner (replaced or its value changed) and 0x2 everything.
   */
  private long mDirtyFlags = -1L;

  public BannerItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BannerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, for the banner LiveData.
    super(bindingComponent, root, 1
        , (ShapeableImageView) bindings[1]
        , (AppCompatTextView) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.banner == variableId) {
      // A value that is not a MutableLiveData makes this cast throw.
      setBanner((MutableLiveData<AppBanner>) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBanner(@Nullable MutableLiveData<AppBanner> banner) {
    this.mBanner = banner;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.banner);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the banner LiveData, and any value it posts re-marks the banner bit.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<AppBanner> banner = mBanner;
    // 0x3 means the banner was set, its value changed, or a full rebind.
    if ((dirtyFlags & 0x3L) != 0) {
      // Registration happens here rather than in setBanner, so the observed LiveData is always the
      // one this pass reads. Passing null drops the observer.
      updateLiveDataRegistration(0, banner);
      AppBanner bannerValue = banner != null ? banner.getValue() : null;
      // A new loader is created on each pass; when there is no banner or no value, null is passed
      // as the URL.
      ImageLoader.create().load(bannerValue != null ? bannerValue.getBannerImageUrl() : null).into(imageView);
      TextViewBindingAdapter.setText(titleText, bannerValue != null ? bannerValue.getButtonText() : null);
    }
  }
}
