/*
 * Abstract binding for a latest-lesson card with title, teacher and time texts, a progress bar, an
 * action text and a root layout. It also carries a nullable LatestListenLesson variable that
 * subclasses set and getLatestLesson reads back.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.LatestListenLesson;

public abstract class LatestListenLessonBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final ProgressBar progressBar;
    public final AppCompatTextView teacherText;
    public final AppCompatTextView timeText;
    public final TextView actionText;
    public final ConstraintLayout rootLayout;

    @Nullable
    protected LatestListenLesson mLatestLesson;
    public abstract void setLatestLesson(@Nullable LatestListenLesson latestLesson);
    /**
     * Returns the backing field, which stays null until a subclass assigns it.
     */
    public LatestListenLesson getLatestLesson() {
        return mLatestLesson;
    }


    /**
     * Two views are stored under other names: teacherTextName becomes teacherText and
     * layoutTitleText becomes timeText. The rest keep their parameter names.
     */
    protected LatestListenLessonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText
        , ProgressBar progressBar
        , AppCompatTextView teacherTextName
        , AppCompatTextView layoutTitleText
        , TextView actionText
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.teacherText = teacherTextName;
        this.timeText = layoutTitleText;
        this.actionText = actionText;
        this.rootLayout = rootLayout;
    }


}
