/*
 * Toggles the tab strip from an observed boolean. setExpanded registers it in slot 0, so replacing
 * the object and changing its value both mark bit 0x1 and request a pass. The pass derives one
 * visibility from the flag, applies it to the indicator and the line view, and picks the root
 * background from it. The view pager and root layout are only exposed as fields.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds layout/magic_tab as MagicTabBinding, finding its views by id. While expanded (the HD
 * player's full-screen panel, locked on its first page) the tab strip and its line are gone and the
 * panel is dark. Bit 0x1 means the flag (or its value) changed, 0x2 a full rebind.
 */
public class MagicTabBindingImpl extends MagicTabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.line_view, 1);
    sViewsWithIds.put(R.id.magic_indicator, 2);
    sViewsWithIds.put(R.id.view_pager, 3);
    sViewsWithIds.put(R.id.root_layout, 4);
  }

  /**
   * All bits set until the constructor's invalidateAll leaves 0x2.
   */
  private long mDirtyFlags = -1L;

  public MagicTabBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Root at 0 plus four id-mapped views, hence 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MagicTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 observes expanded.
    super(bindingComponent, root, 1
        , (View) bindings[1]
        , (MagicIndicator) bindings[2]
        , (ViewPager2) bindings[3]
        , (ConstraintLayout) bindings[4]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Because the pass's mask includes 0x2, the first pass applies visibility and background
      // even before expanded is set.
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
    // Only expanded is known; other ids return false.
    if (BR.expanded == variableId) {
      setExpanded((ObservableBoolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExpanded(@Nullable ObservableBoolean expanded) {
    // Moves the change listener to the new object; with null the old listener is dropped and the
    // pass shows the tabs.
    updateRegistration(0, expanded);
    this.mExpanded = expanded;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.expanded);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A set on the registered ObservableBoolean arrives here as slot 0 and marks the same bit as
    // the setter.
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
      // Copying and clearing under the lock keeps a flag change made during the pass for the next
      // one.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: expanded null or false gives VISIBLE, so both views show and the background is
      // cleared to fully transparent; true gives GONE and the dark colour. Both views get the same
      // visibility.
      int tabsVisibility = mExpanded != null && mExpanded.get() ? View.GONE : View.VISIBLE;
      this.magicIndicator.setVisibility(tabsVisibility);
      this.lineView.setVisibility(tabsVisibility);
      // The full-screen panel is dark: the catalog then writes in light colours.
      getRoot().setBackgroundColor(tabsVisibility == View.GONE ? 0xFF262626 : 0x00000000);
    }
  }
}
