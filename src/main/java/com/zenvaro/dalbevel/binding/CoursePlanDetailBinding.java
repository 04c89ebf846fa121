/*
 * Keeps typed references to the plan-detail layout's avatar image, title, state head and two
 * recycler views, with a bindable click handler. The constructor receives many views from the
 * layout but assigns only these five to fields. The click handler is set through the abstract
 * setter and read back by getClickHandler.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class CoursePlanDetailBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickHandler;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    @NonNull
    public final StateHeadLayout stateHead;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView secondaryList;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;

    /**
     * Arguments are positional: titleView comes first, listView comes before secondaryList, and
     * avatarImage is second to last. The two RecyclerView slots share a type, so swapping them
     * would compile but bind the wrong lists.
     */
    protected CoursePlanDetailBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatTextView titleView, androidx.constraintlayout.widget.Guideline helper, androidx.constraintlayout.widget.ConstraintLayout headLayout, com.zenvaro.widget.StateHeadLayout stateHead, androidx.appcompat.widget.AppCompatTextView subTitle, androidx.recyclerview.widget.RecyclerView listView, androidx.recyclerview.widget.RecyclerView secondaryList, androidx.constraintlayout.widget.ConstraintLayout titleLayout, androidx.core.widget.NestedScrollView centerLayout, com.google.android.material.imageview.ShapeableImageView avatarImage, androidx.appcompat.widget.AppCompatTextView subTitle2) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.titleView = titleView;
        this.stateHead = stateHead;
        this.secondaryList = secondaryList;
        this.listView = listView;
    }

    public abstract void setClickHandler(@Nullable View.OnClickListener list);

  /**
   * Returns the protected field, which is null until something assigns it.
   */
  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }
}
