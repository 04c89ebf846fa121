/*
 * Wires the video player screen: it finds ninety-nine views by id in one walk of the tree, casts
 * each to the type the superclass expects and passes them in slot order, and binds one variable, a
 * click listener. Three of the views are view stubs, wrapped in proxies tied to this binding so
 * their layouts can be inflated later. A pass acts only on the listener bit or the full-rebind
 * bit, then looks up each id in CLICK_IDS under the root and gives every view it finds the current
 * listener. Setters and the pass share mDirtyFlags under the binding's lock.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalbevel.ui.player.widget.BatteryView;
import com.dalbevel.ui.player.widget.EnableSeekBar;
import com.dalbevel.ui.player.widget.VideoGestureLayout;
import com.dalbevel.ui.player.widget.VideoVolumeLayout;
import com.dalbevel.widget.delay.ContentLoadingProgressBar;
import com.dalbevel.widget.delay.ContentLoadingTextView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/video_player_3 as VideoPlayerBinding3, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class VideoPlayerBinding3Impl extends VideoPlayerBinding3 {

  /**
   * Null tells mapBindings there are no included layouts to bind as child bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its index in the bindings array; mapBindings records only views that are
   * listed here or carry a binding tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Indices run 1 to 99 with no gaps and the constructor reads them back by the same numbers, so
    // a new view needs a new index here, a larger array size below and an argument in the matching
    // position.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_icon, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.lock_icon, 3);
    sViewsWithIds.put(R.id.battery_view, 4);
    sViewsWithIds.put(R.id.top_bar, 5);
    sViewsWithIds.put(R.id.shadow_view, 6);
    sViewsWithIds.put(R.id.control_layout, 7);
    sViewsWithIds.put(R.id.speed_list, 8);
    sViewsWithIds.put(R.id.speed_text, 9);
    sViewsWithIds.put(R.id.rate_text, 10);
    sViewsWithIds.put(R.id.catalog_frame, 11);
    sViewsWithIds.put(R.id.bottom_layout, 12);
    sViewsWithIds.put(R.id.barrier, 13);
    sViewsWithIds.put(R.id.current_time_text, 14);
    sViewsWithIds.put(R.id.play_icon, 15);
    sViewsWithIds.put(R.id.gesture_layout, 16);
    sViewsWithIds.put(R.id.total_time_text, 17);
    sViewsWithIds.put(R.id.seek_tip_text, 18);
    sViewsWithIds.put(R.id.buffer_text, 19);
    sViewsWithIds.put(R.id.loading_animation, 20);
    sViewsWithIds.put(R.id.error_layout, 21);
    sViewsWithIds.put(R.id.error_text, 22);
    sViewsWithIds.put(R.id.retry_text, 23);
    sViewsWithIds.put(R.id.mask_view, 24);
    sViewsWithIds.put(R.id.volume_text, 25);
    sViewsWithIds.put(R.id.brightness_text, 26);
    sViewsWithIds.put(R.id.next_icon, 27);
    sViewsWithIds.put(R.id.prev_icon, 28);
    sViewsWithIds.put(R.id.replay_icon, 29);
    sViewsWithIds.put(R.id.speed_select_text, 30);
    sViewsWithIds.put(R.id.section_text, 31);
    sViewsWithIds.put(R.id.hint_text, 32);
    sViewsWithIds.put(R.id.top_control, 33);
    sViewsWithIds.put(R.id.fullscreen_icon, 34);
    sViewsWithIds.put(R.id.progress_bar, 35);
    sViewsWithIds.put(R.id.speed_panel, 36);
    sViewsWithIds.put(R.id.duration_text, 37);
    sViewsWithIds.put(R.id.position_text, 38);
    sViewsWithIds.put(R.id.network_frame, 39);
    sViewsWithIds.put(R.id.guide_layout, 40);
    sViewsWithIds.put(R.id.section_list, 41);
    sViewsWithIds.put(R.id.loading_layout, 42);
    sViewsWithIds.put(R.id.loading_bar, 43);
    sViewsWithIds.put(R.id.loading_text, 44);
    sViewsWithIds.put(R.id.texture_view, 45);
    sViewsWithIds.put(R.id.next_text, 46);
    sViewsWithIds.put(R.id.lock_text, 47);
    sViewsWithIds.put(R.id.tip_text, 48);
    sViewsWithIds.put(R.id.catalog_stub, 49);
    sViewsWithIds.put(R.id.guide_stub, 50);
    sViewsWithIds.put(R.id.volume_layout, 51);
    sViewsWithIds.put(R.id.volume_seek_bar, 52);
    sViewsWithIds.put(R.id.rate_select_text, 53);
    sViewsWithIds.put(R.id.mode_text, 54);
    sViewsWithIds.put(R.id.banner_stub, 55);
    sViewsWithIds.put(R.id.bottom_control_ll, 56);
    sViewsWithIds.put(R.id.bottom_mask, 57);
    sViewsWithIds.put(R.id.buffering_tv, 58);
    sViewsWithIds.put(R.id.buffering_view, 59);
    sViewsWithIds.put(R.id.catalog_count_tv, 60);
    sViewsWithIds.put(R.id.catalog_duration_tv, 61);
    sViewsWithIds.put(R.id.btn_catalog, 62);
    sViewsWithIds.put(R.id.iv_catalog, 63);
    sViewsWithIds.put(R.id.catalog_ll, 64);
    sViewsWithIds.put(R.id.catalog_rv, 65);
    sViewsWithIds.put(R.id.center_layout, 66);
    sViewsWithIds.put(R.id.current_time_tv, 67);
    sViewsWithIds.put(R.id.duration_tv, 68);
    sViewsWithIds.put(R.id.gesture_indicator, 69);
    sViewsWithIds.put(R.id.left_menu_ll, 70);
    sViewsWithIds.put(R.id.loading_view, 71);
    sViewsWithIds.put(R.id.lock_iv, 72);
    sViewsWithIds.put(R.id.must_learn_ll, 73);
    sViewsWithIds.put(R.id.btn_catalog_next, 74);
    sViewsWithIds.put(R.id.next_section_ll, 75);
    sViewsWithIds.put(R.id.next_section_name_tv, 76);
    sViewsWithIds.put(R.id.next_section_time_tv, 77);
    sViewsWithIds.put(R.id.play_iv, 78);
    sViewsWithIds.put(R.id.btn_catalog_pre, 79);
    sViewsWithIds.put(R.id.progress_sb, 80);
    sViewsWithIds.put(R.id.btn_retry, 81);
    sViewsWithIds.put(R.id.right_menu_ll, 82);
    sViewsWithIds.put(R.id.section_name_tv, 83);
    sViewsWithIds.put(R.id.seek_indicator_ll, 84);
    sViewsWithIds.put(R.id.seek_time_tv, 85);
    sViewsWithIds.put(R.id.seek_total_tv, 86);
    sViewsWithIds.put(R.id.btn_catalog_back, 87);
    sViewsWithIds.put(R.id.speed_ll, 88);
    sViewsWithIds.put(R.id.speed_rv, 89);
    sViewsWithIds.put(R.id.iv_speed, 90);
    sViewsWithIds.put(R.id.btn_switch_mode, 91);
    sViewsWithIds.put(R.id.time_tv, 92);
    sViewsWithIds.put(R.id.tip_tv, 93);
    sViewsWithIds.put(R.id.title_tv, 94);
    sViewsWithIds.put(R.id.top_control_ll, 95);
    sViewsWithIds.put(R.id.total_time_tv, 96);
    sViewsWithIds.put(R.id.username_tv, 97);
    sViewsWithIds.put(R.id.volume_iv, 98);
    sViewsWithIds.put(R.id.volume_sb, 99);
  }

  /**
   * Bit 0x1 is the listener, 0x2 a full rebind; -1 counts as pending until invalidateAll narrows
   * it to 0x2 in the constructor.
   */
  private long mDirtyFlags = -1L;

  public VideoPlayerBinding3Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 100 slots: slot 0 for the root plus the 99 mapped ids. A listed id absent from the inflated
    // layout leaves its slot null, and that null reaches the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 100, sIncludes, sViewsWithIds));
  }

  private VideoPlayerBinding3Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast order must match the superclass constructor's parameter order; a view whose layout
    // type differs from its cast throws ClassCastException here, when the binding is built.
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (StateImageView) bindings[3]
        , (BatteryView) bindings[4]
        , (LinearLayout) bindings[5]
        , (View) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (RecyclerView) bindings[8]
        , (StateTextView) bindings[9]
        , (StateTextView) bindings[10]
        , (FrameLayout) bindings[11]
        , (ConstraintLayout) bindings[12]
        , (Barrier) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (StateImageView) bindings[15]
        , (VideoGestureLayout) bindings[16]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[18]
        , (AppCompatTextView) bindings[19]
        , (LottieAnimationView) bindings[20]
        , (LinearLayout) bindings[21]
        , (AppCompatTextView) bindings[22]
        , (AppCompatTextView) bindings[23]
        , (View) bindings[24]
        , (AppCompatTextView) bindings[25]
        , (AppCompatTextView) bindings[26]
        , (StateImageView) bindings[27]
        , (StateImageView) bindings[28]
        , (StateImageView) bindings[29]
        , (StateTextView) bindings[30]
        , (AppCompatTextView) bindings[31]
        , (AppCompatTextView) bindings[32]
        , (ConstraintLayout) bindings[33]
        , (StateImageView) bindings[34]
        , (EnableSeekBar) bindings[35]
        , (LinearLayout) bindings[36]
        , (TextView) bindings[37]
        , (TextView) bindings[38]
        , (FrameLayout) bindings[39]
        , (LinearLayout) bindings[40]
        , (RecyclerView) bindings[41]
        , (ConstraintLayout) bindings[42]
        , (ContentLoadingProgressBar) bindings[43]
        , (ContentLoadingTextView) bindings[44]
        , (TextureView) bindings[45]
        , (AppCompatTextView) bindings[46]
        , (AppCompatTextView) bindings[47]
        , (AppCompatTextView) bindings[48]
        , new ViewStubProxy((ViewStub) bindings[49])
        , new ViewStubProxy((ViewStub) bindings[50])
        , (VideoVolumeLayout) bindings[51]
        , (EnableSeekBar) bindings[52]
        , (StateTextView) bindings[53]
        , (AppCompatTextView) bindings[54]
        , new ViewStubProxy((ViewStub) bindings[55])
        , (LinearLayout) bindings[56]
        , (View) bindings[57]
        , (ContentLoadingTextView) bindings[58]
        , (ContentLoadingProgressBar) bindings[59]
        , (TextView) bindings[60]
        , (TextView) bindings[61]
        , (FrameLayout) bindings[62]
        , (StateImageView) bindings[63]
        , (LinearLayout) bindings[64]
        , (RecyclerView) bindings[65]
        , (LinearLayout) bindings[66]
        , (TextView) bindings[67]
        , (TextView) bindings[68]
        , (VideoVolumeLayout) bindings[69]
        , (LinearLayout) bindings[70]
        , (View) bindings[71]
        , (StateImageView) bindings[72]
        , (LinearLayout) bindings[73]
        , (StateImageView) bindings[74]
        , (LinearLayout) bindings[75]
        , (TextView) bindings[76]
        , (TextView) bindings[77]
        , (StateImageView) bindings[78]
        , (StateImageView) bindings[79]
        , (EnableSeekBar) bindings[80]
        , (TextView) bindings[81]
        , (LinearLayout) bindings[82]
        , (TextView) bindings[83]
        , (LinearLayout) bindings[84]
        , (TextView) bindings[85]
        , (TextView) bindings[86]
        , (FrameLayout) bindings[87]
        , (LinearLayout) bindings[88]
        , (RecyclerView) bindings[89]
        , (TextView) bindings[90]
        , (TextView) bindings[91]
        , (TextView) bindings[92]
        , (TextView) bindings[93]
        , (TextView) bindings[94]
        , (LinearLayout) bindings[95]
        , (TextView) bindings[96]
        , (TextView) bindings[97]
        , (StateImageView) bindings[98]
        , (EnableSeekBar) bindings[99]);
    // Each stub proxy needs its containing binding before the stub inflates, so the proxy can bind
    // the inflated layout with this binding's component.
    this.catalogStub.setContainingBinding(this);
    this.guideStub.setContainingBinding(this);
    this.bannerStub.setContainingBinding(this);
    // Tags the root with this binding so it can be looked up again from the view.
    setRootTag(root);
    // Forces a first pass with the full-rebind bit, so the listener held at that time is applied
    // at least once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces rather than ORs: a full rebind covers the listener bit too, since the pass tests
      // both with mask 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // No included bindings are held, so the only pending work is the dirty bits.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The only variable this layout accepts; any other id returns false so the caller can tell the
    // variable is unknown.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // Stores first and then marks bit 0x1; the pass reads this field only after taking the flags,
    // so it sees the new listener.
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding's clickListener property, then schedules a pass rather
    // than running one at once.
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable is registered and none can report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and zeroing together means a listener set while the pass runs leaves bit 0x1 for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = this.clickListener;
    // Mask 0x3 covers both bits: a full rebind (0x2) or a new listener (0x1) each re-applies the
    // listener, and with flags 0 nothing is touched.
    if ((dirtyFlags & 0x3L) != 0) {
      // CLICK_IDS is a static array set up when the class loads, so it exists before any instance
      // reaches this loop even though it is declared last.
      for (int id : CLICK_IDS) {
        // Lookup is by id on each pass rather than through the stored fields, so it also reaches
        // ids absent from the slot map, such as iv_back or iv_share; findViewById returns the
        // first match, so a repeated id gives the listener to one view only.
        View view = getRoot().findViewById(id);
        // A view not yet in the tree, such as one inside a stub that has not inflated, is skipped
        // and gets the listener only if a later pass finds it; a null listener clears the handler
        // on each found view.
        if (view != null) view.setOnClickListener(clickListener);
      }
    }
  }

  // The views whose android:onClick is @{clickListener}.
  private static final int[] CLICK_IDS = {R.id.iv_back, R.id.btn_catalog_play, R.id.iv_speed,
      R.id.iv_catalog, R.id.btn_catalog_back, R.id.btn_catalog_next, R.id.btn_catalog_pre,
      R.id.iv_share, R.id.btn_switch_mode, R.id.btn_catalog, R.id.btn_retry, R.id.iv_error};
}
