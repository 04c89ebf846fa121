/*
 * Abstract binding with two String variables, title and subtitle, whose setters the subclass
 * implements; both fields start null.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    protected TextPairBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    protected String subtitle;
    protected String title;

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);

}
