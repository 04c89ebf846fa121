/*
 * Abstract binding for a profile-editing layout that exposes nine of its views as public final
 * fields and declares two variables: a click listener and a PersonalInfoViewModel. Concrete
 * subclasses implement both setters. The getters here read mClickListener and mViewModel, so they
 * return whatever a subclass setter stored there, or null before any set.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.userinfo.PersonalInfoViewModel;

public abstract class PersonalInfoBinding extends ViewDataBinding {

    /**
     * Views arrive by position, and several parameters land in fields with other names. Go by the
     * assignments below, not by the parameter names.
     */
    protected PersonalInfoBinding(Object bindingComponent, View root, int localFieldCount,
                                  com.google.android.material.imageview.ShapeableImageView AvatarImage,
                                  androidx.appcompat.widget.AppCompatImageView BirthdayArrow,
                                  com.zenvaro.widget.StateHeadLayout HeadLayout,
                                  androidx.appcompat.widget.AppCompatTextView TitleText,
                                  com.google.android.material.textfield.TextInputEditText NicknameInput,
                                  com.google.android.material.textfield.TextInputLayout PhoneLayout,
                                  android.widget.RelativeLayout PhonePanel,
                                  com.google.android.material.textfield.TextInputEditText SignatureInput,
                                  com.google.android.material.textfield.TextInputLayout PhotoLayout,
                                  android.widget.RelativeLayout PhotoPanel,
                                  androidx.appcompat.widget.AppCompatTextView StartText,
                                  androidx.appcompat.widget.AppCompatTextView VideoText,
                                  androidx.appcompat.widget.AppCompatImageView birthdayArrow,
                                  androidx.appcompat.widget.AppCompatTextView birthdayText,
                                  androidx.appcompat.widget.AppCompatTextView schoolText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = AvatarImage;
        this.headLayout = HeadLayout;
        this.titleText = TitleText;
        this.nicknameInput = NicknameInput;
        this.signatureInput = SignatureInput;
        // genderText holds the view passed as VideoText, and mailText further down holds the one
        // passed as StartText.
        this.genderText = VideoText;
        this.birthdayText = birthdayText;
        this.schoolText = schoolText;
        this.mailText = StartText;
    }

    /**
     * Protected so subclass setters can store into them; both start as null.
     */
    protected View.OnClickListener mClickListener;
    protected PersonalInfoViewModel mViewModel;

    /**
     * Implemented by the concrete subclass, which decides which views change when the listener is
     * replaced.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Implemented by the concrete subclass; getViewModel only returns what that implementation
     * stored in mViewModel.
     */
    public abstract void setViewModel(PersonalInfoViewModel viewModel);
    public PersonalInfoViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Final references, set once in the constructor; callers read input and set text through them
     * directly.
     */
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    public final com.zenvaro.widget.StateHeadLayout headLayout;
    public final com.google.android.material.textfield.TextInputEditText nicknameInput;
    public final com.google.android.material.textfield.TextInputEditText signatureInput;
    public final androidx.appcompat.widget.AppCompatTextView genderText;
    public final androidx.appcompat.widget.AppCompatTextView birthdayText;
    public final androidx.appcompat.widget.AppCompatTextView schoolText;
    public final androidx.appcompat.widget.AppCompatTextView mailText;

}
