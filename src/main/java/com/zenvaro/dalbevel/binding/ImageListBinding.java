/*
 * Holds a back image, a divider and a RecyclerView for a list screen. A concrete subclass supplies
 * the views and implements setClickListener.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateImageView;

public abstract class ImageListBinding extends ViewDataBinding {
    
    
    // views
    public final StateImageView backImage;
    public final View divider;
    public final RecyclerView listView;
    
    // listeners
    protected View.OnClickListener clickListener;
    
    
    protected ImageListBinding(Object bindingComponent, View root, int localFieldCount
            , StateImageView backImage, View divider
            , RecyclerView listView, AppCompatTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.backImage = backImage;
        this.divider = divider;
        this.listView = listView;
    }
    
    
    public abstract void setClickListener(View.OnClickListener clickListener);
    

  /**
   * clickListener is a plain field with no initial value, so this returns null until
   * setClickListener's implementation stores a listener.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
