/*
 * Renders one download row from a DownloadItem: its name, the downloaded and total sizes, and
 * which status views show and in what colour. setDownloadItem, or setVariable(20), sets dirty bit
 * 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings reads the item once, derives
 * every visibility and colour from its downloadState, and writes all views together when either
 * bit is set. The higher bits set during the pass record which branch was chosen and are read back
 * only later in that same pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.FileUtils;
import com.dalbevel.download.model.DownloadItem;
import com.dalbevel.widget.DownloadView;

public class DownloadItemBinding4 extends DownloadItemBinding3  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings matches these keys against view ids to fill slots 8 to 12; slots 0 to 7 come
        // from binding tags.
        sViewsWithIds.put(2131298357, 8);
        sViewsWithIds.put(2131298358, 9);
        sViewsWithIds.put(2131296412, 10);
        sViewsWithIds.put(2131297556, 11);
        sViewsWithIds.put(2131297994, 12);
    }

    public DownloadItemBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DownloadItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Space) bindings[10]
            , (AppCompatTextView) bindings[3]
            , (DownloadView) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatImageView) bindings[11]
            , (MotionLayout) bindings[0]
            , (AppCompatImageView) bindings[12]
            , (AppCompatTextView) bindings[7]
            , (Space) bindings[8]
            , (Space) bindings[9]
            , (AppCompatTextView) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.nameText.setTag(null);
        this.statusIcon.setTag(null);
        this.progressTV.setTag(null);
        this.downloadView.setTag(null);
        this.sizeTV.setTag(null);
        this.titleTV.setTag(null);
        this.settingText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable but is inside every 0x3 mask below, so it forces
                // a full pass.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setDownloadItem((DownloadItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDownloadItem(DownloadItem DownloadItem) {
        this.mDownloadItem = DownloadItem;
        synchronized(this) {
            // The item owns bit 0x1 of the 0x3 mask.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a concurrent setItem's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadItem downloadItem = mDownloadItem;
        java.lang.String downloadItemAlias = null;
        int visible = 0;
        long downloadItemDirty = dirtyFlags & 0x3L;
        int downloadItemDownloadState;
        boolean stateNotTwo;
        boolean stateIsTwo;
        int statusIconVisibility;
        int progressTextColor;
        java.lang.String totalLengthText;
        java.lang.String downloadedLengthText;

        if (downloadItemDirty != 0) {
            int downloadItemTotalLength;
            int downloadItemDownloadedLength;
            // A null item is treated as state 0 with zero lengths, so both size texts show the
            // formatted zero and the alias is null.
            if (downloadItem != null) {
                // read downloadItem.alias
                downloadItemAlias = downloadItem.getAlias();
                // read downloadItem.downloadState
                downloadItemDownloadState = downloadItem.getDownloadState();
                // read downloadItem.totalLength
                downloadItemTotalLength = downloadItem.getTotalLength();
                // read downloadItem.downloadedLength
                downloadItemDownloadedLength = downloadItem.getDownloadedLength();
            } else {
                downloadItemDownloadedLength = 0;
                downloadItemDownloadState = 0;
                downloadItemTotalLength = 0;
            }
            stateNotTwo = downloadItemDownloadState != 2;
            stateIsTwo = downloadItemDownloadState == 2;
            // Both lengths are formatted with the same arguments, so the downloaded and total
            // sizes read alike.
            totalLengthText = FileUtils.formatSize(downloadItemTotalLength, 1, 3);
            downloadedLengthText = FileUtils.formatSize(downloadItemDownloadedLength, 1, 3);
            if (downloadItemDirty != 0) {
                if (stateNotTwo) {
                        // 0x20000 is set only when the state is not 2; it gates showSetting below.
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stateIsTwo) {
                        // Bit 0x4 (state not 2) gates showProgress and 0x400 gates showSize; the
                        // 0x8, 0x20, 0x80 and 0x800 group only marks the state-2 branch.
                        dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x80L | 0x800L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x4L | 0x10L | 0x40L | 0x400L;
                }
            }
            // Only state 2 shows statusIcon; every other state keeps its space by using INVISIBLE.
            statusIconVisibility = stateIsTwo ? View.VISIBLE : View.INVISIBLE;
            progressTextColor = stateIsTwo ? ViewDataBinding.getColorFromResource(progressTV, R.color.colorPrimary)
                    : ViewDataBinding.getColorFromResource(progressTV, 2131100088);
        } else {
            downloadItemAlias = null;
            downloadedLengthText = null;
            totalLengthText = null;
            downloadItemDownloadState = 0;
            stateIsTwo = false;
            stateNotTwo = false;
            statusIconVisibility = 0;
            progressTextColor = 0;
        }
        // At this point showSetting means a state that is neither 0 nor 2, showProgress means
        // state 3 and showSize means state 4; state 2 is added to progress below.
        boolean showSetting = (dirtyFlags & 0x20000L) != 0 && downloadItemDownloadState != 0;
        boolean showProgress = (dirtyFlags & 0x4L) != 0 && downloadItemDownloadState == 3;
        boolean showSize = (dirtyFlags & 0x400L) != 0 && downloadItemDownloadState == 4;
        long stateDirty = dirtyFlags & 0x3L;
        int progressVisibility;
        int statusTextColor;
        int settingVisibility;
        // Net rules: progress shows for state 2 or 3, the status text is highlighted for 2 or 4,
        // and the setting text shows unless the state is 0 or 2. Example: state 3 gives a visible
        // progress, a non-primary status colour and a visible setting text.
        if (stateDirty != 0) {
            if (stateIsTwo) {
                showProgress = true;
            }
            boolean highlightStatus;
            if (stateIsTwo) {
                highlightStatus = true;
            } else {
                highlightStatus = showSize;
            }
            if (!stateNotTwo) {
                showSetting = false;
            }
            if (stateDirty != 0) {
                if (showProgress) {
                        // These bits record the showProgress branch; 0x4000, meaning no progress,
                        // lets showSize be recomputed below.
                        dirtyFlags = dirtyFlags | 0x8000L | 0x200000L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x100000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= highlightStatus ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= showSetting ? 0x80000L : 0x40000L;
            }
            progressVisibility = showProgress ? View.VISIBLE : View.GONE;
            statusTextColor = highlightStatus ? ViewDataBinding.getColorFromResource(this.statusText, R.color.colorPrimary)
                    : ViewDataBinding.getColorFromResource(this.statusText, 2131100088);
            settingVisibility = showSetting ? View.VISIBLE : View.INVISIBLE;
        } else {
            statusTextColor = 0;
            showProgress = false;
            settingVisibility = 0;
            progressVisibility = 0;
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // The recomputed value is the same state-4 test as above; when showProgress is true
            // the next block forces showSize to true.
            showSize = downloadItemDownloadState == 4;
        }
        long sizeDirty = dirtyFlags & 0x3L;
        int sizeVisibility;
        if (sizeDirty != 0) {
            if (showProgress) {
                showSize = true;
            }
            if (sizeDirty != 0) {
                dirtyFlags |= showSize ? 0x2000L : 0x1000L;
            }
            // visible is 0, which equals View.VISIBLE, so the size shows for states 2, 3 and 4 and
            // is GONE otherwise; for example, state 1 gives GONE.
            sizeVisibility = !showSize ? View.GONE : visible;
        } else {
            sizeVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, downloadItemAlias);
            this.statusIcon.setVisibility(statusIconVisibility);
            TextViewBindingAdapter.setText(this.progressTV, downloadedLengthText);
            this.progressTV.setTextColor(progressTextColor);
            this.progressTV.setVisibility(progressVisibility);
            TextViewBindingAdapter.setText(this.sizeTV, totalLengthText);
            this.sizeTV.setVisibility(sizeVisibility);
            // titleTV uses the same visibility as progressTV, so they appear and disappear
            // together.
            this.titleTV.setVisibility(progressVisibility);
            this.settingText.setVisibility(settingVisibility);
            this.statusText.setTextColor(statusTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): downloadItem
        flag 1 (0x2L): null
    flag mapping end*/
}
