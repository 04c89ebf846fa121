/*
 * Binds the course tab group page. Forty mapped views are cast into CourseBinding, and two more
 * entries, the sign-in text and the complete-profile view, are looked up by id from the root. Four
 * variables each own one dirty bit: name 0x1, selected 0x2, enabled 0x4, clickListener 0x8, with
 * 0x10 for a full rebind. Each setter stores its value, ORs its bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock, then runs only the groups whose bits
 * are set: loading the banner image, attaching the shared click listener to every id in CLICK_IDS
 * found in the tree, marking and labelling the sign-in entry, and showing or hiding the profile
 * entry.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.ShakeAnimationView;
import com.dalbevel.widget.StatusBarView;
import com.dalbevel.widget.cardview.CardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;

import lib.image.loader.ImageLoader;

/**
 * Binds layout/course_tab_group as CourseBinding, finding its views by id: the banner's image
 * (name), the sign-in state (selected), the complete-profile entry (enabled) and the entries' click
 * listener.
 */
public class CourseBindingImpl extends CourseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bar, 1);
    sViewsWithIds.put(R.id.extra_image_view1, 2);
    sViewsWithIds.put(R.id.extra_image_view2, 3);
    sViewsWithIds.put(R.id.back_layout, 4);
    sViewsWithIds.put(R.id.avatar_view, 5);
    sViewsWithIds.put(R.id.extra_card_view1, 6);
    sViewsWithIds.put(R.id.extra_text_view1, 7);
    sViewsWithIds.put(R.id.content_layout, 8);
    sViewsWithIds.put(R.id.extra_image_view3, 9);
    sViewsWithIds.put(R.id.left_layout, 10);
    sViewsWithIds.put(R.id.right_layout, 11);
    sViewsWithIds.put(R.id.extra_card_view2, 12);
    sViewsWithIds.put(R.id.title_view, 13);
    sViewsWithIds.put(R.id.bottom_layout, 14);
    sViewsWithIds.put(R.id.extra_card_view3, 15);
    sViewsWithIds.put(R.id.progress_layout, 16);
    sViewsWithIds.put(R.id.action_layout, 17);
    sViewsWithIds.put(R.id.shake_view, 18);
    sViewsWithIds.put(R.id.hint_view, 19);
    sViewsWithIds.put(R.id.badge_layout, 20);
    sViewsWithIds.put(R.id.extra_image_view4, 21);
    sViewsWithIds.put(R.id.extra_image_view5, 22);
    sViewsWithIds.put(R.id.tag_layout, 23);
    sViewsWithIds.put(R.id.price_view, 24);
    sViewsWithIds.put(R.id.card_layout, 25);
    sViewsWithIds.put(R.id.cover_view, 26);
    sViewsWithIds.put(R.id.info_layout, 27);
    sViewsWithIds.put(R.id.arrow_view, 28);
    sViewsWithIds.put(R.id.duration_view, 29);
    sViewsWithIds.put(R.id.extra_status_bar_view, 30);
    sViewsWithIds.put(R.id.extra_card_view4, 31);
    sViewsWithIds.put(R.id.extra_text_view2, 32);
    sViewsWithIds.put(R.id.extra_layout, 33);
    sViewsWithIds.put(R.id.foot_layout, 34);
    sViewsWithIds.put(R.id.extra_image_view6, 35);
    sViewsWithIds.put(R.id.sign_layout, 36);
    sViewsWithIds.put(R.id.logo_view, 37);
    sViewsWithIds.put(R.id.header_layout, 38);
    sViewsWithIds.put(R.id.count_view, 39);
    sViewsWithIds.put(R.id.main_layout, 40);
  }

  /**
   * Starts with every bit set until invalidateAll replaces it with 0x1F.
   */
  private long mDirtyFlags = -1L;

  // Held from the inflated tree, as the page may take their parents out (pad mode)
  private final AppCompatTextView mCheckView;
  /**
   * The layout must contain check_view and tv_edit_info, as executeBindings calls these two views
   * without a null check.
   */
  private final View mEditInfoView;

  public CourseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Forty-one slots: the forty id'd views plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
  }

  private CourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: none of the four variables is observable, so only the setters mark
    // changes.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (LinearLayout) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (CardView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (LinearLayout) bindings[8]
        , (AppCompatImageView) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (CardView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (LinearLayout) bindings[14]
        , (CardView) bindings[15]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[17]
        , (ShakeAnimationView) bindings[18]
        , (AppCompatTextView) bindings[19]
        , (LinearLayout) bindings[20]
        , (AppCompatImageView) bindings[21]
        , (AppCompatImageView) bindings[22]
        , (LinearLayout) bindings[23]
        , (AppCompatTextView) bindings[24]
        , (LinearLayout) bindings[25]
        , (StateImageView) bindings[26]
        , (LinearLayout) bindings[27]
        , (AppCompatImageView) bindings[28]
        , (AppCompatTextView) bindings[29]
        , (StatusBarView) bindings[30]
        , (CardView) bindings[31]
        , (AppCompatTextView) bindings[32]
        , (LinearLayout) bindings[33]
        , (LinearLayout) bindings[34]
        , (AppCompatImageView) bindings[35]
        , (LinearLayout) bindings[36]
        , (ShapeableImageView) bindings[37]
        , (ConstraintLayout) bindings[38]
        , (AppCompatTextView) bindings[39]
        , (LinearLayout) bindings[40]);
    // Neither id is in sViewsWithIds, so they come from findViewById instead of the bindings
    // array.
    mCheckView = root.findViewById(R.id.check_view);
    mEditInfoView = root.findViewById(R.id.tv_edit_info);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // All five bits are needed, not just 0x10: only the banner mask includes 0x10, while the
      // other groups test 0x8, 0x2 and 0x4 alone, so 0x1F & each mask is nonzero and the first
      // pass runs every group.
      mDirtyFlags = 0x1FL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The Boolean casts accept null but throw ClassCastException for any other type; unknown ids
    // return false.
    boolean variableSet = true;
    if (BR.name == variableId) {
      setName((String) variable);
    } else if (BR.selected == variableId) {
      setSelected((Boolean) variable);
    } else if (BR.enabled == variableId) {
      setEnabled((Boolean) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setName(@Nullable String name) {
    // Like the other setters, it stores the value first and leaves the view work to the next pass.
    this.mName = name;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.name);
    super.requestRebind();
  }

  @Override
  public void setSelected(@Nullable Boolean selected) {
    this.mSelected = selected;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  public void setEnabled(@Nullable Boolean enabled) {
    this.mEnabled = enabled;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.enabled);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String name = mName;
    // The root is needed to find each click target by id on every listener update.
    View root = getRoot();
    // app:imageUrl="@{name}" on the banner
    if ((dirtyFlags & 0x11L) != 0) {
      // Runs on a new name (0x1) or a full rebind (0x10). Example: flags of 0x8 give 0x8 & 0x11 =
      // 0, so changing only the listener does not reload the image.
      ImageLoader.create().load(name).into(this.avatarView);
    }
    // android:onClick="@{clickListener}" on every entry of the page
    if ((dirtyFlags & 0x8L) != 0) {
      // Ids missing from this layout return null and are skipped; check_view and tv_edit_info are
      // in the list, so they receive the same listener.
      for (int id : CLICK_IDS) {
        View view = root.findViewById(id);
        if (view != null) {
          view.setOnClickListener(mClickListener);
        }
      }
    }
    // android:selected="@{selected}" and the text of the sign-in entry
    if ((dirtyFlags & 0x2L) != 0) {
      // Boolean.TRUE.equals treats null as false and avoids unboxing a null Boolean;
      // setSelected(null) leaves the entry unselected.
      boolean signed = Boolean.TRUE.equals(mSelected);
      mCheckView.setSelected(signed);
      // The label follows the same flag, so the text and selected state always agree.
      mCheckView.setText(signed ? "已签到" : "签到");
    }
    // android:visibility="@{enabled ? View.VISIBLE : View.GONE}" on the complete-profile entry
    if ((dirtyFlags & 0x4L) != 0) {
      // A null or false enabled hides the entry with GONE, so it takes no space in the layout.
      mEditInfoView.setVisibility(Boolean.TRUE.equals(mEnabled) ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Twenty-one distinct ids, none of them in sViewsWithIds. The static array is built at class
   * load, before any instance runs executeBindings, so declaring it last is fine.
   */
  private static final int[] CLICK_IDS = {
      R.id.jd_id, R.id.tv_my_reserve, R.id.tv_confirm_text, R.id.tv_app_setting, R.id.tv_my_bank,
      R.id.check_view, R.id.tv_my_shared, R.id.me_menu_my_song, R.id.tv_banner,
      R.id.me_menu_customized_exam, R.id.me_menu_my_order, R.id.me_menu_online_pay, R.id.me_menu_my_exam,
      R.id.me_menu_my_download, R.id.me_menu_my_record_notice, R.id.tv_edit_info, R.id.tv_my_handouts,
      R.id.me_menu_my_responechain, R.id.me_menu_coupon, R.id.me_menu_qualified_teacher, R.id.layoutHeadImg};
}
