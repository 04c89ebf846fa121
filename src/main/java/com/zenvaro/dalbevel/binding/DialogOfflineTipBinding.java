/*
 * Maps the four id'd views of the offline tip dialog into the AgreementCheckBinding fields and
 * keeps one variable, the click handler. setClickHandler stores the handler, sets dirty bit 0x1
 * and requests a rebind; invalidateAll sets 0x2. Each pass clears the bits and, whatever they
 * were, finds R.id.tv_sure under the root and gives it the current handler. After the next pass,
 * that view therefore carries whichever handler was set last.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/dialog_offline_tip as AgreementCheckBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class DialogOfflineTipBinding extends AgreementCheckBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.agree_check_box, 2);
    sViewsWithIds.put(R.id.title_title_text, 3);
    sViewsWithIds.put(R.id.body, 4);
  }

  /**
   * 0x1 is the handler and 0x2 is a full invalidate; the constructor's invalidateAll replaces the
   * -1 with 0x2.
   */
  private long mDirtyFlags = -1L;

  public DialogOfflineTipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogOfflineTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatCheckBox) bindings[2]
        , (AppCompatTextView) bindings[3]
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
    // Only BR.clickHandler is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // tv_sure is not among the mapped ids, so it is found by a tree search on each pass rather
    // than held in a field. A null handler is passed on unchanged.
    getRoot().findViewById(R.id.tv_sure).setOnClickListener(mClickHandler);
  }
}
