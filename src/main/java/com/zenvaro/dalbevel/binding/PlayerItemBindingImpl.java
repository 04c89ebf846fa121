/*
 * Shows one speed option in a list row and picks its image by comparing the row's own Speed with
 * the one held in an ObservableField shared across rows. setPlayerStateField registers the field
 * in slot 0, sets 0x1 and requests a rebind. setPlayerState only stores the row's speed and sets
 * 0x2. executeBindings recomputes the image whenever any bit is set, reading both values at that
 * moment.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.widget.Speed;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/player_item as PlayerItemBinding, finding its views by id. imageView2 shows the
 * speed's highlighted image while the shared field holds this speed, else its plain image. Bit 0x1
 * means the field (or its value) changed, 0x2 the speed, 0x4 a full rebind.
 */
public class PlayerItemBindingImpl extends PlayerItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view2, 1);
  }

  private long mDirtyFlags = -1L;

  public PlayerItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: index 1 holds imageView2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PlayerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 observes the selected-speed field, so a pick re-binds every row.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[1]);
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
    if (BR.playerStateField == variableId) {
      // This cast is unchecked, so a field of another element type gets through here. It fails
      // with ClassCastException only when executeBindings reads its value as a Speed.
      setPlayerStateField((ObservableField<Speed>) variable);
    } else if (BR.playerState == variableId) {
      setPlayerState((Speed) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlayerStateField(@Nullable ObservableField<Speed> playerStateField) {
    // Registration moves to the new field. A field shared by many rows carries one listener per
    // row.
    updateRegistration(0, playerStateField);
    this.mPlayerStateField = playerStateField;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.playerStateField);
    super.requestRebind();
  }

  @Override
  public void setPlayerState(@Nullable Speed playerState) {
    // The row's speed is not registered, so changes inside the Speed object do not rebind the row.
    this.mPlayerState = playerState;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.playerState);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists, and it maps to the same bit as setPlayerStateField.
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
      // The bits are taken and cleared under the lock, so a change arriving during the pass is
      // kept for the next one.
      mDirtyFlags = 0;
    }
    Speed playerState = mPlayerState;
    ObservableField<Speed> playerStateField = mPlayerStateField;
    // Every bit is in mask 0x7, so any change redoes the image.
    if ((dirtyFlags & 0x7L) != 0) {
      // A null field, or a field holding null, matches no speed, because equals(null) is false. A
      // non-null row then gets its plain image.
      Speed selected = playerStateField != null ? playerStateField.get() : null;
      // A null speed clears the image.
      int res = playerState == null ? 0
          : playerState.equals(selected) ? playerState.getResHl() : playerState.getRes();
      // For example, with the field holding speed A, row A shows A.getResHl() and row B shows
      // B.getRes(). Once the field switches to B, both rows rebind and the images swap.
      this.imageView2.setImageResource(res);
    }
  }
}
