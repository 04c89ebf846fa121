/*
 * Holds two text views and a click listener slot. A concrete subclass supplies the views and
 * implements setClickListener, and getClickListener reads back mClickListener, which is null until
 * assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding2 extends ViewDataBinding {
    
    
    // views
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    
    // listeners
    protected View.OnClickListener mClickListener;
    
    
    protected TextPairBinding2(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView firstText, AppCompatTextView firstLabel
            , AppCompatTextView secondText, AppCompatTextView secondLabel
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.firstText = firstText;
        this.secondText = secondText;
    }
    
    
    public abstract void setClickListener(View.OnClickListener clickListener);
    

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
