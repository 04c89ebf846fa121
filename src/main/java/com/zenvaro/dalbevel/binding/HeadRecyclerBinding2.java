/*
 * Abstract binding for a layout holding a StateHeadLayout and a RecyclerView. It declares no
 * variables, and the constructor stores both views under the names of its parameters.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadRecyclerBinding2 extends ViewDataBinding {
    public final StateHeadLayout headLayout;
    public final RecyclerView recyclerView;

    protected HeadRecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , StateHeadLayout headLayout
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headLayout = headLayout;
        this.recyclerView = recyclerView;
    }


}
