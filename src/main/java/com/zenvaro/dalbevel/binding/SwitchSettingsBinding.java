/*
 * Holds the views of a settings screen: four ShSwitchView toggles with their labels and a head
 * layout. It also declares a Boolean flag variable whose setter a concrete subclass implements.
 * getFlag returns the protected field, which is null rather than false until assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.ShSwitchView;
import com.zenvaro.widget.StateHeadLayout;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
    
    
    // views
    public final ShSwitchView firstSwitch;
    public final AppCompatTextView firstLabel;
    public final ShSwitchView secondSwitch;
    public final AppCompatTextView secondLabel;
    public final ShSwitchView thirdSwitch;
    public final ShSwitchView fourthSwitch;
    public final AppCompatTextView fourthLabel;
    public final AppCompatTextView thirdLabel;
    public final StateHeadLayout headLayout;
    
    // variables
    protected Boolean flag;
    
    
    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatTextView cacheText, AppCompatTextView cacheLabel
            , AppCompatTextView textView5, ShSwitchView bSwitch
            , AppCompatTextView text21, AppCompatImageView imageView6
            , AppCompatTextView wifiLabel, AppCompatTextView textView6
            , AppCompatImageView imageView7, AppCompatTextView modeLabel
            , ShSwitchView wifiSwitch, AppCompatTextView xSwitch
            , AppCompatTextView xLabel, StateHeadLayout headLayout
            , AppCompatTextView text22, ShSwitchView ySwitch
            , AppCompatTextView yLabel, AppCompatTextView zLabel
            , ShSwitchView cacheSwitch, AppCompatTextView text23
            , AppCompatTextView text24, AppCompatTextView text25
    ) {
        super(bindingComponent, root, localFieldCount
        );
        // Fields take differently named arguments. firstSwitch comes from bSwitch, secondSwitch
        // from wifiSwitch, thirdSwitch from ySwitch and fourthSwitch from cacheSwitch. firstLabel
        // comes from wifiLabel, secondLabel from xSwitch, thirdLabel from xLabel and fourthLabel
        // from text23. Check this block before assuming which on-screen row a field refers to.
        this.firstSwitch = bSwitch;
        this.firstLabel = wifiLabel;
        this.secondSwitch = wifiSwitch;
        this.secondLabel = xSwitch;
        this.thirdSwitch = ySwitch;
        this.fourthSwitch = cacheSwitch;
        this.fourthLabel = text23;
        this.thirdLabel = xLabel;
        this.headLayout = headLayout;
    }
    
    
    public abstract void setFlag(Boolean flag);
    /**
     * A caller that unboxes the result to boolean gets a NullPointerException while flag is still
     * null.
     */
    public Boolean getFlag() {
        return flag;
    }
    
}
