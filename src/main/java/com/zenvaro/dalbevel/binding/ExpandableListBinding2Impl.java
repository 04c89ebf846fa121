/*
 * Wraps the course-plan screen. The constructor maps 35 views by id, gives slots 1 to 29 to the
 * parent with their types, and keeps slots 30 to 35 in mClickViews. Two inputs drive it: expanded
 * (bit 0x1) and clickHandler (bit 0x2). Each setter stores its value, ORs in its bit and schedules
 * a pass, while 0x4 asks for everything. A pass snapshots and clears the bits, updates the
 * expandable area and its label when 0x1 or 0x4 is set, and reassigns the click handler when 0x2
 * or 0x4 is set, so changing one input leaves the other's views untouched.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.ExpandableLayout;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/activity_course_plan_info as ExpandableListBinding2, finding its views by id.
 * A pass opens or closes the plan's details (expandableContent) as expanded says and labels
 * their toggle (moreText: 收起 while open, 更多 while closed), and gives the click handler to the
 * entries the screen's onClick branches on; the screen sets the other views.
 */
public class ExpandableListBinding2Impl extends ExpandableListBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each value is a slot in the array that mapBindings fills. Slots 1 to 29 must line up with
    // the casts passed to the parent, and slots 30 to 35 with the mClickViews array.
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.subtitle_text, 2);
    sViewsWithIds.put(R.id.title_title_textbaseline, 3);
    sViewsWithIds.put(R.id.arrow_image, 4);
    sViewsWithIds.put(R.id.left_text, 5);
    sViewsWithIds.put(R.id.right_hint, 6);
    sViewsWithIds.put(R.id.right_more_button, 7);
    sViewsWithIds.put(R.id.right_text, 8);
    sViewsWithIds.put(R.id.expand_head, 9);
    sViewsWithIds.put(R.id.arrow_icon_view_pip, 10);
    sViewsWithIds.put(R.id.arrow_icon, 11);
    sViewsWithIds.put(R.id.arrow_icon_arrow_icon_below, 12);
    sViewsWithIds.put(R.id.count_text, 13);
    sViewsWithIds.put(R.id.price_text, 14);
    sViewsWithIds.put(R.id.expandable_content, 15);
    sViewsWithIds.put(R.id.more_text, 16);
    sViewsWithIds.put(R.id.start, 17);
    sViewsWithIds.put(R.id.end, 18);
    sViewsWithIds.put(R.id.state_head_layout, 19);
    sViewsWithIds.put(R.id.top_divider, 20);
    sViewsWithIds.put(R.id.bottom_divider, 21);
    sViewsWithIds.put(R.id.side_divider, 22);
    sViewsWithIds.put(R.id.empty_layout, 23);
    sViewsWithIds.put(R.id.empty_text, 24);
    sViewsWithIds.put(R.id.retry_text, 25);
    sViewsWithIds.put(R.id.recycler_view, 26);
    sViewsWithIds.put(R.id.footer_text, 27);
    sViewsWithIds.put(R.id.hint_text, 28);
    sViewsWithIds.put(R.id.refresh_layout, 29);
    sViewsWithIds.put(R.id.examText, 30);
    sViewsWithIds.put(R.id.rankingText, 31);
    sViewsWithIds.put(R.id.cacheText, 32);
    sViewsWithIds.put(R.id.applyText, 33);
    sViewsWithIds.put(R.id.expandRootView, 34);
    sViewsWithIds.put(R.id.more_container, 35);
  }

  // the plan's entries (exam, ranking, download, apply, levels, more): their clicks go to clickHandler
  @NonNull
  private final View[] mClickViews;

  /**
   * 0x1 marks a new expanded value, 0x2 a new click handler and 0x4 a full rebind. Starting with
   * all bits set keeps the binding pending until a pass.
   */
  private long mDirtyFlags = -1L;

  public ExpandableListBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 36 slots: the 35 mapped views plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }

  private ExpandableListBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (AppCompatImageView) bindings[10]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (ExpandableLayout) bindings[15]
        , (AppCompatTextView) bindings[16]
        , (Guideline) bindings[17]
        , (Guideline) bindings[18]
        , (StateHeadLayout) bindings[19]
        , (View) bindings[20]
        , (View) bindings[21]
        , (View) bindings[22]
        , (RelativeLayout) bindings[23]
        , (AppCompatTextView) bindings[24]
        , (AppCompatTextView) bindings[25]
        , (RecyclerView) bindings[26]
        , (AppCompatTextView) bindings[27]
        , (AppCompatTextView) bindings[28]
        , (SwipeRefreshLayout) bindings[29]);
    // Slots 30 to 35 are examText, rankingText, cacheText, applyText, expandRootView and
    // more_container, in the order of the puts above.
    this.mClickViews = new View[] {(View) bindings[30], (View) bindings[31], (View) bindings[32],
        (View) bindings[33], (View) bindings[34], (View) bindings[35]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 alone passes both tests in the pass (against 0x5 and against 0x6), so the first pass
      // sets both the area and the listeners.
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
    // Other ids return false. A value for expanded must be a Boolean and one for clickHandler a
    // View.OnClickListener, or the cast throws ClassCastException.
    if (BR.expanded == variableId) {
      setExpanded((Boolean) variable);
    } else if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExpanded(@Nullable Boolean expanded) {
    this.mExpanded = expanded;
    synchronized (this) {
      // ORed so that a pending 0x2 or 0x4 is not lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.expanded);
    super.requestRebind();
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      // Same OR as in setExpanded, with this setter's own bit.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The snapshot decides what this pass updates; a setter called after this point sets a fresh
      // bit for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so the area and its label are both driven by this single value.
    Boolean expanded = mExpanded;
    boolean expandedValue = false;
    String moreLabel = null;
    // Example: after setExpanded alone the snapshot is 0x1. Then 0x1 & 0x5 is nonzero, so this
    // block runs, while 0x1 & 0x6 is zero, so the click views keep their handler.
    if ((dirtyFlags & 0x5L) != 0) {
      // safeUnbox turns a null Boolean into false, so an unset value closes the area.
      expandedValue = ViewDataBinding.safeUnbox(expanded);
      // Example: true picks R.string.pack_up, and false or null picks R.string.more; the text is
      // read from the root view's resources.
      moreLabel = getRoot().getResources().getString(expandedValue ? R.string.pack_up : R.string.more);
      // The area and the label are set from the same boolean, so they cannot disagree after a
      // pass.
      this.expandableContent.setExpanded(expandedValue);
      TextViewBindingAdapter.setText(this.moreText, moreLabel);
    }
    // Example: after setClickHandler alone the snapshot is 0x2, so only this block runs and the
    // area keeps its state.
    if ((dirtyFlags & 0x6L) != 0) {
      for (View view : mClickViews) {
        // A null handler replaces any earlier listener on all six views.
        view.setOnClickListener(mClickHandler);
      }
    }
  }
}
