/*
 * Wires a click listener onto subtitleText in a row with an animation, a title and a count.
 * setClickListener stores the listener and sets bit 0x1, and the next pass hands it to the view.
 * The listener is a plain object, not an observable, so a new one takes effect only through the
 * setter.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/lottie_item as LottieItemBinding, finding its views by id. The retry text
 * (subtitleText, the id the caller's onClick tests) takes the click listener. Bit 0x1 means the
 * listener changed, 0x2 a full rebind.
 */
public class LottieItemBindingImpl extends LottieItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is subtitleText, the only view this binding writes to.
    sViewsWithIds.put(R.id.subtitleText, 1);
    sViewsWithIds.put(R.id.count_text, 2);
    sViewsWithIds.put(R.id.lottie_view, 3);
    sViewsWithIds.put(R.id.title_text, 4);
  }

  /**
   * All bits set; the constructor's invalidateAll replaces them with the full-rebind bit 0x2.
   */
  private long mDirtyFlags = -1L;

  public LottieItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LottieItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: the listener is stored plainly, with no observable slot.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (LottieAnimationView) bindings[3]
        , (AppCompatTextView) bindings[4]);
    setRootTag(root);
    // The first pass sees bit 0x2 and puts the current listener on the view.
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
    // Only the clickListener id is accepted; anything else returns false.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      // OR keeps a pending full rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so nothing calls for a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are taken and cleared under the lock; a setter racing the pass adds a fresh bit for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 covers both bits: a new listener (0x1) or a full rebind (0x2) sets the view's
    // listener, and a null listener clears it.
    if ((dirtyFlags & 0x3L) != 0) {
      this.subtitleText.setOnClickListener(clickListener);
    }
  }
}
