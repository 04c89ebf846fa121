/*
 * Wraps an inflated section row: the constructor maps five views by id into LessonItemBinding2,
 * and the single Lesson variable drives them. setLesson stores the lesson, marks bit 0x1 and
 * schedules a rebind. executeBindings fills the name, the play time and the timeline lines when
 * bit 0x1 or the full-refresh bit 0x2 is set.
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

import com.dalbevel.model.video.Lesson;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.TimeUtils;

/**
 * Binds layout/item_segment_middle (a section row between a chapter and its lessons) as
 * LessonItemBinding2, finding its views by id: the lesson's name, its play time when it has video,
 * and the timeline's lines to the rows above and below (preLine, nextLine).
 */
public class LessonItemBinding2Impl extends LessonItemBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_text, 1);
    sViewsWithIds.put(R.id.time_text, 2);
    sViewsWithIds.put(R.id.top_divider, 3);
    sViewsWithIds.put(R.id.middle_divider, 4);
    sViewsWithIds.put(R.id.bottom_divider, 5);
  }

  private long mDirtyFlags = -1L;

  public LessonItemBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 6 slots: the views fill slots 1 to 5 in the order put above, and slot 0 is not
    // read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LessonItemBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (View) bindings[4]
        , (View) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-refresh bit; together with 0x1 for the lesson, it makes up the mask 0x3
      // checked in executeBindings.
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
    if (BR.lesson == variableId) {
      // Any other id returns false, and a value that is not a Lesson fails in the cast.
      setLesson((Lesson) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLesson(@Nullable Lesson lesson) {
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
      // The flags are read and cleared together under the lock, so a setLesson call during this
      // pass raises its bit again and is bound on the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The lesson is read once, so every view in this pass shows the same lesson.
    Lesson lesson = mLesson;
    if ((dirtyFlags & 0x3L) != 0) {
      // hasVideo is false for a null lesson, which also keeps the time formatting below from
      // running without a lesson.
      boolean hasVideo = lesson != null && lesson.getHasVideo();
      // A null lesson clears the name and hides the time and both timeline lines.
      TextViewBindingAdapter.setText(nameText, lesson != null ? lesson.getLessonName() : null);
      TextViewBindingAdapter.setText(timeText,
          hasVideo ? TimeUtils.formatDuration(lesson.getPlayTime(), false, false) : null);
      timeText.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
      // The line to the row above shows only when getPreLine is true, and bottomDivider follows
      // getNextLine the same way.
      topDivider.setVisibility(lesson != null && lesson.getPreLine() ? View.VISIBLE : View.GONE);
      bottomDivider.setVisibility(lesson != null && lesson.getNextLine() ? View.VISIBLE : View.GONE);
    }
  }
}
