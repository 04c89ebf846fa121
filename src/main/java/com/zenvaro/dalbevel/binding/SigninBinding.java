/*
 * Abstract binding for a sign-in layout that keeps the icon image and message text as fields. It
 * also holds a click handler and a LiveData of sign-in data for subclasses to set, and the two
 * getters return those protected fields as they are, null until assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.zenvaro.widget.StateImageView;
import com.dalbevel.model.SigninBean;

public abstract class SigninBinding extends ViewDataBinding {
    protected View.OnClickListener clickHandler;
    protected MutableLiveData<SigninBean> signinData;
    public final StateImageView iconImage;
    public final TextView messageText;

    protected SigninBinding(Object bindingComponent, View root, int localFieldCount
        , StateImageView iconImage, TextView messageText, RelativeLayout container, TextView extraText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.messageText = messageText;
    }

    public abstract void setClickHandler(View.OnClickListener ClickHandler);
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    /**
     * The getter returns the LiveData holder itself, not its current value; call getValue on it to
     * get the bean.
     */
    public abstract void setSigninData(MutableLiveData<SigninBean> SigninData);
    public MutableLiveData<SigninBean> getSigninData() {
        return signinData;
    }
}
