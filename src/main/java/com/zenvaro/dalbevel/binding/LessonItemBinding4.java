/*
 * Abstract binding for a lesson list item with a cover image, title and subtitle, play and lock
 * icons, duration, progress and status texts, and two dividers. It also carries a nullable Lesson
 * variable whose setter subclasses implement.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Lesson;

public abstract class LessonItemBinding4 extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final View divider;
    public final AppCompatImageView coverImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView lockIcon;
    public final AppCompatTextView durationText;
    public final AppCompatTextView progressText;
    public final View bottomDivider;
    public final AppCompatTextView statusText;

    /**
     * Backing field for the lesson, returned by getLesson; null until a subclass assigns it.
     */
    @Nullable
    protected Lesson mLesson;
    public abstract void setLesson(@Nullable Lesson lesson);

    @Nullable
    public Lesson getLesson() {
        return mLesson;
    }


    /**
     * All eleven views are stored, but seven under new names, so match them by position, not by
     * name. missionTextContentText goes to subtitleText, missionIconContentIcon to playIcon,
     * lockIconContentIcon to lockIcon, scheduleText to durationText, timeText to progressText,
     * rootLayout6View to bottomDivider, and scheduleTextRootLayoutTextLayoutTitleText to
     * statusText.
     */
    protected LessonItemBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , View divider
        , AppCompatImageView coverImage
        , AppCompatTextView titleText
        , AppCompatTextView missionTextContentText
        , AppCompatImageView missionIconContentIcon
        , AppCompatImageView lockIconContentIcon
        , AppCompatTextView scheduleText
        , AppCompatTextView timeText
        , View rootLayout6View
        , AppCompatTextView scheduleTextRootLayoutTextLayoutTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = missionTextContentText;
        this.playIcon = missionIconContentIcon;
        this.lockIcon = lockIconContentIcon;
        this.durationText = scheduleText;
        this.progressText = timeText;
        this.bottomDivider = rootLayout6View;
        this.statusText = scheduleTextRootLayoutTextLayoutTitleText;
    }


}
