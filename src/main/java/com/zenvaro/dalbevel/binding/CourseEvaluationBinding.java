/*
 * Abstract data binding for the course evaluation layout. It holds the two rating bars, the texts,
 * the comment input, the header and the scroll view as final fields, plus a view model that
 * concrete subclasses store through setViewModel. The constructor receives every view already
 * resolved and only assigns it, so it runs once per inflated layout and never reads the view
 * model.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.ui.coursefree.info.CourseEvaluationViewModel;
import com.willy.ratingbar.BaseRatingBar;

public abstract class CourseEvaluationBinding extends ViewDataBinding {
    /**
     * Null until something assigns it; getViewModel hands it back as is.
     */
    protected CourseEvaluationViewModel mViewModel;
    public final BaseRatingBar ratingBarOne;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final BaseRatingBar ratingBarTwo;
    public final AppCompatTextView courseDescText;
    public final AppCompatTextView scoreText;
    public final AppCompatEditText commentInput;
    public final AppCompatTextView submitText;
    public final AppCompatTextView cancelText;
    public final StateHeadLayout headLayout;
    public final NestedScrollView scrollView;
    /** The comment input, under the name the evaluation screen reads (the same view as commentInput). */
    public final AppCompatEditText evaluationCourseEt;

    protected CourseEvaluationBinding(Object bindingComponent, View root, int localFieldCount
        , BaseRatingBar ratingBarOne, AppCompatTextView titleText, AppCompatTextView subtitleText, BaseRatingBar ratingBarTwo, AppCompatTextView courseDescText
        , AppCompatTextView scoreText, AppCompatEditText commentInput, AppCompatTextView submitText, AppCompatTextView cancelText, StateHeadLayout headLayout
        , NestedScrollView scrollView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ratingBarOne = ratingBarOne;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ratingBarTwo = ratingBarTwo;
        this.courseDescText = courseDescText;
        this.scoreText = scoreText;
        this.commentInput = commentInput;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.headLayout = headLayout;
        this.scrollView = scrollView;
        // Assigned from the same argument as commentInput, so both fields reference one EditText,
        // and text read or set through either one is shared.
        this.evaluationCourseEt = commentInput;
    }

    public CourseEvaluationViewModel getViewModel() {

        return mViewModel;

    }


    /**
     * getViewModel returns only mViewModel, so an implementation that does not store its argument
     * there leaves the getter returning null.
     */
    public abstract void setViewModel(CourseEvaluationViewModel ViewModel);
}
