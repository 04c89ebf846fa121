/*
 * Wires clickable_text's views into ClickableTextBinding and binds one variable, a click listener,
 * to the view in slot 8. That view is kept as mboundView8 rather than passed to the superclass.
 * The ViewStub is wrapped in a ViewStubProxy linked to this binding, so a layout inflated from the
 * stub can be bound and driven from this binding's passes. Bit 0x1 marks a new listener and 0x2 a
 * full rebind; executeBindings applies the listener when either is set, then runs the stub's
 * binding if it exists.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/clickable_text as ClickableTextBinding, finding its views by id.
 * A pass gives the click listener to the error view's action (tv_look_class, around actionText),
 * which CoursePlanFragment's onClick branches on; the fragment sets the message.
 */
public class ClickableTextBindingImpl extends ClickableTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subtitle_text, 1);
    sViewsWithIds.put(R.id.stub_view, 2);
    sViewsWithIds.put(R.id.root_layout, 3);
    sViewsWithIds.put(R.id.arrow_image, 4);
    sViewsWithIds.put(R.id.height_text, 5);
    sViewsWithIds.put(R.id.title_text, 6);
    sViewsWithIds.put(R.id.action_text, 7);
    sViewsWithIds.put(R.id.tv_look_class, 8);
  }

  // the action: its clicks go to clickListener
  @NonNull
  private final View mboundView8;

  /**
   * Starts with every bit set until invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ClickableTextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: eight id'd views plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ClickableTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is wrapped in a new ViewStubProxy rather than cast, and slot 8 is omitted here and
    // stored below.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[2])
        , (ConstraintLayout) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (StateTextView) bindings[7]);
    // Linking the proxy to this binding lets the layout inflated from the stub get a binding tied
    // to this one.
    this.stubView.setContainingBinding(this);
    this.mboundView8 = (View) bindings[8];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Full-rebind bit; the listener mask 0x3 includes it, so the first pass attaches the current
      // listener, even a null one.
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
    // Only BR.clickListener is accepted; other ids return false.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // Stores the listener before setting the bit; the view itself is updated only in the next
    // pass.
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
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
    View.OnClickListener clickListener = this.clickListener;
    // Example: after only setClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
    // view gets the new listener.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView8.setOnClickListener(clickListener);
    }
    // The stub's binding stays null until the stub is inflated; after that each pass here also
    // runs that child binding's pending pass.
    if (stubView.getBinding() != null) {
      executeBindingsOn(stubView.getBinding());
    }
  }
}
