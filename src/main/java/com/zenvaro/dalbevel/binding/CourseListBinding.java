/*
 * Holds typed references to the course-list layout's subtitle, title, state head and recycler
 * view, plus a bindable click handler. A subclass implements setClickHandler, and getClickHandler
 * returns the mClickHandler field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class CourseListBinding extends ViewDataBinding {

    /**
     * Protected so a subclass setter can write it. It stays null until assigned, so
     * getClickHandler can return null.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    @NonNull
    public final StateHeadLayout stateHead;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Views are passed by position: subtitle, state head, title, then recycler view. Both text
     * views share a type, so swapping them would still compile but fill the wrong fields.
     */
    protected CourseListBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatTextView subtitleView, com.zenvaro.widget.StateHeadLayout stateHead, androidx.appcompat.widget.AppCompatTextView titleView, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.stateHead = stateHead;
        this.recyclerView = recyclerView;
    }

    public abstract void setClickHandler(@Nullable View.OnClickListener list);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }
}
