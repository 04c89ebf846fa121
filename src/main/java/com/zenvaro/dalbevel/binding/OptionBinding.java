/*
 * Abstract base for an option row binding with four views and two variables: an ObservableBoolean
 * state and a click listener. The constructor forwards component, root and local field count to
 * ViewDataBinding and stores the views. Subclasses implement both setters, and the getters only
 * return the protected fields, which stay null until set.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class OptionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final LinearLayout container;
    /**
     * An ObservableBoolean is a mutable observable wrapper, so the value behind this reference can
     * change without setState being called again.
     */
    protected ObservableBoolean mState;
    protected View.OnClickListener mClickListener;
    protected OptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , AppCompatImageView iconView
        , AppCompatTextView textView
        , LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.textView = textView;
        this.container = container;
    }
    /**
     * Takes the wrapper itself rather than a boolean; passing null leaves no state object for
     * getState to return.
     */
    public abstract void setState(@Nullable ObservableBoolean State);
    public ObservableBoolean getState() {
        return mState;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
