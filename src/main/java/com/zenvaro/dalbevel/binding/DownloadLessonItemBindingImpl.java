/*
 * Binds one downloaded lesson to a row: title, formatted downloaded and total sizes, progress,
 * status and speed visibility, action icon, and colors. All of these follow from the lesson's
 * integer status. setLesson stores the lesson, sets a dirty bit and requests a rebind.
 * executeBindings then reads and clears the bits under the lock, derives every value, and writes
 * views only when the lesson changed or everything was invalidated. Higher bits record which
 * branch each condition took.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.utils.FileUtils;
import com.zenvaro.dalbevel.R;
import com.dalbevel.download.model.DownloadLesson;

public class DownloadLessonItemBindingImpl extends  ItemDownloadLessonBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 11 are views that have ids only. They are handed to the superclass, but
        // executeBindings never writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label_progress, 8);
        sViewsWithIds.put(R.id.label_size, 9);
        sViewsWithIds.put(R.id.label_gap, 10);
        sViewsWithIds.put(R.id.label_divider, 11);
    }

    /**
     * Bit 0x1 means the lesson changed and 0x2 means everything must be rebound. Higher bits are
     * set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    public DownloadLessonItemBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills a 12-slot array with the root, the bound views and the id-only views,
        // which the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DownloadLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.dalbevel.widget.DownloadView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.Space) bindings[8]
            , (android.widget.Space) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.titleView.setTag(null);
        this.progressView.setTag(null);
        this.statusView.setTag(null);
        this.motionLayout.setTag(null);
        this.sizeView.setTag(null);
        this.speedView.setTag(null);
        this.actionIconView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so a null lesson is rendered (no title, zero sizes) until
        // setLesson is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 45 is accepted; any other id returns false and changes nothing. A value of
     * another type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setLesson((com.dalbevel.download.model.DownloadLesson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Repeated calls before the rebind only OR the same bit, so executeBindings sees a single
     * pending change and reads the latest lesson.
     */
    @Override
    public void setLesson(@androidx.annotation.Nullable com.dalbevel.download.model.DownloadLesson Lesson) {
        this.mLesson = Lesson;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * The superclass was given zero observable fields, so no field change can trigger a rebind
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setLesson that arrives during
        // binding sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadLesson lesson = mLesson;
        String lessonTitle = null;
        boolean statusShown = true;
        long lessonDirty = dirtyFlags & 0x3L;
        int lessonStatus;
        boolean lessonStatusTwo;
        boolean lessonStatusNotTwo;
        String sizeText;
        int sizeVisibility;
        int progressVisibility;
        int statusColor;
        String statusText;
        if (lessonDirty != 0) {
            int lessonSize;
            int lessonTotal;
            if (lesson != null) {
                lessonTitle = lesson.getTitle();
                lessonStatus = lesson.getStatus();
                lessonSize = lesson.getSize();
                lessonTotal = lesson.getTotalSize();
            } else {
                lessonTotal = 0;
                lessonStatus = 0;
                lessonSize = 0;
            }
            boolean lessonStatusNotFinished = lessonStatus != 5;
            lessonStatusTwo = lessonStatus == 2;
            lessonStatusNotTwo = lessonStatus != 2;
            sizeText = FileUtils.formatSize(lessonSize, 1, 3);
            // The status text shows the total size, formatted the same way as the downloaded size.
            statusText = FileUtils.formatSize(lessonTotal, 1, 3);
            // dirty bits mark which dependent expressions must be re-evaluated
            if (lessonDirty != 0) {
                dirtyFlags |= lessonStatusNotFinished ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (lessonStatusTwo) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x2000L | 0x8000L | 0x80000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x1000L | 0x4000L | 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= lessonStatusNotTwo ? 0x80L : 0x40L;
            }
            // Status 5 hides the size text. Status 2 shows the progress view (otherwise INVISIBLE,
            // so it keeps its space) and colors the status text colorPrimary.
            sizeVisibility = lessonStatusNotFinished ? View.VISIBLE : View.GONE;
            progressVisibility = lessonStatusTwo ? View.VISIBLE : View.INVISIBLE;
            statusColor = ViewDataBinding.getColorFromResource(statusView, lessonStatusTwo ? R.color.colorPrimary : 2131100086);
        } else {
            // These placeholders never reach the views, because the final write block also
            // requires bit 0x1 or 0x2.
            lessonTitle = null;
            sizeText = null;
            statusText = null;
            sizeVisibility = 0;
            progressVisibility = 0;
            statusColor = 0;
            lessonStatus = 0;
            lessonStatusNotTwo = false;
            lessonStatusTwo = false;
        }
        // Each gate bit was set above only when status is not 2. So these three tests mean status
        // 3, status 4, and status other than 0 or 2.
        boolean lessonStatusThree = (dirtyFlags & 0x40000L) != 0 && lessonStatus == 3;
        int actionIconVisibility = View.INVISIBLE;
        boolean actionHighlighted = (dirtyFlags & 0x4000L) != 0 && lessonStatus == 4;
        boolean actionIconShown = (dirtyFlags & 0x80L) != 0 && lessonStatus != 0;
        long bindDirty = dirtyFlags & 0x3L;
        int actionColor;
        int statusVisibility;
        if (bindDirty != 0) {
            // Adding in status 2, the action icon shows for any status except 0 and 2. The action
            // text is highlighted for status 2 or 4, and status and speed show for status 2 or 3.
            // For example, status 4 shows the icon with colorPrimary action text but sets status
            // and speed to GONE.
            if (!lessonStatusNotTwo) {
                actionIconShown = false;
            }
            if (lessonStatusTwo) {
                actionHighlighted = true;
            }
            if (!lessonStatusTwo) {
                statusShown = lessonStatusThree;
            }
            if (bindDirty != 0) {
                dirtyFlags |= actionIconShown ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= actionHighlighted ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= statusShown ? 0x800L : 0x400L;
            }
            if (actionIconShown) {
                actionIconVisibility = View.VISIBLE;
            }
            actionColor = ViewDataBinding.getColorFromResource(actionView, actionHighlighted ? R.color.colorPrimary : 2131100086);
            statusVisibility = statusShown ? View.VISIBLE : View.GONE;
        } else {
            statusVisibility = 0;
            actionColor = 0;
            actionIconVisibility = 0;
        }
        // Views are written only when the lesson changed or everything was invalidated. speedView
        // uses the same visibility as statusView.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, lessonTitle);
            this.progressView.setVisibility(progressVisibility);
            TextViewBindingAdapter.setText(this.statusView, statusText);
            this.statusView.setTextColor(statusColor);
            this.statusView.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.sizeView, sizeText);
            this.sizeView.setVisibility(sizeVisibility);
            this.speedView.setVisibility(statusVisibility);
            this.actionIconView.setVisibility(actionIconVisibility);
            this.actionView.setTextColor(actionColor);
        }
    }
}
