/*
 * Maps the five id'd views of an already inflated root into the base class fields, then tracks in
 * a bit set which inputs have changed. Bit 0x1 marks a new ranking and bit 0x2 marks a full
 * invalidate. setRanking and invalidateAll each set a bit and request a rebind. The library later
 * calls executeBindings, which takes a snapshot of the bits, clears them, and writes the username
 * when either bit was set. No observable slots are used, so a change inside the same ranking
 * object is not seen until setRanking is called again.
 */
package com.zenvaro.dalbevel.binding;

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

import com.dalbevel.model.courseplan.CoursePlanRanking;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/course_plan_ranking_item as CoursePlanRankingItemBinding, finding its views by id.
 * A pass shows the ranked user's name in nameText; the adapter sets the avatar, medal and rate.
 */
public class CoursePlanRankingItemBindingImpl extends CoursePlanRankingItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to its index in the array that mapBindings fills, and these indices line up
    // with the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.avatar, 2);
    sViewsWithIds.put(R.id.medal_icon, 3);
    sViewsWithIds.put(R.id.name_text, 4);
    sViewsWithIds.put(R.id.rank_text, 5);
  }

  /**
   * invalidateAll in the constructor overwrites the -1 at once, leaving 0x2.
   */
  private long mDirtyFlags = -1L;

  public CoursePlanRankingItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots is one more than the highest mapped index, 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CoursePlanRankingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ShapeableImageView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]);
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
    if (BR.ranking == variableId) {
      setRanking((CoursePlanRanking) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRanking(@Nullable CoursePlanRanking ranking) {
    this.mRanking = ranking;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.ranking);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CoursePlanRanking ranking = mRanking;
    String rankingUsername = null;
    // 0x3 covers both bits. After invalidateAll alone dirtyFlags is 0x2, and after setRanking
    // alone it is 0x1; either way the name is rewritten. A null ranking writes null text instead
    // of throwing.
    if ((dirtyFlags & 0x3L) != 0) {
      if (ranking != null) {
        rankingUsername = ranking.getUsername();
      }
      TextViewBindingAdapter.setText(this.nameText, rankingUsername);
    }
  }
}
