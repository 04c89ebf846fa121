/*
 * Binds a video player layout whose root is a VideoControl, wiring a click listener onto the title
 * text and hosting three lazily inflated layouts through ViewStubProxy. setClickListener ORs bit
 * 0x1 into mDirtyFlags and invalidateAll sets bit 0x2. executeBindings clears both bits under the
 * lock and reapplies the listener when either is set. On every pass it also runs the pending
 * bindings of each stub layout that has been inflated, and no LiveData or observable field is
 * watched.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.dalbevel.ui.player.control.VideoControl;
import com.dalbevel.ui.player.view.CatalogLayout;
import com.dalbevel.ui.player.view.ExampleLayout;
import com.dalbevel.ui.player.view.InteractionLayout;

public class VideoPlayerBinding2 extends VideoPlayerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keys are view ids and values are slots in bindings; slots 0 and 1 are located through layout
   * tags instead.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(2131298751, 2);
      sViewsWithIds.put(2131298753, 3);
      sViewsWithIds.put(2131298754, 4);
      sViewsWithIds.put(2131297299, 5);
      sViewsWithIds.put(2131297517, 6);
      sViewsWithIds.put(2131296943, 7);
  }

  public VideoPlayerBinding2(DataBindingComponent bindingComponent, View root) {
    // Eight slots, indexes 0 to 7, match the largest index, 7, in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private VideoPlayerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (CatalogLayout) bindings[7]
        , (ExampleLayout) bindings[5]
        , (InteractionLayout) bindings[6]
        , (VideoControl) bindings[0]
        , new ViewStubProxy((ViewStub) bindings[2])
        , new ViewStubProxy((ViewStub) bindings[3])
        , new ViewStubProxy((ViewStub) bindings[4])
        );
    this.titleText.setTag(null);
    this.videoControl.setTag(null);
    // Linking each stub to this binding lets the layout later inflated from it be bound with this
    // binding's component.
    catalogStub.setContainingBinding(this);
    exampleStub.setContainingBinding(this);
    interactionStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full refresh and replaces any earlier bits.
        mDirtyFlags = 2;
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
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      // 57 is the same id that setClickListener passes to notifyPropertyChanged; any other id
      // returns false.
      if (57 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
      this.clickListener = ClickListener;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(57);
      super.requestRebind();
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // Mask 0x3 matches either the listener bit or the full-refresh bit.
    if ((dirtyFlags & 0x3L) != 0) {
        this.titleText.setOnClickListener(clickListener);
    }
        // getBinding stays null until its stub is inflated, so layouts not yet inflated are
        // skipped; these calls run on every pass whatever the dirty bits.
        if (catalogStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(catalogStub.getBinding());
        }
        if (exampleStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(exampleStub.getBinding());
        }
        if (interactionStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(interactionStub.getBinding());
        }
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
}
