/*
 * Abstract binding for an agreement row with a title text view, a check box and a nullable click
 * listener variable; subclasses implement setClickHandler, and getClickHandler returns the stored
 * listener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AgreementCheckBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatCheckBox agreeCheckBox;

    @Nullable
    protected View.OnClickListener mClickHandler;
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }


    /**
     * Four views are passed in, but only titleText and agreeCheckBox are kept in fields;
     * titleTitleText and body are not stored.
     */
    protected AgreementCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText
        , AppCompatCheckBox agreeCheckBox
        , AppCompatTextView titleTitleText
        , AppCompatTextView body
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.agreeCheckBox = agreeCheckBox;
    }


}
