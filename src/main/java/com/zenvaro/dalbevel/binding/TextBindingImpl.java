/*
 * Shows one selectable text option. text is the row's own label, and textObservable holds the
 * chosen value to compare it with. executeBindings writes the label, then marks the row selected
 * and coloured primary_blue only when both values are non-null and equal, and uses R.color.text
 * otherwise. Bit 0x1 tracks textObservable, including changes to its held value reported through
 * observable slot 0. Bit 0x2 tracks text, and 0x4 marks a full rebind.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/collocation_item as TextBinding, finding its views by id: a pass shows the text in
 * titleText, selected and blue while the observed textObservable (slot 0) holds the same text.
 */
public class TextBindingImpl extends TextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
  }

  private long mDirtyFlags = -1L;

  public TextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots are used, and the constructor reads only slot 1, title_text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves observable slot 0, which setTextObservable registers.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]);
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
    if (BR.textObservable == variableId) {
      setTextObservable((ObservableField<String>) variable);
    } else if (BR.text == variableId) {
      setText((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTextObservable(@Nullable ObservableField<String> textObservable) {
    // Registering first moves the listener from the previous observable to the new one, or drops
    // it when null is passed, so only the current observable can trigger onFieldChange.
    updateRegistration(0, textObservable);
    this.textObservable = textObservable;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.textObservable);
    super.requestRebind();
  }

  @Override
  public void setText(@Nullable String text) {
    this.text = text;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.text);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered observable. A change to its value sets bit 0x1 again, and
    // returning true makes the base class request a rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x6: the label is rewritten only when text changed or on a full rebind, not when only
    // the observed value moved.
    if ((dirtyFlags & 0x6L) != 0) {
      this.titleText.setText(text);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Example: text "Math" with the observable holding "Math" selects the row, while "Art", a
      // null held value or a null text leaves it unselected. Mask 0x7 reruns this on any change
      // because the result depends on both variables.
      boolean picked = text != null && textObservable != null && text.equals(textObservable.get());
      this.titleText.setSelected(picked);
      this.titleText.setTextColor(ViewDataBinding.getColorFromResource(titleText,
          picked ? R.color.primary_blue : R.color.text));
    }
  }
}
