/*
 * Gives the course listing screen typed access to its views: an app bar with a search text and
 * icon, four numbered rows (layoutN with textN, and an icon for the first three), a FilterView, a
 * SmartRefreshLayout with a list, a state container, and an ExpandableLayout with a second list.
 * The constructor copies the views it is handed into final fields, so each field points at one
 * view for the binding's whole life. The click listener and view model come in through the two
 * abstract setters, and their protected fields are not written anywhere in this class.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.widget.ExpandableLayout;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.coursefree.filter.FilterView;
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class CourseFreeBinding extends ViewDataBinding {

  /**
   * Null until a subclass stores a listener here; this class only declares it.
   */
  protected View.OnClickListener mClickListener;

  /**
   * View model for the screen; like the listener it is protected, so only a subclass can assign or
   * read it.
   */
  protected CourseFreeViewModel mViewModel;

  public final AppBarLayout appBar;

  public final FloatingActionButton fab;

  public final StateTextView searchText;

  public final AppCompatImageView searchView;

  public final LinearLayout layout1;

  public final AppCompatTextView text1;

  public final AppCompatImageView text1IconImage;

  public final LinearLayout layout2;

  public final AppCompatTextView text2;

  public final AppCompatImageView text2IconImage;

  public final LinearLayout layout3;

  public final AppCompatTextView text3;

  public final FilterView filterView;

  public final AppCompatImageView text3IconImage;

  public final LinearLayout layout4;

  public final AppCompatTextView text4;

  public final View lineView;

  public final RecyclerView recyclerView1;

  public final SmartRefreshLayout refreshLayout;

  public final StateConstraintLayout stateConstraintLayout;

  public final ExpandableLayout expandableLayout;

  public final RecyclerView recyclerView2;

  /**
   * Only the views assigned below become fields; coordinatorLayout, topLayout1, topLayout2 and
   * tvSubject are taken as arguments but cannot be reached through this binding afterwards.
   */
  protected CourseFreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FloatingActionButton fab, StateTextView searchText,
      CoordinatorLayout coordinatorLayout, ConstraintLayout topLayout1,
      AppCompatImageView searchView, LinearLayout layout1, AppCompatTextView text1,
      AppCompatImageView text1IconImage, LinearLayout layout2, AppCompatTextView text2,
      AppCompatImageView text2IconImage, LinearLayout layout3, AppCompatTextView text3,
      FilterView filterView, AppCompatImageView text3IconImage, LinearLayout layout4,
      AppCompatTextView text4, View lineView, RecyclerView recyclerView1,
      SmartRefreshLayout refreshLayout, StateConstraintLayout stateConstraintLayout,
      ConstraintLayout topLayout2, ExpandableLayout expandableLayout, AppCompatTextView tvSubject,
      RecyclerView recyclerView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.fab = fab;
    this.searchText = searchText;
    this.searchView = searchView;
    this.layout1 = layout1;
    this.text1 = text1;
    this.text1IconImage = text1IconImage;
    this.layout2 = layout2;
    this.text2 = text2;
    this.text2IconImage = text2IconImage;
    this.layout3 = layout3;
    this.text3 = text3;
    this.filterView = filterView;
    this.text3IconImage = text3IconImage;
    this.layout4 = layout4;
    this.text4 = text4;
    this.lineView = lineView;
    this.recyclerView1 = recyclerView1;
    this.refreshLayout = refreshLayout;
    this.stateConstraintLayout = stateConstraintLayout;
    this.expandableLayout = expandableLayout;
    this.recyclerView2 = recyclerView2;
  }

  /**
   * Left to the subclass; mClickListener is protected so that the subclass can keep the value it
   * receives.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

  /**
   * Left to the subclass, which can keep the value in the protected mViewModel.
   */
  public abstract void setViewModel(CourseFreeViewModel viewModel);
}
