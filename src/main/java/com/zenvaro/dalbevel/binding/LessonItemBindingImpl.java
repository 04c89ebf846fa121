/*
 * Styles a lesson row from a Lesson model's rate, hasVideo, playTime and hasNodeLevelTips.
 * setLesson, or setVariable with id 45, stores the model and raises dirty bit 0x1, while
 * invalidateAll raises 0x2. Either bit makes executeBindings recompute everything. The hasVideo
 * flag drives one group of views: the divider, lock icon and duration are shown with a video, and
 * the progress text is shown without one. A rate of 100 or more turns the subtitle into fixed
 * finished text in the primary colour. Below 100, the subtitle shows the whole-number percentage.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.TimeUtils;

public class LessonItemBindingImpl extends LessonItemBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These three ids are located by id into slots 8, 9 and 10 of the eleven-slot array. The
        // other views are found by their binding tags.
        sViewsWithIds.put(R.id.progressText, 8);
        sViewsWithIds.put(R.id.lockIcon, 9);
        sViewsWithIds.put(R.id.durationText, 10);
    }

    public LessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eleven slots: 0 is the root layout and 1 to 10 are the child views passed to
        // the super constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.rootLayout.setTag(null);
        this.divider.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.lockIcon.setTag(null);
        this.durationText.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        // Final step, so the row binds once even before any lesson is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2; that is enough because every update below is guarded by mask 0x3.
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
        // Id 45 is the only variable handled; other ids return false.
        if (45 == variableId) {
            setLesson((com.dalbevel.model.video.Lesson) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLesson(@Nullable com.dalbevel.model.video.Lesson Lesson) {
        this.mLesson = Lesson;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifying first and deferring the rebind lets several changes share one executeBindings
        // pass.
        notifyPropertyChanged(45);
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
            // Taking and clearing the bits in one locked step keeps bits raised concurrently for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float lessonRate = 0.0F;
        com.dalbevel.model.video.Lesson lesson = this.mLesson;
        java.lang.String lessonHasNodeLevelTips = null;
        boolean lessonHasVideo = false;
        boolean lessonRateFinished = false;
        int lessonPlayTime = 0;
        int titleTextColor = 0;
        int subtitleTextColor = 0;
        int lessonHasVideoViewVisibility = 0;
        int progressTextVisibility = 0;
        int subtitleTextVisibility = 0;
        int coverImageVisibility = 0;
        java.lang.String durationString = null;
        java.lang.String subtitleString = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null lesson leaves rate 0, hasVideo false, playTime 0 and tips null, so it is
                // styled as an unfinished lesson without a video.
                if (lesson != null) {
                    // read lesson.rate
                    lessonRate = lesson.getRate();
                    // read lesson.hasVideo
                    lessonHasVideo = lesson.getHasVideo();
                    // read lesson.playTime
                    lessonPlayTime = lesson.getPlayTime();
                    // read lesson.hasNodeLevelTips
                    lessonHasNodeLevelTips = lesson.getHasNodeLevelTips();
                }
        // Branch bits record which side of the hasVideo test was taken: 0x800, 0x2000 and 0x20000
        // for a video, and their partners otherwise.
        if((dirtyFlags & 0x3L) != 0) {
            if(lessonHasVideo) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
            }
        }


                // read lesson.rate >= 100f
                lessonRateFinished = (lessonRate) >= (100f);
                // read lesson.hasVideo ? View.VISIBLE : View.GONE
                lessonHasVideoViewVisibility = ((lessonHasVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read lesson.hasVideo ? 2131100086 : 2131100087
                titleTextColor = ViewDataBinding.getColorFromResource(this.titleText, ((lessonHasVideo) ? (2131100086) : (2131100087)));
                // read lesson.hasVideo ? View.GONE : View.VISIBLE
                progressTextVisibility = ((lessonHasVideo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        if((dirtyFlags & 0x3L) != 0) {
            // 0x10 is set only when the rate is below 100, and it is what selects the percentage
            // subtitle further down. For example, a rate of 99.9 sets 0x10 and a rate of 100 sets
            // 0x20.
            if(lessonRateFinished) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x4000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(lessonHasVideo) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
            }
        }
                // read lesson.rate >= 100f ? colorPrimary : 2131100088
                subtitleTextColor = ViewDataBinding.getColorFromResource(this.subtitleText, ((lessonRateFinished) ? (R.color.colorPrimary) : (2131100088)));
                // read lesson.hasVideo ? View.VISIBLE : View.GONE
                subtitleTextVisibility = ((lessonHasVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // playTime goes to TimeUtils.formatDuration with both boolean options false. A
                // null lesson formats 0.
                durationString = TimeUtils.formatDuration(lessonPlayTime
                    , false, false);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the cover is shown only for a finished lesson with a video
            boolean lessonHasVideoAndRateFinished = lessonHasVideo && lessonRateFinished;
            if((dirtyFlags & 0x3L) != 0) {
                if(lessonHasVideoAndRateFinished) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            coverImageVisibility = ((lessonHasVideoAndRateFinished) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reached only for an unfinished lesson. A rate of 42.7 is cut by the int cast to 42, so
        // the text ends "42%".
        if ((dirtyFlags & 0x10L) != 0) {
                subtitleString = "\u5df2\u5b66:   " + (int) lessonRate + "%";
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Finished lessons get the fixed text instead. They never build the percentage,
            // because 0x10 is not set for them.
            if (lessonRateFinished) {
                subtitleString = "\u5df2\u5b66\u5b8c";
            }
        }
        else {
            // Hit only when neither bit 0x1 nor 0x2 is dirty, and then no view is updated anyway.
            subtitleString = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The divider, lock icon and duration share one visibility value, so all three appear
            // or vanish together with hasVideo.
            this.divider.setVisibility(lessonHasVideoViewVisibility);
            this.coverImage.setVisibility(coverImageVisibility);
            this.titleText.setTextColor(titleTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleString);
            this.subtitleText.setTextColor(subtitleTextColor);
            // The subtitle shows only with a video. A lesson without a video still gets its
            // percentage text computed, but it stays hidden.
            this.subtitleText.setVisibility(subtitleTextVisibility);
            this.lockIcon.setVisibility(lessonHasVideoViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationString);
            this.durationText.setVisibility(lessonHasVideoViewVisibility);
            // progressText shows the tips string and is visible only when there is no video, the
            // opposite of the lock-icon group. For example, hasVideo false with a rate of 30 hides
            // the lock, duration and cover and shows the tips.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, lessonHasNodeLevelTips);
            this.progressText.setVisibility(progressTextVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): lesson
        flag 1 (0x2L): null
        flag 2 (0x4L): !lesson.hasVideo
        flag 3 (0x8L): lesson.hasVideo
        flag 4 (0x10L): lesson.rate < 100
        flag 5 (0x20L): lesson.rate >= 100
        flag 6 (0x40L): !lesson.hasVideo
        flag 7 (0x80L): lesson.hasVideo
        flag 8 (0x100L): !(lesson.hasVideo && lesson.rate >= 100)
        flag 9 (0x200L): lesson.hasVideo && lesson.rate >= 100
        flag 10 (0x400L): !lesson.hasVideo
        flag 11 (0x800L): lesson.hasVideo
        flag 12 (0x1000L): !lesson.hasVideo
        flag 13 (0x2000L): lesson.hasVideo
        flag 14 (0x4000L): lesson.rate < 100
        flag 15 (0x8000L): lesson.rate >= 100
        flag 16 (0x10000L): !lesson.hasVideo
        flag 17 (0x20000L): lesson.hasVideo
    flag mapping end*/
}
