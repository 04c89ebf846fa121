/*
 * Holds the course level screen's views, gathered by id into an array. Slots 1 to 15 of that array
 * go to CourseFreeInfoBinding, and slots 16 and 17 stay here as the download and level-switch
 * views. Two variables, a CourseLevelViewModel and a click handler, each set their own dirty bit
 * and request a rebind. Each pass hands the handler to both extra views. When the view model or a
 * full invalidation is pending, the pass re-observes the model's levelEnabled LiveData in slot 0
 * and sets the switch's enabled state and colour from it. A change in that LiveData comes back
 * through onFieldChange, which marks the view model bit so the next pass reads the new value.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbevel.ui.coursefree.info.CourseLevelViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.HeadLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds layout/activity_free_info as CourseFreeInfoBinding, finding its views by id: a pass hands
 * the click handler on, and the level switch (tv_guide) is enabled, and blue, only while the view
 * model's levelEnabled (observed in LiveData slot 0) is true.
 */
public class CourseFreeInfoBindingImpl extends CourseFreeInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 of the mapped array is the root, so these 17 ids fill slots 1 to 17 and mapBindings
    // is asked for 18.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.label_text, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.subtitle_text, 5);
    sViewsWithIds.put(R.id.course_card, 6);
    sViewsWithIds.put(R.id.tab_container, 7);
    sViewsWithIds.put(R.id.name_text, 8);
    sViewsWithIds.put(R.id.status_text, 9);
    sViewsWithIds.put(R.id.divider, 10);
    sViewsWithIds.put(R.id.content_frame, 11);
    sViewsWithIds.put(R.id.bottom_bar, 12);
    sViewsWithIds.put(R.id.tab_indicator, 13);
    sViewsWithIds.put(R.id.head_layout, 14);
    sViewsWithIds.put(R.id.root_layout, 15);
    sViewsWithIds.put(R.id.refresh, 16);
    sViewsWithIds.put(R.id.tv_guide, 17);
  }

  // download (refresh) and level choice (tv_guide): their clicks go to clickHandler
  @NonNull
  private final View[] mClickViews;

  /**
   * This is the same view as the second entry of mClickViews (slot 17), kept with its concrete
   * type so the pass can set its enabled state and text colour.
   */
  @NonNull
  private final AppCompatTextView mLevelSwitch;

  /**
   * Bits are 0x1 for the view model or a change in its levelEnabled, 0x2 for the click handler and
   * 0x4 for a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public CourseFreeInfoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private CourseFreeInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed-field slot, which holds the levelEnabled LiveData.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[1]
        , (ViewPager2) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (LinearLayout) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (View) bindings[10]
        , (FrameLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (MagicIndicator) bindings[13]
        , (HeadLayout) bindings[14]
        , (ConstraintLayout) bindings[15]);
    this.mClickViews = new View[] {(View) bindings[16], (View) bindings[17]};
    this.mLevelSwitch = (AppCompatTextView) bindings[17];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
    if (BR.info == variableId) {
      setInfo((CourseLevelViewModel) variable);
    } else if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(@Nullable CourseLevelViewModel info) {
    this.mInfo = info;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.info);
    super.requestRebind();
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field. Reusing the view model's bit makes the next pass rerun
    // the levelEnabled block, and returning true tells the base class to schedule that pass.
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
    // Runs on every pass, whatever bits are set, so both views always carry the current handler,
    // including null.
    for (View view : mClickViews) {
      view.setOnClickListener(mClickHandler);
    }
    // android:enabled="@{info.levelEnabled}" on the level switch
    if ((dirtyFlags & 0x5L) != 0) {
      // Mask 0x5 is the view model bit or a full invalidation. With no view model the registration
      // below gets null, which drops any LiveData observed before. The LiveData is watched only
      // while a lifecycle owner is set on the binding.
      LiveData<Boolean> levelEnabled = mInfo != null ? mInfo.getLevelEnabled() : null;
      updateLiveDataRegistration(0, levelEnabled);
      // Only a stored Boolean.TRUE enables the switch; a null LiveData or a null value counts as
      // disabled. Example: setInfo(model) sets 0x1, and the pass registers the model's LiveData.
      // If it holds true, the pass enables the switch and colours it primary_blue. When it later
      // emits false, onFieldChange sets 0x1 again, and the next pass disables the switch and
      // colours it text_forbidden.
      boolean enabled = levelEnabled != null && Boolean.TRUE.equals(levelEnabled.getValue());
      mLevelSwitch.setEnabled(enabled);
      mLevelSwitch.setTextColor(ViewDataBinding.getColorFromResource(mLevelSwitch,
          enabled ? R.color.primary_blue : R.color.text_forbidden));
    }
  }
}
