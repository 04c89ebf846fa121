/*
 * Exposes the views of a course scan screen: a close icon, a cancel text, an input field, a
 * results list with an empty text, hint and "more" texts, a state layout and a title. Besides the
 * view fields, it offers getters that return the listener, the loading flag and the view model
 * exactly as they sit in the protected fields. Only implementations of the abstract setters assign
 * those fields. The input field is published twice, as editText and searchInput, and both names
 * hold the same object.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.HeadLayout;
import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.ui.coursefree.scan.CourseScanViewModel;

public abstract class CourseScanBinding extends ViewDataBinding {

  protected View.OnClickListener mClickListener;

  protected CourseScanViewModel mViewModel;

  /**
   * Boxed Boolean, so it can be null as well as true or false; getLoading returns it unchanged,
   * null included.
   */
  protected Boolean mLoading;

  public final AppCompatImageView closeIcon;

  public final AppCompatTextView cancelText;

  public final View lineView;

  public final ConstraintLayout contentLayout;

  public final AppCompatEditText editText;

  public final RecyclerView recyclerView;

  public final AppCompatTextView emptyText;

  public final ConstraintLayout contentLayout2;

  public final AppCompatTextView hintText;

  public final StateConstraintLayout stateLayout;

  public final AppCompatTextView moreText;

  public final AppCompatTextView titleText;

  /** The section-id input, under the name the scan result screen reads (the same view as editText). */
  public final AppCompatEditText searchInput;

  /**
   * headLayout is accepted as an argument but is not stored, so the head cannot be reached through
   * this binding.
   */
  protected CourseScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeIcon, AppCompatTextView cancelText, View lineView,
      ConstraintLayout contentLayout, AppCompatEditText editText, RecyclerView recyclerView,
      AppCompatTextView emptyText, ConstraintLayout contentLayout2, AppCompatTextView hintText,
      StateConstraintLayout stateLayout, HeadLayout headLayout, AppCompatTextView moreText,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.cancelText = cancelText;
    this.lineView = lineView;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.contentLayout2 = contentLayout2;
    this.hintText = hintText;
    this.stateLayout = stateLayout;
    this.moreText = moreText;
    this.titleText = titleText;
    this.searchInput = editText;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setLoading(Boolean loading);

  public abstract void setViewModel(CourseScanViewModel viewModel);

  /**
   * Returns the stored listener; this is null until a setter implementation assigns
   * mClickListener.
   */
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public Boolean getLoading() {
    return mLoading;
  }

  /**
   * Returns whatever view model the subclass last stored, or null if none.
   */
  public CourseScanViewModel getViewModel() {
    return mViewModel;
  }
}
