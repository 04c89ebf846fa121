/*
 * Fills a latest-listened-lesson row from a LatestListenLesson model. It sets a title, a level
 * name that is hidden when empty, a progress bar, a progress string built from a string resource,
 * and a formatted start time. setLatestLesson, or setVariable with id 66, stores the model, raises
 * dirty bit 0x1 and schedules a rebind, while invalidateAll raises bit 0x2. executeBindings takes
 * and clears the bits under the lock. It derives every display value from the model and then
 * writes all six properties in one batch.
 */
package com.zenvaro.dalbevel.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.utils.TimeUtils;

public class LatestListenItemBindingImpl extends LatestListenLessonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public LatestListenItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: the root layout in slot 0 and the five bound views in slots 1 to 5.
        // All are found by binding tags, so no id table is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LatestListenItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.teacherText.setTag(null);
        this.timeText.setTag(null);
        this.actionText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every view is wired, so the first pass fills the row even with no model set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 66 is the only variable accepted; any other id returns false.
        if (66 == variableId) {
            setLatestLesson((com.dalbevel.model.LatestListenLesson) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLatestLesson(@Nullable com.dalbevel.model.LatestListenLesson LatestLesson) {
        this.mLatestLesson = LatestLesson;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear of the change immediately, while the views wait for the scheduled pass.
        notifyPropertyChanged(66);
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
            // Reading and zeroing under one lock keeps bits from a concurrent setter for the
            // following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String latestLessonLevelName = null;
        int teacherTextVisibility = 0;
        java.lang.String timeTextString = null;
        int latestLessonListenProgress = 0;
        boolean latestLessonLevelNameEmpty = false;
        java.lang.String actionTextString = null;
        long latestLessonStartTime1000 = 0;
        java.lang.String latestLessonPlayName = null;
        long latestLessonStartTime = 0;
        com.dalbevel.model.LatestListenLesson latestLesson = this.mLatestLesson;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null lesson, levelName and playName stay null and startTime and
                // listenProgress stay 0. The rest of the block still runs, so the row shows a "0%"
                // argument, hides teacherText and formats a start time of 0.
                if (latestLesson != null) {
                    // read latestLesson.levelName
                    latestLessonLevelName = latestLesson.getLevelName();
                    // read latestLesson.startTime
                    latestLessonStartTime = latestLesson.getStartTime();
                    // read latestLesson.playName
                    latestLessonPlayName = latestLesson.getPlayName();
                    // read latestLesson.listenProgress
                    latestLessonListenProgress = latestLesson.getListenProgress();
                }
                // read TextUtils.isEmpty(latestLesson.levelName)
                latestLessonLevelNameEmpty = TextUtils.isEmpty(latestLessonLevelName);
                // read latestLessonStartTime * 1000
                latestLessonStartTime1000 = (latestLessonStartTime) * (1000L);
            // read latestLessonListenProgress + "%"
            java.lang.String latestLessonListenProgressPercent = (latestLessonListenProgress) + ("%");
        // Records which side of the empty-level-name test was taken: 0x8 when empty, 0x4
        // otherwise.
        if((dirtyFlags & 0x3L) != 0) {
            if(latestLessonLevelNameEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
                // GONE rather than INVISIBLE, so an empty or null level name takes no room in the
                // layout.
                teacherTextVisibility = ((latestLessonLevelNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // The start time is scaled by 1000 before formatting. For example, 1,700,000,000
                // is passed as 1,700,000,000,000 together with the pattern "aa KK:mm".
                actionTextString = TimeUtils.formatDate(latestLessonStartTime1000, "aa KK:mm");
                // The percent string is the format argument of a string resource. Progress 45
                // supplies "45%" to that resource.
                timeTextString = this.timeText.getResources().getString(2131821156, latestLessonListenProgressPercent);
        }


        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, latestLessonPlayName);
            // The bar takes the raw integer, while timeText shows the resource-formatted percent
            // string.
            this.progressBar.setProgress(latestLessonListenProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teacherText, latestLessonLevelName);
            // Visibility is applied after the text, so hidden rows still hold the current level
            // name.
            this.teacherText.setVisibility(teacherTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, actionTextString);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): latestLesson
        flag 1 (0x2L): null
        flag 2 (0x4L): !TextUtils.isEmpty(latestLesson.levelName)
        flag 3 (0x8L): TextUtils.isEmpty(latestLesson.levelName)
    flag mapping end*/
}
