/*
 * Declares the view fields and click listener shared by the personal info layout's bindings. A
 * subclass finds the views and passes them to the constructor in a fixed order, and each one is
 * kept in a public final field so callers reach the rows directly. The listener field and its
 * getter live here, but setting the listener is abstract, so each subclass decides how it reaches
 * the views.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateHeadLayout;

/**
 * The personal info screen: the avatar and one row a user field.
 */
public abstract class BaseUserInfoBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so a binding keeps the views
   * it was made with.
   */
  public final AppCompatImageView avatarArrow;

  public final AppCompatTextView gradeValue;

  public final ShapeableImageView avatarImage;

  public final AppCompatImageView nicknameArrow;

  public final StateHeadLayout headLayout;

  public final AppCompatTextView accountText;

  public final View divider1;

  public final View divider2;

  public final AppCompatImageView gradeArrow;

  public final AppCompatTextView logoutText;

  public final AppCompatImageView realNameArrow;

  public final AppCompatTextView nicknameValue;

  public final AppCompatImageView schoolArrow;

  public final AppCompatTextView phoneText;

  public final AppCompatImageView sexArrow;

  public final AppCompatTextView realNameValue;

  public final AppCompatImageView phoneArrow;

  public final AppCompatTextView qqText;

  public final AppCompatTextView schoolValue;

  public final AppCompatTextView sexValue;

  public final AppCompatTextView versionText;

  public final AppCompatTextView wechatText;

  public final AppCompatTextView weiboText;

  /**
   * Stays null until a subclass stores a listener here.
   */
  @Nullable
  protected View.OnClickListener mClickListener;

  protected BaseUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView avatarArrow, AppCompatTextView gradeValue, ShapeableImageView avatarImage, AppCompatImageView nicknameArrow, StateHeadLayout headLayout, AppCompatTextView accountText, View divider1, View divider2, AppCompatImageView gradeArrow, AppCompatTextView logoutText, AppCompatImageView realNameArrow, AppCompatTextView nicknameValue, AppCompatImageView schoolArrow, AppCompatTextView phoneText, AppCompatImageView sexArrow, AppCompatTextView realNameValue, AppCompatImageView phoneArrow, AppCompatTextView qqText, AppCompatTextView schoolValue, AppCompatTextView sexValue, AppCompatTextView versionText, AppCompatTextView wechatText, AppCompatTextView weiboText) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass uses.
    super(_bindingComponent, _root, _localFieldCount);
    // Views are assigned in parameter order, so the caller must keep that order. Many parameters
    // share a type (AppCompatTextView, AppCompatImageView), so a swapped argument would compile
    // and bind the wrong view.
    this.avatarArrow = avatarArrow;
    this.gradeValue = gradeValue;
    this.avatarImage = avatarImage;
    this.nicknameArrow = nicknameArrow;
    this.headLayout = headLayout;
    this.accountText = accountText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.gradeArrow = gradeArrow;
    this.logoutText = logoutText;
    this.realNameArrow = realNameArrow;
    this.nicknameValue = nicknameValue;
    this.schoolArrow = schoolArrow;
    this.phoneText = phoneText;
    this.sexArrow = sexArrow;
    this.realNameValue = realNameValue;
    this.phoneArrow = phoneArrow;
    this.qqText = qqText;
    this.schoolValue = schoolValue;
    this.sexValue = sexValue;
    this.versionText = versionText;
    this.wechatText = wechatText;
    this.weiboText = weiboText;
  }

  /**
   * Subclasses define how the listener is stored and reaches the views; getClickListener only
   * reports what is in mClickListener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Returns the last stored listener, or null if none has been stored.
    return mClickListener;
  }
}
