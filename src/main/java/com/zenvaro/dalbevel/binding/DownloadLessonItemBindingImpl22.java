/*
 * Wraps one downloaded-lesson row. The constructor looks up twelve views by id into a 13-slot
 * array, hands each to the parent with its type, then marks everything dirty and asks for a pass.
 * setLesson stores the lesson, sets dirty bit 0x1 and schedules a pass. executeBindings takes and
 * clears the flags under the object's lock; when bit 0x1 or the full-rebind bit 0x2 is set, it
 * writes the lesson's name into the title view. The dirty flags are the only state that the setter
 * and the pass share.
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
import com.dalbevel.widget.DownloadView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_download_lesson as ItemDownloadLessonBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class DownloadLessonItemBindingImpl22 extends ItemDownloadLessonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each value is a slot in the array that mapBindings fills. The private constructor casts slot
    // 1 to a Space, slot 2 to a text view and so on, so a slot number here and its cast there must
    // change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_line, 1);
    sViewsWithIds.put(R.id.title_view, 2);
    sViewsWithIds.put(R.id.progress_view, 3);
    sViewsWithIds.put(R.id.status_view, 4);
    sViewsWithIds.put(R.id.icon_view, 5);
    sViewsWithIds.put(R.id.motion_layout, 6);
    sViewsWithIds.put(R.id.size_view, 7);
    sViewsWithIds.put(R.id.middle_line, 8);
    sViewsWithIds.put(R.id.top_line, 9);
    sViewsWithIds.put(R.id.speed_view, 10);
    sViewsWithIds.put(R.id.action_icon_view, 11);
    sViewsWithIds.put(R.id.action_view, 12);
  }

  /**
   * Starting with every bit set makes hasPendingBindings report true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public DownloadLessonItemBindingImpl22(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the twelve mapped views at 1 to 12, plus slot 0, which nothing here reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private DownloadLessonItemBindingImpl22(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Space) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (DownloadView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (MotionLayout) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (Space) bindings[8]
        , (Space) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatImageView) bindings[11]
        , (AppCompatTextView) bindings[12]);
    setRootTag(root);
    // Ensures a first pass runs, so the title is written even if no lesson is ever set (it is then
    // set to null).
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, replacing any pending 0x1; the pass tests both bits, so a pending
      // lesson change is still applied.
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
    // Only the lesson id is accepted and any other id returns false. A value that is not a
    // DownloadLesson throws ClassCastException at the cast.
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
      // ORed so that a pending full-rebind bit is kept.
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
      // Copy, then zero, under the lock: a setter that runs during the pass sets a fresh bit that
      // the next pass will see.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // the lesson's name on its row
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: after setLesson alone the snapshot is 0x1, and 0x1 & 0x3 is nonzero, so the name
      // is written. A null lesson sets null text rather than throwing.
      TextViewBindingAdapter.setText(titleView, mLesson != null ? mLesson.getLessonName() : null);
    }
  }
}
