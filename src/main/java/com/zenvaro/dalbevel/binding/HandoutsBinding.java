/*
 * Abstract binding for a handouts screen: header, tip and empty-state texts, a list, a bottom bar
 * with a count, a close icon and a MotionLayout. It carries two variables, a click listener and a
 * HandoutsViewModel. A subclass implements their setters, and the getters return whatever it
 * stored. The constructor takes every mapped view, including a ConstraintLayout container that it
 * does not keep.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.handout.HandoutsViewModel;

public abstract class HandoutsBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final StateTextView tipText;

  public final StateHeadLayout headLayout;

  public final View divider;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView actionText;

  public final AppCompatImageView iconView;

  public final MotionLayout motionLayout;

  public final RecyclerView listView;

  public final AppCompatImageView closeIcon;

  public final StateTextView emptyText;

  public final LinearLayout bottomBar;

  public final AppCompatTextView countText;

  public final View contentPanel;

  /**
   * Not assigned in this class, so getClickListener returns null until a subclass stores a
   * listener.
   */
  protected View.OnClickListener mClickListener;

  /**
   * Likewise null until a subclass's setViewModel stores a model.
   */
  protected HandoutsViewModel mViewModel;

  /**
   * Several parameters share the AppCompatTextView or StateTextView type, so passing views out of
   * order still compiles but binds the wrong widget. Keep this order identical to the subclass
   * call.
   */
  protected HandoutsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, StateTextView tipText, StateHeadLayout headLayout, View divider,
      AppCompatTextView subtitleText, AppCompatTextView actionText,
      AppCompatImageView iconView, MotionLayout motionLayout, RecyclerView listView,
      AppCompatImageView closeIcon, StateTextView emptyText, LinearLayout bottomBar,
      AppCompatTextView countText, ConstraintLayout container, View contentPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.tipText = tipText;
    this.headLayout = headLayout;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.iconView = iconView;
    this.motionLayout = motionLayout;
    this.listView = listView;
    this.closeIcon = closeIcon;
    this.emptyText = emptyText;
    this.bottomBar = bottomBar;
    this.countText = countText;
    this.contentPanel = contentPanel;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setViewModel(HandoutsViewModel viewModel);

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public HandoutsViewModel getViewModel() {
    return mViewModel;
  }
}
