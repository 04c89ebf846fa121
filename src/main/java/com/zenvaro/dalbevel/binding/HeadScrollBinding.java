/*
 * Holds the views of a layout with a head bar, a title, a list and an avatar inside a state frame
 * layout. A concrete subclass finds the views, passes them to the constructor and implements
 * setClickListener. The listener lives in mClickListener, and getClickListener reads it back.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.widget.StateFrameLayout;

public abstract class HeadScrollBinding extends ViewDataBinding {
    
    
    // views
    public final StateHeadLayout headLayout;
    public final AppCompatTextView titleText;
    public final RecyclerView listView;
    public final StateFrameLayout contentFrame;
    public final ShapeableImageView avatarImage;
    
    
    /**
     * Arguments follow the subclass's call order, and each exposed field takes the argument of the
     * same name. Adding a view means changing this signature and every subclass call together.
     */
    protected HeadScrollBinding(Object bindingComponent, View root, int localFieldCount
            , Guideline guideline, ConstraintLayout rootLayout
            , StateHeadLayout headLayout, AppCompatTextView titleText
            , RecyclerView listView, NestedScrollView scrollView
            , StateFrameLayout contentFrame, ShapeableImageView avatarImage
            , AppCompatTextView changeMobileText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.headLayout = headLayout;
        this.titleText = titleText;
        this.listView = listView;
        this.contentFrame = contentFrame;
        this.avatarImage = avatarImage;
    }
    protected View.OnClickListener mClickListener;

    
    
    public abstract void setClickListener(View.OnClickListener clickListener);
    

  /**
   * Nullable because mClickListener has no initial value and stays null until the subclass's
   * setter assigns it.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
