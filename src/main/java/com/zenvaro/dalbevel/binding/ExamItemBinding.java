/*
 * Keeps typed references to an exam item's title, subtitle, value text, divider and footer views,
 * so calling code can fill them in directly. It declares no bindable variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ExamItemBinding extends ViewDataBinding {

    @NonNull
    public final View dividerView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;

    @NonNull
    public final View footerView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView valueView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    /**
     * The footerView field is assigned from the last argument, footerView1, a plain View, not from
     * the text-view parameter of the same name.
     */
    protected ExamItemBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatTextView titleView, androidx.appcompat.widget.AppCompatTextView subtitleView, View dividerView, androidx.appcompat.widget.AppCompatTextView valueView, androidx.appcompat.widget.AppCompatTextView footerView, View footerView1) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = dividerView;
        this.subtitleView = subtitleView;
        this.footerView = footerView1;
        this.valueView = valueView;
        this.titleView = titleView;
    }

}
