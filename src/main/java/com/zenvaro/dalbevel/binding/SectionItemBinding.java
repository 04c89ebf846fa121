/*
 * Abstract Data Binding holder for a video section row. It exposes eight views, including a
 * CircleBarView progress ring, and four variables: a title, a subtitle, a Section and an
 * ObservableField wrapping a Section. The setters are abstract and left to a concrete subclass,
 * while the getters simply return the protected fields. A plain Section gives a fixed value,
 * whereas the ObservableField can notify registered callbacks when its content is replaced.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

public abstract class SectionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView iconStart;

  @NonNull
  public final AppCompatImageView iconEnd;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final com.zenvaro.widget.CircleBarView circleProgress;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView progressText;

  protected String title;

  protected String subtitle;

  protected com.dalbevel.model.video.Section section;

  /**
   * Unlike the plain section field, replacing the value inside this wrapper notifies its callbacks
   * without a new setter call.
   */
  protected ObservableField<com.dalbevel.model.video.Section> observableSection;

  /**
   * All eight views are assigned by name, since the argument order differs from the field order.
   */
  protected SectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameText, com.zenvaro.widget.CircleBarView circleProgress, View dividerView,
      AppCompatImageView iconStart, AppCompatImageView iconEnd, AppCompatTextView statusText,
      AppCompatTextView durationText, AppCompatTextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.statusText = statusText;
    this.circleProgress = circleProgress;
    this.dividerView = dividerView;
    this.durationText = durationText;
    this.progressText = progressText;
  }

  @Nullable
  public String getTitle() {
    return title;
  }

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  @Nullable
  public com.dalbevel.model.video.Section getSection() {
    return section;
  }

  @Nullable
  public ObservableField<com.dalbevel.model.video.Section> getObservableSection() {
    // Returns the wrapper itself, not the Section it holds; callers read the value with get(),
    // which may be null.
    return observableSection;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setSection(@Nullable com.dalbevel.model.video.Section section);

  public abstract void setObservableSection(@Nullable ObservableField<com.dalbevel.model.video.Section> observableSection);
}
