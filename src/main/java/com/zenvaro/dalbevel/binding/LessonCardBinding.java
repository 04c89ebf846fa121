/*
 * Holds typed references to the twelve views of a lesson card, plus eleven bindable values
 * (counts, flags, texts and URLs) whose setters are abstract, left for a concrete binding to
 * implement. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding, then stores the views. Each getter only returns the matching protected field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.cardview.CardView;

public abstract class LessonCardBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  /**
   * Boxed types let every bindable value be null until something assigns it.
   */
  @Bindable
  protected Integer mPlayCount;

  @Bindable
  protected Boolean mFavorite;

  @Bindable
  protected Integer mDuration;

  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubtitle;

  @Bindable
  protected String mDate;

  @Bindable
  protected String mAuthor;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected String mCoverUrl;

  @Bindable
  protected String mUrl;

  /**
   * Declared after the bindable fields, but assigned in the constructor together with the other
   * views.
   */
  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView durationText;

  /**
   * Arguments bind by position, in an order that differs from the field declarations, so
   * subclasses must follow this signature exactly.
   */
  protected LessonCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout rootLayout, CardView cardView, TextView durationText,
      TextView countText, TextView priceText, TextView ratingText, TextView subtitleText,
      TextView dateText, TextView authorText, TextView statusText, ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.countText = countText;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.priceText = priceText;
    this.rootLayout = rootLayout;
    this.ratingText = ratingText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.titleText = titleText;
    this.authorText = authorText;
    this.durationText = durationText;
  }

  /**
   * Nothing in this class writes the protected fields; the concrete binding implements every
   * setter.
   */
  public abstract void setPlayCount(@Nullable Integer playCount);

  public abstract void setFavorite(@Nullable Boolean favorite);

  public abstract void setDuration(@Nullable Integer duration);

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setDate(@Nullable String date);

  public abstract void setAuthor(@Nullable String author);

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setCoverUrl(@Nullable String coverUrl);

  public abstract void setUrl(@Nullable String url);

  @Nullable
  public Integer getPlayCount() {
    return mPlayCount;
  }

  /**
   * Returns a boxed Boolean that may be null, so unboxing it straight into a boolean throws
   * NullPointerException.
   */
  @Nullable
  public Boolean isFavorite() {
    return mFavorite;
  }

  @Nullable
  public Integer getDuration() {
    return mDuration;
  }

  /**
   * The same null case applies here as for isFavorite.
   */
  @Nullable
  public Boolean isSelected() {
    return mSelected;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  @Nullable
  public String getDate() {
    return mDate;
  }

  @Nullable
  public String getAuthor() {
    return mAuthor;
  }

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @Nullable
  public String getCoverUrl() {
    return mCoverUrl;
  }

  @Nullable
  public String getUrl() {
    return mUrl;
  }
}
