/*
 * Abstract holder for a head layout's four views and one click-listener variable, which subclasses
 * store and apply through setClickListener. The constructor forwards component, root and local
 * field count to ViewDataBinding and keeps the view references in final fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public abstract class BaseHeadBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final StateHeadLayout headLayout;
    @NonNull
    public final AppCompatTextView subtitleView;
    /**
     * Written only by subclass code, and getClickListener returns it unchanged, so it reads null
     * until a setClickListener implementation assigns it.
     */
    protected View.OnClickListener mClickListener;
    protected BaseHeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , RecyclerView recyclerView
        , StateHeadLayout headLayout
        , AppCompatTextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.headLayout = headLayout;
        this.subtitleView = subtitleView;
    }
    /**
     * The base class has no body here; getClickListener reflects a new listener only if the
     * implementation writes mClickListener.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
