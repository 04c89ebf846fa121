/*
 * Shows a live character count for the evaluation text of a CourseEvaluationViewModel.
 * setViewModel stores the model and marks bit 0x4, and requests a rebind. executeBindings then
 * reads the model's evaluationContent LiveData, registers it in observed slot 0 and writes
 * "length/150" into submitText. When that LiveData later changes, onFieldChange routes to
 * onCountChanged, which marks bit 0x1 so the next pass recomputes the count.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.ui.coursefree.info.CourseEvaluationViewModel;
import com.willy.ratingbar.BaseRatingBar;

public class CourseEvaluationBinding2 extends CourseEvaluationBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Each entry maps a view id to a bindings slot, covering slots 2 to 10.
   */
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131298235, 2);
    viewsWithIds.put(2131297294, 3);
    viewsWithIds.put(2131297288, 4);
    viewsWithIds.put(2131297286, 5);
    viewsWithIds.put(2131297287, 6);
    viewsWithIds.put(2131297291, 7);
    viewsWithIds.put(2131297289, 8);
    viewsWithIds.put(2131297290, 9);
    viewsWithIds.put(2131297292, 10);
  }

  public CourseEvaluationBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 sizes the array for slots 0 through 10; the two slots without an id entry are located by
    // their binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
  }
  private CourseEvaluationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves a single observed-field slot, used at index 0 for the evaluationContent
    // LiveData.
    super(bindingComponent, root, 1
        , (BaseRatingBar) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[4]
        , (BaseRatingBar) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[7]
        , (AppCompatEditText) bindings[10]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (StateHeadLayout) bindings[0]
        , (NestedScrollView) bindings[2]
        );
    // Clears the tags that mapBindings used to find the two tagged views.
    this.submitText.setTag(null);
    this.headLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The full-refresh bit 0x8 falls inside the 0xd mask, so the first pass always computes
        // and sets the count text.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {

        // Id 57 routes to the click listener and id 105 to the view model; any other id returns
        // false to report that this layout has no such variable.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (105 == variableId) {
            setViewModel((CourseEvaluationViewModel) variable);
        }
        else {
            return false;
        }
    return true;
  }

  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
  }
  @Override
  public void setViewModel(@Nullable CourseEvaluationViewModel ViewModel) {
    this.mViewModel = ViewModel;
        synchronized(this) {
            // Only the view model bit is set here; evaluationContent's own bit is raised by
            // onCountChanged, and mask 0xd includes both, so either one triggers a recount.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CourseEvaluationViewModel viewModel = mViewModel;
    java.lang.String viewModelEvaluationContentValueGetLengthVa = null;
    int viewModelEvaluationContentValueGetLength = 0;
    LiveData<java.lang.String> viewModelEvaluationContent = null;
    java.lang.String viewModelEvaluationContentValue = null;

    // 0xd is 0x1 | 0x4 | 0x8: a content change, a new view model, or a full refresh. Bit 0x2 has
    // no meaning in this class.
    if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.evaluationContent
                    viewModelEvaluationContent = viewModel.getEvaluationContent();
                }
                // Registering even when the LiveData is null drops the observer on whatever
                // LiveData slot 0 held before, so a replaced view model stops driving the count.
                updateLiveDataRegistration(0, viewModelEvaluationContent);


                // A null view model, a null LiveData or a null value all give length 0, so the
                // text reads "0/150"; a value of "hello" gives "5/150".
                if (viewModelEvaluationContent != null) {
                    // read viewModel.evaluationContent.getValue()
                    viewModelEvaluationContentValue = viewModelEvaluationContent.getValue();
                }


                // read viewModel.evaluationContent.getValue().length()
                viewModelEvaluationContentValueGetLength = (viewModelEvaluationContentValue) != (null) ? viewModelEvaluationContentValue.length() : 0;
                // read viewModel.evaluationContent.getValue().length() + "/150"
                viewModelEvaluationContentValueGetLengthVa = (viewModelEvaluationContentValueGetLength+"/150");
    }
    // Same mask as the computation above, so the text is applied exactly when it was recomputed.
    if ((dirtyFlags & 0xdL) != 0) {

        TextViewBindingAdapter.setText(this.submitText, viewModelEvaluationContentValueGetLengthVa);
    }
  }
  @Override
  protected boolean onFieldChange(final int mLocalFieldId, final Object object, final int fieldId) {
    switch (mLocalFieldId) {
      case 0 :
        // Local slot 0 is the evaluationContent LiveData registered in executeBindings.
        return onCountChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onCountChanged(MutableLiveData<String> ViewModelEvaluationContent, int fieldId) {
    // Only fieldId 0 marks bit 0x1 and returns true, letting the base class request a rebind; any
    // other id leaves the flags untouched and returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): viewModel.evaluationContent
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
