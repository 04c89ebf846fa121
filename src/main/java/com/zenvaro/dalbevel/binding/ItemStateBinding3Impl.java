/*
 * Renders a MessageDialogState into four text views. Each pass re-registers the current state in
 * observer slot 0 and, when it is not null, writes title, message and both button texts through
 * bindText, which also sets colour, size and visibility. Any reported change marks the dirty bit,
 * and the pass ignores which bits are set, so every rebind rewrites all four views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.dialog.MessageDialog;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_state3 (the message dialog) as ItemStateBinding3, finding its views by id.
 * A pass writes the state into the views: the title into dialog_title, the message into
 * statusText, the negative button into titleText and the positive button into subText (the views
 * MessageDialog wires to those clicks); a button or title without text is hidden.
 */
public class ItemStateBinding3Impl extends ItemStateBinding3 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.status_text, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.sub_text, 4);
    sViewsWithIds.put(R.id.dialog_title, 5);
  }

  /**
   * Kept here because the superclass has no field for this view; it comes from slot 5 of the
   * mapped bindings.
   */
  private final AppCompatTextView dialogTitle;

  private long mDirtyFlags = -1L;

  public ItemStateBinding3Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemStateBinding3Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (FrameLayout) bindings[3]
        , (AppCompatTextView) bindings[4]);
    this.dialogTitle = (AppCompatTextView) bindings[5];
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
    if (BR.state == variableId) {
      setState((MessageDialog.MessageDialogState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setState(@Nullable MessageDialog.MessageDialogState state) {
    this.mState = state;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.state);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any property of the state: the whole dialog is written again.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    MessageDialog.MessageDialogState state = mState;
    // Registering in the pass ties slot 0 to whichever state is current at bind time. With a null
    // state the method returns before touching the views, so they keep the texts shown last.
    updateRegistration(0, state);
    if (state == null) {
      return;
    }
    bindText(dialogTitle, state.getTitle(), state.getTitleColor(), state.getTitleSize());
    bindText(statusText, state.getMessage(), state.getMessageColor(), state.getMessageSize());
    bindText(titleText, state.getNegativeText(), state.getNegativeColor(), state.getNegativeSize());
    bindText(subText, state.getPositiveText(), state.getPositiveColor(), state.getPositiveSize());
  }

  private static void bindText(AppCompatTextView view, CharSequence text, int color, float size) {
    view.setText(text);
    // Example: an empty string or null hides the view as GONE, so it takes no space; any non-empty
    // text makes it VISIBLE again.
    view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    // The colour is applied unconditionally, so the state must always carry the colour it wants.
    view.setTextColor(color);
    // A size of 0 or less keeps the view's current size; a positive value is applied in sp, the
    // unit setTextSize(float) uses.
    if (size > 0) {
      view.setTextSize(size);
    }
  }
}
