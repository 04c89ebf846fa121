/*
 * Abstract base for a course screen binding that exposes 27 of its views as final public fields
 * and holds four variables: a click listener, a name, and selected and enabled flags. A subclass
 * maps the views and hands them to the constructor in parameter order, and the constructor
 * forwards component, root and local field count to ViewDataBinding before storing the views. Each
 * variable has an abstract setter that the subclass implements and a getter that only returns the
 * protected field. Because of that split, a getter reflects a new value only if the subclass
 * setter writes the matching field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.ShakeAnimationView;
import com.dalbevel.widget.StatusBarView;
import com.dalbevel.widget.cardview.CardView;

public abstract class CourseBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned once in the constructor, so the same view instances
     * stay bound for the life of this object.
     */
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final AppCompatImageView avatarView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final ShakeAnimationView shakeView;
    @NonNull
    public final AppCompatTextView hintView;
    @NonNull
    public final LinearLayout badgeLayout;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final AppCompatTextView priceView;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final StateImageView coverView;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final AppCompatImageView arrowView;
    @NonNull
    public final AppCompatTextView durationView;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final LinearLayout footLayout;
    @NonNull
    public final LinearLayout signLayout;
    @NonNull
    public final ShapeableImageView logoView;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final AppCompatTextView countView;
    @NonNull
    public final LinearLayout mainLayout;
    /**
     * Assigned by the subclass's setClickListener; getClickListener returns it as is, null before
     * any assignment.
     */
    protected View.OnClickListener mClickListener;
    /**
     * Holds the last name given to the subclass setter; null both before any call and after a call
     * with null.
     */
    protected String mName;
    /**
     * Boxed Boolean rather than boolean, so an unset value reads as null instead of false; a
     * caller that unboxes getSelected() into a boolean throws NullPointerException before the
     * first set.
     */
    protected Boolean mSelected;
    /**
     * Same boxed rule as mSelected: null means not set yet, which is different from false.
     */
    protected Boolean mEnabled;
    /**
     * Every parameter is positional and many share a type (LinearLayout, AppCompatImageView,
     * AppCompatTextView), so swapping two of one type compiles cleanly but stores the wrong view
     * in a field. Only some parameters are kept in fields.
     */
    protected CourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout topBar
        , AppCompatImageView extraImageView1
        , AppCompatImageView extraImageView2
        , LinearLayout backLayout
        , AppCompatImageView avatarView
        , CardView extraCardView1
        , AppCompatTextView extraTextView1
        , LinearLayout contentLayout
        , AppCompatImageView extraImageView3
        , LinearLayout leftLayout
        , LinearLayout rightLayout
        , CardView extraCardView2
        , AppCompatTextView titleView
        , LinearLayout bottomLayout
        , CardView extraCardView3
        , LinearLayout progressLayout
        , LinearLayout actionLayout
        , ShakeAnimationView shakeView
        , AppCompatTextView hintView
        , LinearLayout badgeLayout
        , AppCompatImageView extraImageView4
        , AppCompatImageView extraImageView5
        , LinearLayout tagLayout
        , AppCompatTextView priceView
        , LinearLayout cardLayout
        , StateImageView coverView
        , LinearLayout infoLayout
        , AppCompatImageView arrowView
        , AppCompatTextView durationView
        , StatusBarView extraStatusBarView
        , CardView extraCardView4
        , AppCompatTextView extraTextView2
        , LinearLayout extraLayout
        , LinearLayout footLayout
        , AppCompatImageView extraImageView6
        , LinearLayout signLayout
        , ShapeableImageView logoView
        , ConstraintLayout headerLayout
        , AppCompatTextView countView
        , LinearLayout mainLayout
    ) {
        // Java requires this call first; ViewDataBinding records the component, the root and the
        // number of observed local fields before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.backLayout = backLayout;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleView = titleView;
        this.bottomLayout = bottomLayout;
        this.progressLayout = progressLayout;
        this.actionLayout = actionLayout;
        this.shakeView = shakeView;
        this.hintView = hintView;
        this.badgeLayout = badgeLayout;
        this.tagLayout = tagLayout;
        this.priceView = priceView;
        this.cardLayout = cardLayout;
        this.coverView = coverView;
        this.infoLayout = infoLayout;
        this.arrowView = arrowView;
        this.durationView = durationView;
        this.extraLayout = extraLayout;
        this.footLayout = footLayout;
        this.signLayout = signLayout;
        this.logoView = logoView;
        this.headerLayout = headerLayout;
        this.countView = countView;
        this.mainLayout = mainLayout;
    }
    /**
     * getName only returns mName, so an implementation must assign mName for the getter to match
     * what was set.
     */
    public abstract void setName(@Nullable String Name);
    public String getName() {
        return mName;
    }
    /**
     * Takes a boxed Boolean, so null is a legal argument that is distinct from false and stays
     * null in mSelected.
     */
    public abstract void setSelected(@Nullable Boolean Selected);
    public Boolean getSelected() {
        return mSelected;
    }
    /**
     * Like setSelected, this accepts null, and getEnabled then returns null rather than a default.
     */
    public abstract void setEnabled(@Nullable Boolean Enabled);
    public Boolean getEnabled() {
        return mEnabled;
    }
    /**
     * Subclasses decide which views receive the listener; the base class only keeps the field that
     * getClickListener reads.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
