/*
 * Maps the four id'd lesson row views into the DownloadLessonItemBinding4 fields and keeps one
 * variable, the lesson. setDownloadLesson stores the lesson, sets dirty bit 0x1 and requests a
 * rebind; invalidateAll sets 0x2. A pass takes a snapshot of the bits and clears them, then writes
 * the lesson name to nameText when either bit is set. The DownloadView and action views are not
 * written here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.widget.DownloadView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/download_lesson_item_4 as DownloadLessonItemBinding4, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class DownloadLessonItemBinding4Impl extends DownloadLessonItemBinding4 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_text, 1);
    sViewsWithIds.put(R.id.download_view, 2);
    sViewsWithIds.put(R.id.action_icon, 3);
    sViewsWithIds.put(R.id.action_text, 4);
  }

  /**
   * Bit 0x1 is the lesson and 0x2 is a full invalidate; the constructor's invalidateAll replaces
   * the -1 with 0x2.
   */
  private long mDirtyFlags = -1L;

  public DownloadLessonItemBinding4Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots is one more than the highest mapped index, 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DownloadLessonItemBinding4Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (DownloadView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[4]);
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
    // Unknown ids return false, and a value that is not a DownloadLesson fails the cast with
    // ClassCastException.
    if (BR.downloadLesson == variableId) {
      setDownloadLesson((DownloadLesson) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDownloadLesson(@Nullable DownloadLesson downloadLesson) {
    this.mDownloadLesson = downloadLesson;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.downloadLesson);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and clearing in one locked block keeps a concurrent setDownloadLesson from being
    // lost, because its bit lands after the clear and schedules another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // the lesson's name on its row
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: dirtyFlags 0x1 & 0x3 is nonzero, so the name is set. A null lesson sets null text
      // instead of throwing. The field is read directly here rather than copied to a local.
      TextViewBindingAdapter.setText(nameText, mDownloadLesson != null ? mDownloadLesson.getLessonName() : null);
    }
  }
}
