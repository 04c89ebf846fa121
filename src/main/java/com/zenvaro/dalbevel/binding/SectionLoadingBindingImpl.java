/*
 * Binds a section row in the player list: title, subtitle and play-time texts plus a loading
 * indicator, found by id. Title, subtitle and section come through plain setters. The full-screen
 * flag and the current-section field are observables registered in slots 0 and 1, so their changes
 * arrive through onFieldChange as bits 0x2 and 0x8. executeBindings snapshots and clears the
 * flags, then reruns only the blocks whose masks meet them. The last block reads the section, both
 * observables and the must-learn flag together to pick colours and the indicator.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.video.Section;
import com.dalbevel.widget.indicator.SLoadingIndicatorView;
import com.zenvaro.utils.TimeUtils;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/section_loading as SectionLoadingBinding, finding its views by id, as the
 * first-commit SectionItemBinding3 binds the same views: the number (hidden when empty), the
 * title, the play time in actionText, and the playing mark and colour on the current section.
 * loading is the full-screen flag: in full screen the other rows take light colours for the dark
 * panel, else dark ones. Bits: 0x1 title, 0x2 loading, 0x4 section, 0x8 sectionField, 0x10
 * subtitle, 0x20 a full rebind.
 */
public class SectionLoadingBindingImpl extends SectionLoadingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 5 must follow the order of the casts passed to SectionLoadingBinding.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.subtitle_text, 3);
    sViewsWithIds.put(R.id.loading_view, 4);
    sViewsWithIds.put(R.id.check_text, 5);
  }

  private long mDirtyFlags = -1L;

  public SectionLoadingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SectionLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 observes loading and slot 1 sectionField.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (SLoadingIndicatorView) bindings[4]
        , (AppCompatTextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 lies in every block mask (0x21, 0x30, 0x24, 0x2e), so a full rebind runs all four
      // blocks.
      mDirtyFlags = 0x20L;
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
    boolean variableSet = true;
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.loading == variableId) {
      setLoading((ObservableBoolean) variable);
    } else if (BR.section == variableId) {
      setSection((Section) variable);
    } else if (BR.sectionField == variableId) {
      setSectionField((ObservableField<Section>) variable);
    } else if (BR.subtitle == variableId) {
      setSubtitle((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.title = title;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  public void setLoading(@Nullable ObservableBoolean loading) {
    // Replacing the registration in slot 0 stops any earlier flag from marking this row dirty; a
    // null flag removes the listener.
    updateRegistration(0, loading);
    this.loading = loading;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.loading);
    super.requestRebind();
  }

  @Override
  public void setSection(@Nullable Section section) {
    this.section = section;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.section);
    super.requestRebind();
  }

  @Override
  public void setSectionField(@Nullable ObservableField<Section> sectionField) {
    // Slot 1 holds the current-section field; as with slot 0, a new field replaces the old
    // registration.
    updateRegistration(1, sectionField);
    this.sectionField = sectionField;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.sectionField);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(@Nullable String subtitle) {
    this.subtitle = subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.subtitle);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 || localFieldId == 1) {
      synchronized (this) {
        // Maps each slot back to its setter's bit, 0x2 for slot 0 and 0x8 for slot 1, so a value
        // change and a new object reach the same blocks.
        mDirtyFlags |= localFieldId == 0 ? 0x2L : 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = this.title;
    Section section = this.section;
    if ((dirtyFlags & 0x21L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, title);
      // Null and empty titles both hide the number view instead of leaving a blank one.
      this.titleText.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }
    // 0x30 pairs the subtitle bit 0x10 with the full-rebind bit.
    if ((dirtyFlags & 0x30L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
    }
    // 0x24 means the section changed or a full rebind was requested.
    if ((dirtyFlags & 0x24L) != 0) {
      // A play time of 0 (or none) clears the text.
      int playTime = ViewDataBinding.safeUnbox(section != null ? section.getPlayTime() : null);
      TextViewBindingAdapter.setText(this.actionText, playTime == 0 ? "" : TimeUtils.formatDuration(playTime));
    }
    // 0x2e joins loading 0x2, section 0x4, the current field 0x8 and full rebind 0x20, since each
    // of them can change the colours or the indicator.
    if ((dirtyFlags & 0x2eL) != 0) {
      boolean fullScreen = loading != null && loading.get();
      Section current = sectionField != null ? sectionField.get() : null;
      // A null section is never current, and matching goes through Section.equals on the field's
      // value.
      boolean isCurrent = current != null && current.equals(section);
      // A null section counts as not must-learn, so its subtitle and time take the faint colour.
      boolean mustLearn = section != null && section.getMustLearn();
      int primary = ViewDataBinding.getColorFromResource(this.titleText, R.color.colorPrimary);
      // The title and time of a section that is not must-learn keep one faint colour.
      int faint = fullScreen ? 0x73FFFFFF : 0x73000000;
      // Example: the current section's title always shows colorPrimary; any other row gets white
      // at alpha 0xA6 in full screen and black at the same alpha otherwise.
      this.titleText.setTextColor(isCurrent ? primary : fullScreen ? 0xA6FFFFFF : 0xA6000000);
      // Must-learn is checked first, so a current section that is not must-learn keeps the faint
      // subtitle rather than colorPrimary. Must-learn rows get colorPrimary when current, else
      // opaque white or dark grey by mode.
      this.subtitleText.setTextColor(!mustLearn ? faint : isCurrent ? primary : fullScreen ? 0xFFFFFFFF : 0xFF333333);
      // The time text follows the same order, but must-learn rows that are not current use the
      // 0xA6 alpha instead of opaque colours.
      this.actionText.setTextColor(!mustLearn ? faint : isCurrent ? primary : fullScreen ? 0xA6FFFFFF : 0xA6000000);
      // The loading indicator shows only on the current section.
      this.loadingView.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
    }
  }
}
