/*
 * Binds a section row whose views are found by id. Four variables arrive through setters or
 * setVariable, and each setter records a dirty bit and requests a rebind. The selection field is
 * registered as observable slot 0, so a change to its value comes back through onFieldChange as
 * bit 0x8 without any setter being called. executeBindings snapshots and clears the flags, then
 * runs three separate blocks (name text, duration text, selected state), each only when one of its
 * input bits or the full-rebind bit is set.
 */
package com.zenvaro.dalbevel.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.TimeUtils;
import com.zenvaro.widget.CircleBarView;
import com.dalbevel.model.video.Section;

/**
 * Binds layout/item_section as SectionItemBinding, finding its views by id. nameText shows the
 * section number and title, durationText its play time; the row equal to the observed selection is
 * selected, its name coloured and its countdown ring shown. Bits: 0x1 title, 0x2 subtitle, 0x4
 * section, 0x8 the selection field (or its value), 0x10 a full rebind.
 */
public class SectionItemBindingImpl extends SectionItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 8 must follow the order of the casts passed to SectionItemBinding.
    sViewsWithIds.put(R.id.name_text, 1);
    sViewsWithIds.put(R.id.circle_progress, 2);
    sViewsWithIds.put(R.id.divider_view, 3);
    sViewsWithIds.put(R.id.icon_start, 4);
    sViewsWithIds.put(R.id.icon_end, 5);
    sViewsWithIds.put(R.id.status_text, 6);
    sViewsWithIds.put(R.id.duration_text, 7);
    sViewsWithIds.put(R.id.progress_text, 8);
  }

  private long mDirtyFlags = -1L;

  public SectionItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private SectionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 observes the selection field, so a new pick re-binds every row.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (CircleBarView) bindings[2]
        , (View) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]);
    // The root is tagged before invalidateAll so the binding can be found from its view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only 0x10 is set, and every block's mask includes 0x10, so a full rebind rewrites all
      // three blocks.
      mDirtyFlags = 0x10L;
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
    // Ids are checked in turn; an unknown id returns false and nothing changes.
    if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.subtitle == variableId) {
      setSubtitle((String) variable);
    } else if (BR.section == variableId) {
      setSection((Section) variable);
    } else if (BR.observableSection == variableId) {
      // The cast to ObservableField<Section> is unchecked, so a field holding another type only
      // fails when its value is assigned to a Section in executeBindings.
      setObservableSection((ObservableField<Section>) variable);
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
  public void setSubtitle(@Nullable String subtitle) {
    this.subtitle = subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.subtitle);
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
  public void setObservableSection(@Nullable ObservableField<Section> observableSection) {
    // updateRegistration drops the listener on any previous field and listens to the new one, so
    // only the field set last can mark this row dirty; a null field removes the listener.
    updateRegistration(0, observableSection);
    this.observableSection = observableSection;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.observableSection);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registration. Any other id returns false, which tells ViewDataBinding not
    // to schedule a rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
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
      // Reading and zeroing together under the lock keeps changes that arrive during the pass for
      // the next one.
      mDirtyFlags = 0;
    }
    String title = this.title;
    String subtitle = this.subtitle;
    Section section = this.section;
    ObservableField<Section> observableSection = this.observableSection;
    // 0x13 joins the title, subtitle and full-rebind bits, so a change to only the section or the
    // selection does not reset the name.
    if ((dirtyFlags & 0x13L) != 0) {
      // "1.2" and "负数的意义" give "1.2 负数的意义"; an empty number gives the title alone.
      String name = TextUtils.isEmpty(title) ? subtitle
          : TextUtils.isEmpty(subtitle) ? title : title + " " + subtitle;
      TextViewBindingAdapter.setText(this.nameText, name);
    }
    // 0x14 reacts to a new section or a full rebind.
    if ((dirtyFlags & 0x14L) != 0) {
      // A null section or play time gives an empty text, as in SectionItemBinding3.
      int playTime = ViewDataBinding.safeUnbox(section != null ? section.getPlayTime() : null);
      // safeUnbox turns a missing value into 0, so a missing time and a zero time both take the
      // empty branch; any other value is formatted by TimeUtils.formatDuration.
      TextViewBindingAdapter.setText(this.durationText, playTime == 0 ? "" : TimeUtils.formatDuration(playTime));
    }
    // 0x1c covers section, selection and full rebind, so a row re-checks itself both when it gets
    // a new section and when the shared selection changes.
    if ((dirtyFlags & 0x1cL) != 0) {
      Section selected = observableSection != null ? observableSection.get() : null;
      // equals is called on the selection, not on this row's section, so a null section simply
      // gives false; whether two distinct Section objects match depends on Section.equals.
      boolean isSelected = selected != null && selected.equals(section);
      getRoot().setSelected(isSelected);
      // A selected row takes colorPrimary from resources through the text view's context; every
      // other row gets the opaque dark grey 0xFF333333.
      this.nameText.setTextColor(isSelected ? ViewDataBinding.getColorFromResource(this.nameText, R.color.colorPrimary)
          : 0xFF333333);
      // GONE rather than INVISIBLE lets the ring give up its space in rows that are not selected.
      this.circleProgress.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
  }
}
