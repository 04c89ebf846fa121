/*
 * Adapts one LelinkServiceInfo row to its views. Each setter stores a device or the current
 * selection, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the object's lock and updates only the views whose inputs changed. The
 * name text depends on the device alone, while the icon's selected state depends on both device
 * and selection, so either setter refreshes the icon. Construction maps the views, tags the root
 * and marks everything dirty, so the first pass fills every view.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_cast_device as CastDeviceBinding, finding its views by id. nameText shows the
 * device's name; iconView is selected while the selected service is this device (same uid). Bit
 * 0x1 means the device changed, 0x2 the selection, 0x4 a full rebind.
 */
public class CastDeviceBindingImpl extends CastDeviceBinding {

  /**
   * Null because this layout has no included layouts; it is still passed to mapBindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array; the private constructor casts slots 1 to
   * 3 by these numbers, so the two must change together.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.icon_view, 2);
    sViewsWithIds.put(R.id.name_text, 3);
  }

  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with the
   * full-rebind bit.
   */
  private long mDirtyFlags = -1L;

  public CastDeviceBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the three id'd views plus slot 0, which is left for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CastDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: nothing observable is registered, which is why onFieldChange has nothing
    // to report.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]);
    // Tags the root view with this binding so DataBindingUtil can find the binding from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, dropping bits from earlier setters; the 0x4 bit alone is enough
      // because both checks in executeBindings include it.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero bit is a setter call or invalidateAll that no pass has consumed yet.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any other id and leaves the binding unchanged, so the caller knows the
    // variable is not used by this layout.
    boolean variableSet = true;
    if (BR.serviceInfo == variableId) {
      setServiceInfo((LelinkServiceInfo) variable);
    } else if (BR.selectedService == variableId) {
      setSelectedService((LelinkServiceInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setServiceInfo(@Nullable LelinkServiceInfo serviceInfo) {
    this.serviceInfo = serviceInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding hear of the change; requestRebind then schedules executeBindings
    // instead of updating views here.
    notifyPropertyChanged(BR.serviceInfo);
    super.requestRebind();
  }

  @Override
  public void setSelectedService(@Nullable LelinkServiceInfo selectedService) {
    this.selectedService = selectedService;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.selectedService);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under one lock means a setter called during the pass sets a fresh bit
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LelinkServiceInfo serviceInfo = this.serviceInfo;
    LelinkServiceInfo selectedService = this.selectedService;
    // Mask 0x5 is device changed or full rebind. After only setSelectedService the flags are 0x2:
    // 0x2 & 0x5 is 0, so the name is skipped, while 0x2 & 0x7 is 0x2, so the icon is still
    // updated.
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText,
          serviceInfo != null ? serviceInfo.getName() : null);
    }
    // Devices match by uid through TextUtils.equals, which also counts two null uids as equal.
    if ((dirtyFlags & 0x7L) != 0) {
      // A null device or selection leaves the icon unselected.
      this.iconView.setSelected(serviceInfo != null && selectedService != null
          && android.text.TextUtils.equals(serviceInfo.getUid(), selectedService.getUid()));
    }
  }
}
