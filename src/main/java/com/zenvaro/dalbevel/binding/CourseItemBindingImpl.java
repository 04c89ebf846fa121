/*
 * Fills a course list row: the constructor gives the eleven views found by id to CourseItemBinding
 * and schedules a first pass. The course and the free flag each have a setter that stores the
 * value, sets its own bit and requests a rebind. executeBindings splits the work by bit. A course
 * change or a full invalidation rewrites the closing-date text and the pin label. A free change or
 * a full invalidation sets the free mark's visibility. No LiveData or observable is watched, so a
 * change inside a Course reaches the row only when setCourse is called again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.video.Course;
import com.dalbevel.widget.swipelayout.SwipeRevealLayout;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.TimeUtils;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/course_item as CourseItemBinding, finding its views by id: the course's closing date
 * (course_duration), the free-course mark (course_image) while free, and the pin action's label on
 * state_text (shown on special pads, where the adapter makes it visible and handles its tap).
 */
public class CourseItemBindingImpl extends CourseItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 of the mapped array is the root, so these eleven ids take slots 1 to 11 and the array
    // has 12 entries.
    sViewsWithIds.put(R.id.course_duration, 1);
    sViewsWithIds.put(R.id.course_cover, 2);
    sViewsWithIds.put(R.id.course_title, 3);
    sViewsWithIds.put(R.id.course_info_layout, 4);
    sViewsWithIds.put(R.id.course_image, 5);
    sViewsWithIds.put(R.id.state_text, 6);
    sViewsWithIds.put(R.id.swipe_layout, 7);
    sViewsWithIds.put(R.id.swipe_menu, 8);
    sViewsWithIds.put(R.id.delete_button, 9);
    sViewsWithIds.put(R.id.finish_text, 10);
    sViewsWithIds.put(R.id.divider, 11);
  }

  /**
   * Bits are 0x1 for the course, 0x2 for the free flag and 0x4 for a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public CourseItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private CourseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (StateTextView) bindings[6]
        , (SwipeRevealLayout) bindings[7]
        , (LinearLayout) bindings[8]
        , (AppCompatImageView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (View) bindings[11]);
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
    if (BR.course == variableId) {
      setCourse((Course) variable);
    } else if (BR.free == variableId) {
      // A value that is not a Boolean throws ClassCastException here. Null is accepted and later
      // hides the free mark.
      setFree((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCourse(@Nullable Course course) {
    this.mCourse = course;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.course);
    super.requestRebind();
  }

  @Override
  public void setFree(@Nullable Boolean free) {
    this.mFree = free;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.free);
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
    // Read once into a local that both text bindings below use.
    Course course = mCourse;
    // Mask 0x5 is the course bit or a full invalidation, so a change to the free flag alone skips
    // this block.
    if ((dirtyFlags & 0x5L) != 0) {
      String closeTime = course != null ? course.getCloseTime() : null;
      // Parses the close time with the year-month-day hour:minute:second pattern and reformats it
      // to the year年month月day日 form before putting it into the expire_date string. With no course
      // or no close time, the text is set to null.
      TextViewBindingAdapter.setText(courseDuration, closeTime == null ? null
          : courseDuration.getResources().getString(R.string.expire_date,
              TimeUtils.formatDate(closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日")));
      // Shows the unpin label (取消置顶) only for a non-null course whose getHasTop is true.
      // Otherwise, including when there is no course, it shows the pin label (置顶).
      TextViewBindingAdapter.setText(statusText, course != null && course.getHasTop() ? "取消置顶" : "置顶");
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // Mask 0x6 is the free bit or a full invalidation. Only Boolean.TRUE shows the mark. False
      // and null both make it GONE, so it takes no layout space.
      courseImage.setVisibility(Boolean.TRUE.equals(mFree) ? View.VISIBLE : View.GONE);
    }
  }
}
