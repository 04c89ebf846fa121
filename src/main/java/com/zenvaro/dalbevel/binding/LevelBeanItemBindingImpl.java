/*
 * Binds one selectable level row: name text, its color and enabled state, row and icon enabled
 * states, a fixed background, and an icon chosen by whether the level is enabled and whether it is
 * in the selection list. The level and the list are separate variables. The list is registered as
 * an observed field, so a whole-list change marks it dirty and rebinds the row. executeBindings
 * reads and clears the flags, then touches only the views whose inputs changed.
 */
package com.zenvaro.dalbevel.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.LevelBean;

public class LevelBeanItemBindingImpl extends  ItemLevelBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1, 0x2 and 0x4 mark a changed list, a changed level and a full invalidation; 0x7
     * means any of them.
     */
    private long mDirtyFlags = -1;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView2;

    public LevelBeanItemBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LevelBeanItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field slot is reserved for levelList. bindings[0] is the root layout,
        // bindings[1] the icon and bindings[2] the name view.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.nameView.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[0];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set here, and that bit is the only trigger for applying the
                // background.
                mDirtyFlags = 0x4L;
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

    /**
     * Id 47 sets the level and 77 the list; other ids return false. A value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (47 == variableId) {
            setLevel((LevelBean) variable);
        }
        else if (77 == variableId) {
            setLevelList((androidx.databinding.ObservableArrayList<LevelBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLevel(@androidx.annotation.Nullable LevelBean Level) {
        this.level = Level;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLevelList(@androidx.annotation.Nullable androidx.databinding.ObservableArrayList<LevelBean> LevelList) {
        // Registering under local id 0 moves the listener to this list, so later changes to a
        // previously set list no longer reach this row.
        updateRegistration(0, LevelList);
        this.levelList = LevelList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLevelListChanged((androidx.databinding.ObservableArrayList<LevelBean>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for field id 0, so only whole-list changes schedule a rebind.
     */
    private boolean onLevelListChanged(androidx.databinding.ObservableArrayList<LevelBean> LevelList, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock lets changes that arrive mid-bind set fresh bits for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LevelBean level = this.level;
        ObservableArrayList<LevelBean> levelList = this.levelList;
        boolean levelEnabled;
        String levelSelectContext;
        int nameViewTextColor;
        boolean levelSelected;
        // The level's fields are read only when the level changed or on full invalidation. A null
        // level counts as disabled with null text.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (level != null) {
                    levelEnabled = level.getEnabled();
                    levelSelectContext = level.getSelectContext();
                } else {
                    levelSelectContext = null;
                    levelEnabled = false;
                }
                // dirty bits mark which dependent expressions must be re-evaluated
                if ((dirtyFlags & 0x40L) != 0) {
                    dirtyFlags |= levelEnabled ? 0x10L : 0x8L;
                }
                if ((dirtyFlags & 0x20L) != 0) {
                    dirtyFlags |= levelEnabled ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= levelEnabled ? 0x400L : 0x200L;
                }
                nameViewTextColor = levelEnabled ? ViewDataBinding.getColorFromResource(nameView, 2131099774)
                        : ViewDataBinding.getColorFromResource(nameView, 2131100087);
            } else {
                levelSelectContext = null;
                nameViewTextColor = 0;
                levelEnabled = false;
            }
            // Selection is membership via contains, so a null list or a level absent from it
            // renders as unselected. Adding this row's level to the list flips it to the selected
            // icon on the next bind.
            if (levelList != null) {
                levelSelected = levelList.contains(level);
            } else {
                levelSelected = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= levelSelected ? 0x40L : 0x20L;
            }
        } else {
            levelSelectContext = null;
            levelSelected = false;
            nameViewTextColor = 0;
            levelEnabled = false;
        }
        Drawable selectedDrawable;
        Drawable unselectedDrawable;
        // One of 0x40 and 0x20 is always set above when any of 0x7 is dirty, so this block runs on
        // every bind that changes anything.
        if ((dirtyFlags & 0x60L) != 0) {
            // When only the list changed, enabled was not read above and was left false.
            // Re-reading it here keeps an enabled level from getting the disabled icon.
            if (level != null) {
                levelEnabled = level.getEnabled();
            }
            if ((dirtyFlags & 0x40L) != 0) {
                dirtyFlags |= levelEnabled ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x20L) != 0) {
                dirtyFlags |= levelEnabled ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= levelEnabled ? 0x400L : 0x200L;
            }
            // Only the drawable for the current selection state is loaded. Each state has its own
            // pair of resources, and enabled picks within the pair. For example, an enabled
            // selected level loads the first id of the selected pair; a disabled unselected level
            // loads the second id of the unselected pair.
            selectedDrawable = (dirtyFlags & 0x40L) != 0
                    ? AppCompatResources.getDrawable(mboundView1.getContext(), levelEnabled ? 2131231405 : 2131231404) : null;
            unselectedDrawable = (dirtyFlags & 0x20L) != 0
                    ? AppCompatResources.getDrawable(mboundView1.getContext(), levelEnabled ? 2131231407 : 2131231408) : null;
        } else {
            selectedDrawable = null;
            unselectedDrawable = null;
        }
        long selectionDirty = 0x7L & dirtyFlags;
        // This is null only when nothing is dirty, and then selectionDirty is zero so the icon is
        // left alone.
        Drawable levelDrawable = selectionDirty != 0 ? levelSelected ? selectedDrawable : unselectedDrawable : null;
        // Enabled states, text and color follow the level only; a list-only change leaves them as
        // they were.
        if ((dirtyFlags & 0x6L) != 0) {
            this.nameView.setEnabled(levelEnabled);
            TextViewBindingAdapter.setText(this.nameView, levelSelectContext);
            this.nameView.setTextColor(nameViewTextColor);
            this.mboundView2.setEnabled(levelEnabled);
            this.mboundView1.setEnabled(levelEnabled);
        }
        // The background depends on no variable, so it is applied only on full invalidation. It
        // uses one color resource and one dimension resource, with every other argument left at
        // zero or null.
        if ((dirtyFlags & 0x4L) != 0) {
            Integer backgroundColor = ViewDataBinding.getColorFromResource(this.mboundView2, 2131099830);
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.mboundView2, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, backgroundColor, 0, 0.0F, 0.0F, 0.0F,
                    this.mboundView2.getResources().getDimension(2131165964), 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
        // The icon drawable is replaced whenever the list, the level or everything changed.
        if (selectionDirty != 0) {
            com.zenvaro.utils.ViewUtilsKt.setTintedDrawable(this.mboundView1, levelDrawable, 0);
        }
    }
}
