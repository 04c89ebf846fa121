/*
 * Wires the hd_player views into the binding base and keeps two inputs, an ObservableBoolean for
 * visibility and a click listener, in step with the views. Each setter stores its value, sets one
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears the bits under
 * the lock and touches only the views whose inputs changed. The observable is registered as local
 * field 0, so a later change to its value reaches onFieldChange and marks the same bit that
 * replacing it does. Variables reach this class only through the typed setters, since setVariable
 * accepts none.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.hdplayer.hdcontrol.HdVideoControl;
import com.dalbevel.ui.hdplayer.right_menu.HdRightMenuLayout;
import com.dalbevel.ui.hdplayer.view.HdExampleLayout;
import com.dalbevel.ui.hdplayer.view.HdInteractionLayout;

/**
 * Binds layout/hd_player as HdPlayerBinding, finding its views by id. The click handler goes to
 * the three buttons and the controls flag shows or hides the title bar views.
 */
public class HdPlayerBindingImpl extends HdPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the root and slots 1 to 10
    // follow this table, which the constructor casts by the same indices.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view, 1);
    sViewsWithIds.put(R.id.content_view, 2);
    sViewsWithIds.put(R.id.example_layout, 3);
    sViewsWithIds.put(R.id.left_text_view, 4);
    sViewsWithIds.put(R.id.right_menu_layout, 5);
    sViewsWithIds.put(R.id.right_text_view, 6);
    sViewsWithIds.put(R.id.interaction_layout, 7);
    sViewsWithIds.put(R.id.title_text, 8);
    sViewsWithIds.put(R.id.video_control, 9);
    sViewsWithIds.put(R.id.state_flag, 10);
  }

  /**
   * Bit 0x1 marks the visibility observable, 0x2 the click handler and 0x4 a full invalidation.
   * The -1 start is replaced by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  public HdPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the slot count: the root plus the ten ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private HdPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, which setControlsVisible uses.
    super(bindingComponent, root, 1
        , (StateImageView) bindings[1]
        , (View) bindings[2]
        , (HdExampleLayout) bindings[3]
        , (StateTextView) bindings[4]
        , (HdRightMenuLayout) bindings[5]
        , (StateTextView) bindings[6]
        , (HdInteractionLayout) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (HdVideoControl) bindings[9]
        , new ViewStubProxy((ViewStub) bindings[10]));
    // Gives the state_flag stub proxy this binding as its container before anything is inflated
    // from it.
    this.stateFlag.setContainingBinding(this);
    setRootTag(root);
    // Sets 0x4 so the first pass writes both the visibility and the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, because 0x4 alone is tested by both masks in executeBindings,
      // so every bound view is redone.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Always false, so neither variable can be set by id; use setControlsVisible or
    // setClickHandler instead.
    return false;
  }

  @Override
  public void setControlsVisible(@Nullable ObservableBoolean controlsVisible) {
    // Listens to the new observable in slot 0, so its later set() calls route to onFieldChange
    // with localFieldId 0.
    updateRegistration(0, controlsVisible);
    this.visibilityFlag = controlsVisible;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.clickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is registered, so any other id returns false and causes no rebind.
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
      // Snapshots and clears under the lock, so a setter racing with this pass leaves its bit for
      // the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x5 means visibility changed or a full invalidation. Example: after only setClickHandler the
    // flags are 0x2, and 0x2 & 0x5 is 0, so visibility is left alone.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null observable counts as visible. A false value gives GONE, so the four views take no
      // space.
      int visibility = visibilityFlag == null || visibilityFlag.get() ? View.VISIBLE : View.GONE;
      titleText.setVisibility(visibility);
      leftTextView.setVisibility(visibility);
      rightTextView.setVisibility(visibility);
      imageView.setVisibility(visibility);
    }
    // 0x6 means the handler changed or a full invalidation. A null handler clears the listeners on
    // all three views.
    if ((dirtyFlags & 0x6L) != 0) {
      leftTextView.setOnClickListener(clickHandler);
      rightTextView.setOnClickListener(clickHandler);
      imageView.setOnClickListener(clickHandler);
    }
  }
}
