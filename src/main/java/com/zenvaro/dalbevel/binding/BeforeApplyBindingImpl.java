/*
 * Drives the pre-apply steps from a view model of six LiveData values plus one click listener.
 * setViewModel and setClickListener store their value and set bit 0x1 or 0x2. executeBindings
 * reads every LiveData of the current view model, re-registers them in slots 0 to 5, and rebuilds
 * the texts, group visibility and next-button state in one block; the listener is reattached only
 * when 0x2 or a full rebind is pending. After registration, each value change arrives through
 * onFieldChange as one of bits 0x8 to 0x100 and reruns that block.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.courseplan.info.apply.BeforeApplyViewModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/activity_before_apply as BeforeApplyBinding, finding its views by id.
 * A pass gives the click listener to the step buttons, shows the step's group (the protector and
 * the start button before the questions, stepState 3 the questions), the question's title, its
 * number and the next button's label, and marks the next button while nextEnabled holds. The
 * view model's LiveData sit in slots 0-5.
 */
public class BeforeApplyBindingImpl extends BeforeApplyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The number is the slot the constructor casts. Slots 1 to 19 go to the base class, 20 and 21
    // are kept as click views, and 14 is kept a second time so its visibility can be set.
    sViewsWithIds.put(R.id.barrier, 1);
    sViewsWithIds.put(R.id.level_barrier, 2);
    sViewsWithIds.put(R.id.price_text, 3);
    sViewsWithIds.put(R.id.content_layout, 4);
    sViewsWithIds.put(R.id.name_text, 5);
    sViewsWithIds.put(R.id.desc_text, 6);
    sViewsWithIds.put(R.id.line, 7);
    sViewsWithIds.put(R.id.layout, 8);
    sViewsWithIds.put(R.id.head_layout, 9);
    sViewsWithIds.put(R.id.subject_text, 10);
    sViewsWithIds.put(R.id.grade_text, 11);
    sViewsWithIds.put(R.id.level_text, 12);
    sViewsWithIds.put(R.id.time_text, 13);
    sViewsWithIds.put(R.id.constraint_layout, 14);
    sViewsWithIds.put(R.id.submit_text, 15);
    sViewsWithIds.put(R.id.select_layout, 16);
    sViewsWithIds.put(R.id.avatar_image, 17);
    sViewsWithIds.put(R.id.recycler_view, 18);
    sViewsWithIds.put(R.id.confirm_text, 19);
    sViewsWithIds.put(R.id.applyButton, 20);
    sViewsWithIds.put(R.id.nextButton, 21);
  }

  // the step buttons: their clicks go to clickListener
  @NonNull
  private final View mboundView20;
  @NonNull
  private final View mboundView21;
  // the questions' group (constraint_layout), shown at step 3
  @NonNull
  private final ConstraintLayout mboundView14;

  /**
   * Bits are 0x1 view model, 0x2 click listener, 0x4 everything, and 0x8 to 0x100 for the six
   * LiveData slots.
   */
  private long mDirtyFlags = -1L;

  public BeforeApplyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private BeforeApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Six observable slots, one for each view model LiveData.
    super(bindingComponent, root, 6
        , (Barrier) bindings[1]
        , (Barrier) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (Guideline) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (StateHeadLayout) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (ConstraintLayout) bindings[14]
        , (AppCompatTextView) bindings[15]
        , (LinearLayout) bindings[16]
        , (ShapeableImageView) bindings[17]
        , (RecyclerView) bindings[18]
        , (AppCompatTextView) bindings[19]);
    this.mboundView20 = (View) bindings[20];
    this.mboundView21 = (View) bindings[21];
    // This is the same view as the base class's slot-14 field, held again so the pass can show or
    // hide it.
    this.mboundView14 = (ConstraintLayout) bindings[14];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 falls inside both masks, 0x1fd and 0x6, so a full rebind runs every step of the pass.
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
      setViewModel((BeforeApplyViewModel) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable BeforeApplyViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // slots 0-5: question title, index text, count text, last question, step, next enabled; each
    // has its own dirty bit, 0x8 to 0x100
    if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 5) {
      synchronized (this) {
        mDirtyFlags |= 0x8L << localFieldId;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BeforeApplyViewModel viewModel = this.viewModel;
    View.OnClickListener clickListener = this.clickListener;
    String questionTitle = null;
    String indexCount = null;
    String nextLabel = null;
    // These defaults show the intro and hide the questions unless the step turns out to be 3.
    int introVisibility = View.VISIBLE;
    int questionVisibility = View.GONE;
    boolean nextSelected = false;
    // 0x1fd covers view model 0x1, everything 0x4 and the six slots 0x8 to 0x100; only the click
    // listener bit 0x2 is left out.
    if ((dirtyFlags & 0x1fdL) != 0) {
      // A null view model makes all six null. That drops every registration and yields null texts,
      // step 0 and an unselected next button.
      LiveData<String> title = viewModel != null ? viewModel.getQuestionTitle() : null;
      LiveData<String> index = viewModel != null ? viewModel.getIndexText() : null;
      LiveData<String> count = viewModel != null ? viewModel.getCountText() : null;
      LiveData<Boolean> last = viewModel != null ? viewModel.getLastQuestion() : null;
      LiveData<Integer> step = viewModel != null ? viewModel.getStepState() : null;
      LiveData<Boolean> nextEnabled = viewModel != null ? viewModel.getNextEnabled() : null;
      updateLiveDataRegistration(0, title);
      updateLiveDataRegistration(1, index);
      updateLiveDataRegistration(2, count);
      updateLiveDataRegistration(3, last);
      updateLiveDataRegistration(4, step);
      updateLiveDataRegistration(5, nextEnabled);
      questionTitle = title != null ? title.getValue() : null;
      String indexValue = index != null ? index.getValue() : null;
      // "1/" and "5 题" give "1/5 题"
      indexCount = indexValue == null ? null : indexValue + (count != null ? count.getValue() : null);
      // the last question's next button submits
      nextLabel = Boolean.TRUE.equals(last != null ? last.getValue() : null)
          ? "提交" : getRoot().getContext().getString(R.string.next_question);
      // safeUnbox turns a null step into 0, so only a step of exactly 3 shows the questions.
      boolean questions = ViewDataBinding.safeUnbox(step != null ? step.getValue() : null) == 3;
      introVisibility = questions ? View.GONE : View.VISIBLE;
      questionVisibility = questions ? View.VISIBLE : View.GONE;
      // A null value becomes false, which leaves the next button unselected.
      nextSelected = ViewDataBinding.safeUnbox(nextEnabled != null ? nextEnabled.getValue() : null);
    }
    // 0x6 means the click listener changed or a full rebind; LiveData changes never reattach the
    // listener.
    if ((dirtyFlags & 0x6L) != 0) {
      this.mboundView20.setOnClickListener(clickListener);
      this.mboundView21.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x1fdL) != 0) {
      // The question title goes to nameText, the joined index and count go to descText, and the
      // button label goes to gradeText.
      TextViewBindingAdapter.setText(this.nameText, questionTitle);
      TextViewBindingAdapter.setText(this.descText, indexCount);
      TextViewBindingAdapter.setText(this.gradeText, nextLabel);
      this.contentLayout.setVisibility(introVisibility);
      this.mboundView14.setVisibility(questionVisibility);
      // mboundView21 is both a click view and the indicator of whether the next step is enabled.
      this.mboundView21.setSelected(nextSelected);
    }
  }
}
