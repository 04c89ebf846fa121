/*
 * Abstract binding for the adapter_title layout. It exposes the layout's two text views as final
 * fields and one nullable AdapterTitle variable. Subclasses implement setAdapterTitle, and
 * getAdapterTitle reads the value back from the protected field. Callers obtain an instance
 * through the static inflate methods.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.dalbevel.model.AdapterTitle;

public abstract class AdapterTitleBinding2 extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    /**
     * Backing field returned by getAdapterTitle; it stays null until a subclass assigns it.
     */
    @Nullable
    protected AdapterTitle mAdapterTitle;
    public abstract void setAdapterTitle(@Nullable AdapterTitle adapterTitle);


    protected AdapterTitleBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Passes DataBindingUtil's default component, so any app-wide DataBindingComponent set there
     * is also used for this layout.
     */
    @NonNull
    public static AdapterTitleBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AdapterTitleBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates R.layout.adapter_title and returns its binding; the cast relies
        // on that binding being a subclass of this type.
        return (AdapterTitleBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_title, parent, attachToParent, component);
    }

  @Nullable
  public AdapterTitle getAdapterTitle() {
    return mAdapterTitle;
  }
}
