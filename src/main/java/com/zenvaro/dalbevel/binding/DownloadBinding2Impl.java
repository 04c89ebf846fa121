/*
 * Maps the sixteen id'd views of the course download select screen. Fourteen go to the
 * DownloadBinding2 fields, and the two footer buttons are kept only to receive clicks. The view
 * model (bit 0x1) and click listener (0x2) come in through setters, and invalidateAll uses 0x4.
 * Changes to the two observed LiveData values arrive through onFieldChange as bits 0x8 and 0x10.
 * Whatever bit is set, a pass rewires every click target, registers both LiveData slots again and
 * rewrites both texts from the current values.
 */
package com.zenvaro.dalbevel.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.download.DownloadViewModel;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/activity_course_download_select as DownloadBinding2, finding its views by id.
 * A pass hands the click listener on and shows the view model's selectedCount (count_view) and
 * spaceInfo (status_view), observed in LiveData slots 0 and 1.
 */
public class DownloadBinding2Impl extends DownloadBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.state_text_view, 2);
    sViewsWithIds.put(R.id.head_layout, 3);
    sViewsWithIds.put(R.id.divider_view, 4);
    sViewsWithIds.put(R.id.name_view, 5);
    sViewsWithIds.put(R.id.time_view, 6);
    sViewsWithIds.put(R.id.icon_view, 7);
    sViewsWithIds.put(R.id.extra_image_view, 8);
    sViewsWithIds.put(R.id.extra_layout, 9);
    sViewsWithIds.put(R.id.count_view, 10);
    sViewsWithIds.put(R.id.recycler_view, 11);
    sViewsWithIds.put(R.id.action_text_view, 12);
    sViewsWithIds.put(R.id.status_view, 13);
    sViewsWithIds.put(R.id.footer_view, 14);
    sViewsWithIds.put(R.id.tv_batch_download, 15);
    sViewsWithIds.put(R.id.tv_download_manage, 16);
  }

  // batch download and download management: their clicks go to clickListener
  @NonNull
  private final View[] mClickViews;

  /**
   * Five bits: 0x1 view model, 0x2 click listener, 0x4 full invalidate, 0x8 selectedCount changed,
   * 0x10 spaceInfo changed.
   */
  private long mDirtyFlags = -1L;

  public DownloadBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private DownloadBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observable slots, matching the two updateLiveDataRegistration calls with ids 0 and 1.
    super(bindingComponent, root, 2
        , (AppCompatTextView) bindings[1]
        , (StateTextView) bindings[2]
        , (StateHeadLayout) bindings[3]
        , (View) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (AppCompatImageView) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (RecyclerView) bindings[11]
        , (StateTextView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (View) bindings[14]);
    // Indices 15 and 16 are not among the base constructor's arguments, so only this array refers
    // to those views.
    this.mClickViews = new View[] {(View) bindings[15], (View) bindings[16]};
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
    if (BR.viewModel == variableId) {
      setViewModel((DownloadViewModel) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DownloadViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any fieldId other than 0 is ignored. The slot id picks the bit: slot 0 (selectedCount) gives
    // 0x8 and any other slot, here slot 1 (spaceInfo), gives 0x10. Returning true tells the
    // library that the change counts, and a rebind is scheduled.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= localFieldId == 0 ? 0x8L : 0x10L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Listeners are set on every pass, even when only a LiveData value changed, and a null
    // listener is passed on as it is.
    for (View view : mClickViews) {
      view.setOnClickListener(mClickListener);
    }
    // the head's right text is the handout entry
    headLayout.setRightOnClick(mClickListener);
    DownloadViewModel viewModel = mViewModel;
    LiveData<Integer> count = viewModel != null ? viewModel.getSelectedCount() : null;
    LiveData<SpannableStringBuilder> space = viewModel != null ? viewModel.getSpaceInfo() : null;
    // Registering before reading makes the binding observe the current LiveData objects. A new
    // view model swaps the observed objects, and a null view model registers null, which drops the
    // observation in that slot. Observation only runs once a lifecycle owner has been set on the
    // binding.
    updateLiveDataRegistration(0, count);
    updateLiveDataRegistration(1, space);
    Integer countValue = count != null ? count.getValue() : null;
    // Example: a count of 3 shows "3". A missing view model, LiveData or value gives null text.
    TextViewBindingAdapter.setText(countView, countValue != null ? String.valueOf(countValue) : null);
    // The spannable from spaceInfo is set directly, so its spans reach the view.
    TextViewBindingAdapter.setText(statusView, space != null ? space.getValue() : null);
  }
}
