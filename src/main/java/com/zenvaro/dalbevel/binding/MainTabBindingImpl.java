/*
 * Builds a MainTabBinding from the inflated main tab layout. mapBindings fills six slots: slot 0
 * is the root LinearLayout, and slots 1 to 5 are found by the ids in sViewsWithIds. The private
 * constructor casts those slots into the parent's views. The layout binds no expressions, so a
 * binding pass only clears the dirty flag.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zenvaro.dalbevel.R;
import com.dalbevel.utils.DeviceUtils;

public class MainTabBindingImpl extends MainTabBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297454, 1);
    sViewsWithIds.put(2131297302, 2);
    sViewsWithIds.put(R.id.home, 3);
    sViewsWithIds.put(2131298741, 4);
    sViewsWithIds.put(2131296890, 5);
  }

  /**
   * -1 keeps the binding pending until the constructor's invalidateAll replaces it with 0x2; a
   * later executeBindings then clears it to 0.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  public MainTabBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private MainTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map to views as follows: 5 is tabBar, 2 centerImage, 1 contentLayout, 3 leftImage and
    // 4 viewPager. Changing a slot number in the id table would hand a view to the wrong argument
    // or make its cast fail.
    super(bindingComponent, root, 0
        , (BottomNavigationBar) bindings[5]
        , (AppCompatImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[3]
        , (ViewPager2) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // An object passed under id 1 is cast to DeviceUtils, so any other type under that id throws
    // ClassCastException; every other id returns false.
    if (1 == variableId) {
      setEventListener((DeviceUtils) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setEventListener(DeviceUtils EventListener) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
