/*
 * Binds the handouts screen's views to a HandoutsViewModel and a shared click listener, and tracks
 * what needs refreshing in one bit set. Setters and LiveData change callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and updates only the views whose bits are set. Three LiveData sources are watched
 * through registration slots 0 to 2, which onFieldChange maps back to bits 0x1, 0x2 and 0x4. The
 * click listener and view model use 0x8 and 0x10, and 0x20 forces a full pass.
 */
package com.zenvaro.dalbevel.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.ViewUtilsKt;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.download.model.DownloadItem;
import com.dalbevel.ui.handout.HandoutsViewModel;

import java.util.List;

public class HandoutsBindingImpl extends HandoutsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.backTimeShift, 7);
        sViewsWithIds.put(R.id.share, 8);
        sViewsWithIds.put(R.id.translation, 9);
        sViewsWithIds.put(R.id.translationLayout, 10);
        sViewsWithIds.put(R.id.motionLayout, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
        sViewsWithIds.put(R.id.bottomShadow, 13);
        sViewsWithIds.put(R.id.handoutHand_up, 14);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it with the single full-refresh bit 0x20.
     */
    private long mDirtyFlags = -1L;

    public HandoutsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the view array, slots 0 to 14, covering the six tagged views and the
        // nine listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HandoutsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData registration slots the base class keeps; it matches cases 0
        // to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (AppCompatTextView) bindings[7]
            , (StateTextView) bindings[3]
            , (StateHeadLayout) bindings[0]
            , (View) bindings[13]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[10]
            , (AppCompatImageView) bindings[9]
            , (MotionLayout) bindings[11]
            , (RecyclerView) bindings[14]
            , (AppCompatImageView) bindings[1]
            , (StateTextView) bindings[2]
            , (LinearLayout) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (ConstraintLayout) bindings[6]
            , (View) bindings[12]
            );
        // Clears the tags mapBindings used to find these views.
        this.headLayout.setTag(null);
        this.tipText.setTag(null);
        this.closeIcon.setTag(null);
        this.titleText.setTag(null);
        this.bottomBar.setTag(null);
        this.countText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the root later.
        setRootTag(root);
        // Queues the first full pass; without it the views show nothing bound until some input
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x20 alone passes every mask tested in
            // executeBindings, so older bits would add nothing.
            mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        // Any other variable id returns false, so the caller learns this layout has no such
        // variable.
        if (57 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (105 == variableId) {
            setViewModel((com.dalbevel.ui.handout.HandoutsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Uses the same id that setVariable routes to this setter, so observers of the binding see
        // which property changed.
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dalbevel.ui.handout.HandoutsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot passed to updateLiveDataRegistration in
                // executeBindings; each slot is only ever registered with the one LiveData read
                // for it, which is what the cast relies on.
                return onChangeLoadingState((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeDownloadList((MutableLiveData<java.util.List<com.dalbevel.download.model.DownloadItem>>) object, fieldId);
            case 2 :
                return onChangeTitleText((MutableLiveData<android.text.SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingState(MutableLiveData<java.lang.Boolean> ViewModelLoadingState, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the LiveData value itself, marks a bit; returning true lets the
            // base class schedule a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDownloadList(MutableLiveData<java.util.List<com.dalbevel.download.model.DownloadItem>> ViewModelDownloadList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitleText(MutableLiveData<android.text.SpannableStringBuilder> ViewModelTitleText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears it in one locked step, so a change that arrives during
        // this pass sets fresh bits and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.dalbevel.ui.handout.HandoutsViewModel viewModel = mViewModel;
        SpannableStringBuilder viewModelTitleText = null;
        Drawable symbolDrawable = null;
        String downloadCountText = null;
        int downloadCountColor = 0;

        // 0x37 is full refresh, a new view model, or any of the three LiveData bits; a
        // listener-only change (0x8) skips all view-model reads.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> viewModelLoadingState = null;
                if (viewModel != null) {
                    // read ViewModel.getLoadingState()
                    viewModelLoadingState = viewModel.getEditing();
                }
                // Re-registers slot 0 on each pass through this branch; a null view model passes
                // null and drops the old observer, so a replaced view model stops driving the
                // icon.
                updateLiveDataRegistration(0, viewModelLoadingState);

                Boolean loadingStateValue = null;
                if (viewModelLoadingState != null) {
                    // read ViewModel.getLoadingState().getValue()
                    loadingStateValue = viewModelLoadingState.getValue();
                }
                // A missing view model, LiveData or value all count as false and select the second
                // drawable.
                boolean loadingState = loadingStateValue != null ? loadingStateValue : false;
                if ((dirtyFlags & 0x31L) != 0) {
                    if (loadingState) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                symbolDrawable = loadingState
                        ? AppCompatResources.getDrawable(closeIcon.getContext(), 2131231406)
                        : AppCompatResources.getDrawable(closeIcon.getContext(), 2131231407);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<List<DownloadItem>> viewModelDownloadList = null;
                if (viewModel != null) {
                    // read ViewModel.getDownloadItems()
                    viewModelDownloadList = viewModel.getDownloadItems();
                }
                updateLiveDataRegistration(1, viewModelDownloadList);

                List<DownloadItem> downloadItems = null;
                if (viewModelDownloadList != null) {
                    // read ViewModel.getDownloadItems().getValue()
                    downloadItems = viewModelDownloadList.getValue();
                }

                int downloadCount = 0;
                if (downloadItems != null) {
                    // read ViewModel.getDownloadItems().getValue().size()
                    downloadCount = downloadItems.size();
                }
                // Formats the count into a resource string: for example, a three-item list passes
                // 3, while a null list or null view model passes 0.
                downloadCountText = countText.getResources().getString(2131821111, downloadCount);
                boolean hasDownloads = downloadCount > 0;
                if ((dirtyFlags & 0x32L) != 0) {
                    if (hasDownloads) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // Any item selects the first color resource; zero items, including a null list,
                // select the second.
                downloadCountColor = ViewDataBinding.getColorFromResource(countText, hasDownloads ? 2131100046 : 2131100047);
            }
            // For example, a title update sets only 0x4: it passes 0x37 and 0x34 but not 0x31 or
            // 0x32, so only titleText is rebound and the other two registrations stay as they
            // were.
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<SpannableStringBuilder> viewModelTitleText1 = null;
                if (viewModel != null) {
                    // read ViewModel.getTitleText()
                    viewModelTitleText1 = viewModel.getSpaceInfo();
                }
                updateLiveDataRegistration(2, viewModelTitleText1);

                if (viewModelTitleText1 != null) {
                    // read ViewModel.getTitleText().getValue()
                    viewModelTitleText = viewModelTitleText1.getValue();
                }
            }
        }
        // 0x28 is full refresh or a new click listener; the same listener, possibly null, goes to
        // all five targets.
        if ((dirtyFlags & 0x28L) != 0) {
            this.countText.setOnClickListener(clickListener);
            this.headLayout.setRightOnClick(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.tipText.setOnClickListener(clickListener);
            this.bottomBar.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.countText, downloadCountText);
            this.countText.setTextColor(downloadCountColor);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs whenever the drawable was computed, so a null view model still resets closeIcon
            // to the false-case drawable.
            ViewUtilsKt.setTintedDrawable(this.closeIcon, symbolDrawable, 0);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // A null value, from a missing view model or LiveData, clears titleText.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
    }
}
