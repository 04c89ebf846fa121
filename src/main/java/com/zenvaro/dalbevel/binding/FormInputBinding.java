/*
 * Holds typed references to a form's text input layout and its edit field, a state head, an icon
 * and an action text. It declares no bindable variables, so callers work with the views through
 * these final fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class FormInputBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionText;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEdit;

    @NonNull
    public final StateHeadLayout stateHead;

    /**
     * Views are positional: input layout, edit text, state head, icon, then action text.
     * localFieldCount goes straight to ViewDataBinding.
     */
    protected FormInputBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputLayout inputLayout, com.google.android.material.textfield.TextInputEditText inputEdit, com.zenvaro.widget.StateHeadLayout stateHead, androidx.appcompat.widget.AppCompatImageView iconView, androidx.appcompat.widget.AppCompatTextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.actionText = actionText;
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.stateHead = stateHead;
    }

}
