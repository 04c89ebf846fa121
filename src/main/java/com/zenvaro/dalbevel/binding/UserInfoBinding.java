/*
 * Binds a user-info screen whose only variable is a click listener, shared by seven text rows.
 * Dirty bits are 0x1 for the listener and 0x2 for invalidateAll. setClickListener ORs in its bit
 * and requests a rebind, and executeBindings snapshots and clears the mask, then sets the listener
 * on every row if either bit was set. No observable fields are registered, so onFieldChange never
 * schedules work.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zenvaro.dalbevel.R;

public class UserInfoBinding extends com.zenvaro.dalbevel.binding.BaseUserInfoBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 8–22 are located by view id, one of them through the R.id.user_name_tv constant, and
    // slots 0–7 come from tagged views, 23 in all, as passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297457, 8);
    sViewsWithIds.put(2131297458, 9);
    sViewsWithIds.put(R.id.user_name_tv, 10);
    sViewsWithIds.put(2131297892, 11);
    sViewsWithIds.put(2131298724, 12);
    sViewsWithIds.put(2131298285, 13);
    sViewsWithIds.put(2131298721, 14);
    sViewsWithIds.put(2131297922, 15);
    sViewsWithIds.put(2131297715, 16);
    sViewsWithIds.put(2131298722, 17);
    sViewsWithIds.put(2131298125, 18);
    sViewsWithIds.put(2131298716, 19);
    sViewsWithIds.put(2131297410, 20);
    sViewsWithIds.put(2131297714, 21);
    sViewsWithIds.put(2131297982, 22);
  }

  /**
   * All bits start set, so hasPendingBindings reports true until invalidateAll narrows the mask to
   * 0x2.
   */
  private long mDirtyFlags = -1L;

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 57 is accepted; any other id returns false and leaves the binding unchanged.
    if (57 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    // The bit is set under the lock before requestRebind, so the next executeBindings sees the
    // change.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no slot can report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying then clearing under the lock means a listener set during this pass marks a fresh
      // bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;
    // 0x3 covers both a new listener and invalidateAll; a null listener is passed to each view as
    // it is.
    if ((dirtyFlags & 0x3L) != 0) {
      accountText.setOnClickListener(clickListener);
      phoneText.setOnClickListener(clickListener);
      wechatText.setOnClickListener(clickListener);
      qqText.setOnClickListener(clickListener);
      weiboText.setOnClickListener(clickListener);
      versionText.setOnClickListener(clickListener);
      logoutText.setOnClickListener(clickListener);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 lies inside the 0x3 mask, so the pass this schedules rewrites the listener on all
        // seven rows.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private UserInfoBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot casts fill the superclass fields in positional order, with a local field count of
    // 0.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (com.zenvaro.widget.StateHeadLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (android.view.View) bindings[21]
        , (android.view.View) bindings[16]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        );
    // Clears the tags that mapBindings used to find these views; setRootTag then tags the root
    // with this binding.
    this.accountText.setTag(null);
    this.headLayout.setTag(null);
    this.phoneText.setTag(null);
    this.wechatText.setTag(null);
    this.qqText.setTag(null);
    this.weiboText.setTag(null);
    this.versionText.setTag(null);
    this.logoutText.setTag(null);
    setRootTag(root);
    // Schedules the first pass so the rows receive the current listener.
    invalidateAll();
  }
}
