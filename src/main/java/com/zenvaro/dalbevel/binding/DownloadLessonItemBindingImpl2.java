/*
 * Maps nine id'd views of a download lesson row, including a MotionLayout and three Space spacers,
 * into the DownloadLessonItemBinding fields. It keeps one variable, the lesson, stored in mLesson.
 * setLesson sets dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x2. Each pass takes
 * a snapshot of the bits and clears them, then sets titleView from the lesson's name when either
 * bit was set. Both bits lead to the same write, so a name changed inside the same lesson object
 * shows only after setLesson or invalidateAll runs again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.download.model.DownloadLesson;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/download_lesson_item2 as DownloadLessonItemBinding, finding its views by id.
 * A pass shows the lesson's name (title_view); the adapter sets the other views.
 */
public class DownloadLessonItemBindingImpl2 extends DownloadLessonItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The indices give the constructor's argument order: start_space at 1 is the first field
    // passed and status_text at 9 the last. title_view at 6 is the one view written here.
    sViewsWithIds.put(R.id.start_space, 1);
    sViewsWithIds.put(R.id.progress_text, 2);
    sViewsWithIds.put(R.id.delete_icon, 3);
    sViewsWithIds.put(R.id.motion_layout, 4);
    sViewsWithIds.put(R.id.select_icon, 5);
    sViewsWithIds.put(R.id.title_view, 6);
    sViewsWithIds.put(R.id.bottom_space, 7);
    sViewsWithIds.put(R.id.top_space, 8);
    sViewsWithIds.put(R.id.status_text, 9);
  }

  private long mDirtyFlags = -1L;

  public DownloadLessonItemBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots is one more than the highest mapped index, 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private DownloadLessonItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Space) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (MotionLayout) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (Space) bindings[7]
        , (Space) bindings[8]
        , (AppCompatTextView) bindings[9]);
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
    // BR.lesson is the only accepted id; any other id returns false.
    if (BR.lesson == variableId) {
      setLesson((DownloadLesson) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLesson(@Nullable DownloadLesson lesson) {
    this.mLesson = lesson;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.lesson);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DownloadLesson lesson = mLesson;
    // Example: right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so the title is
    // written even before any lesson is set, showing null text.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(titleView, lesson != null ? lesson.getName() : null);
    }
  }
}
