/*
 * Abstract base for a switch row binding that keeps a StateHeadLayout and a ShSwitchView as public
 * final fields and declares no variables. The constructor forwards component, root and local field
 * count to ViewDataBinding first, then stores the two views.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.ShSwitchView;
import com.zenvaro.widget.StateHeadLayout;

public abstract class SwitchBinding extends ViewDataBinding {
    @NonNull
    public final StateHeadLayout headLayout;
    @NonNull
    public final ShSwitchView switchView;
    protected SwitchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StateHeadLayout headLayout
        , AppCompatTextView extraTextView
        , ShSwitchView switchView
        , AppCompatTextView extraTextView2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headLayout = headLayout;
        this.switchView = switchView;
    }
}
