/*
 * Binds a click handler onto the back button of a layout that also holds a web view. The public
 * constructor locates the views through mapBindings, and each setter or invalidation then sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the lock and applies the handler only when bit 0x1 (new handler) or 0x2 (full refresh) is
 * present. No observable fields are tracked, so onFieldChange never marks anything dirty.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.CustomWebView;

public class ClickableImageBinding extends WebBinding2 {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Each entry maps a view id to its slot in the bindings array; slots 0 and 1 have no entry here
   * and are found through the views' binding tags.
   */
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131298771, 2);
  }

  public ClickableImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 sizes the bindings array for slots 0 through 2, one for each view cast in the
    // private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
  }
  private ClickableImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (StateConstraintLayout) bindings[0]
        , (CustomWebView) bindings[2]
        );
    // Clears the tags that mapBindings used to find these two views.
    this.backButton.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing replaces any pending bits with just the full-refresh bit,
        // which the 0x3 mask in executeBindings still covers.
        mDirtyFlags = 0x2L;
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

        // Only id 57 is accepted; any other id returns false to report that this layout has no
        // such variable.
        if (57 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            return false;
        }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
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
    android.view.View.OnClickListener clickHandler = mClickHandler;
    // 0x3 covers both a new handler (0x1) and a full refresh (0x2); a null handler is passed
    // through as is and clears the listener.
    if ((dirtyFlags & 0x3L) != 0) {

        this.backButton.setOnClickListener(clickHandler);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): clickHandler
      flag 1 (0x2L): null
    flag mapping end*/
}
