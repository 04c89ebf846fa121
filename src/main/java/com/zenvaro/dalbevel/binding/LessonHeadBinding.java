/*
 * Abstract binding for a lesson header panel: title text, a StateHeadLayout, a divider and a
 * RecyclerView, plus a click listener variable. setClickListener is left to a subclass.
 * getClickListener returns the stored listener, which may be null, as its Nullable mark says,
 * until a subclass stores one. The constructor receives more views, such as chapter and close
 * texts, than it keeps.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public abstract class LessonHeadBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final StateHeadLayout headLayout;

  public final View divider;

  public final RecyclerView recyclerView;

  protected View.OnClickListener mClickListener;

  /**
   * Views are bound by position, so this order must match the subclass's call.
   */
  protected LessonHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lessonHeadLayout, AppCompatTextView lessonTitleText,
      AppCompatTextView titleText, AppCompatTextView closeText, Guideline guideLine,
      ConstraintLayout container, StateHeadLayout headLayout, View divider,
      RecyclerView recyclerView, AppCompatTextView chapterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.headLayout = headLayout;
    this.divider = divider;
    this.recyclerView = recyclerView;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
