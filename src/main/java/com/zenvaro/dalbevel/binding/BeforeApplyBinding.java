/*
 * Abstract data-binding base for a screen of text views, an avatar image, a RecyclerView and
 * several layouts, driven by a BeforeApplyViewModel and one shared click listener. The constructor
 * receives every view the layout binds and keeps fourteen of them as public fields for callers. A
 * concrete subclass implements the two setters and decides how each variable reaches the views.
 * The getters read the protected fields back.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.ui.courseplan.info.apply.BeforeApplyViewModel;

public abstract class BeforeApplyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final StateHeadLayout headLayout;

  @NonNull
  public final AppCompatTextView subjectText;

  @NonNull
  public final AppCompatTextView gradeText;

  @NonNull
  public final AppCompatTextView levelText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView submitText;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView confirmText;

  /**
   * The bindable view model. It is set through setViewModel so the subclass can react, and read
   * back with getViewModel.
   */
  @Bindable
  protected BeforeApplyViewModel viewModel;

  /**
   * A single listener field. Any views the layout wires to it share one onClick and must be told
   * apart by its View argument.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  protected BeforeApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, Barrier levelBarrier, AppCompatTextView priceText,
      ConstraintLayout contentLayout, AppCompatTextView nameText, AppCompatTextView descText,
      Guideline line, ConstraintLayout layout, StateHeadLayout headLayout,
      AppCompatTextView subjectText, AppCompatTextView gradeText, AppCompatTextView levelText,
      AppCompatTextView timeText, ConstraintLayout constraintLayout, AppCompatTextView submitText,
      LinearLayout selectLayout, ShapeableImageView avatarImage, RecyclerView recyclerView,
      AppCompatTextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceText = priceText;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.descText = descText;
    this.headLayout = headLayout;
    this.subjectText = subjectText;
    this.gradeText = gradeText;
    this.levelText = levelText;
    this.timeText = timeText;
    this.submitText = submitText;
    this.selectLayout = selectLayout;
    this.avatarImage = avatarImage;
    this.recyclerView = recyclerView;
    this.confirmText = confirmText;
  }

  /**
   * Abstract setters for the two bindable variables; null is permitted for both.
   */
  public abstract void setViewModel(@Nullable BeforeApplyViewModel viewModel);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the protected field directly, which is null if no listener has been stored.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @Nullable
  public BeforeApplyViewModel getViewModel() {
    return viewModel;
  }
}
