/*
 * Holds typed references to the proxy-apply layout's recycler view, content layout, divider, state
 * head and submit button, plus two bindable values: a click handler and a ProxyApplyViewModel.
 * Subclasses implement both setters. The getters return the protected fields, which stay null
 * until assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProxyApplyBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickHandler;
    @Bindable
    protected com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyViewModel mViewModel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.LinearLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final com.zenvaro.widget.StateHeadLayout stateHead;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView submitButton;

    /**
     * Views are positional: recyclerView, contentLayout, divider, stateHead, submitButton.
     * localFieldCount goes straight to ViewDataBinding.
     */
    protected ProxyApplyBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout contentLayout, View divider, com.zenvaro.widget.StateHeadLayout stateHead, androidx.appcompat.widget.AppCompatTextView submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.stateHead = stateHead;
        this.submitButton = submitButton;
    }

    public abstract void setClickHandler(@Nullable View.OnClickListener list);

    public abstract void setViewModel(@Nullable com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyViewModel viewModel);

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    @Nullable
    public com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyViewModel getViewModel() {
        return mViewModel;
    }
}
