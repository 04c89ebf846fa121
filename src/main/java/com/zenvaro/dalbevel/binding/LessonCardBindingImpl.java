/*
 * Wraps an inflated plan card: the constructor maps twelve views by id into LessonCardBinding, and
 * eleven nullable variables feed them. Each setter stores its value, ORs its own bit (0x1 for
 * playCount up to 0x400 for url) into mDirtyFlags, notifies observers and schedules a rebind.
 * executeBindings then takes and clears the flags under the lock and updates only the views whose
 * variable bit, or the full-refresh bit 0x800, is set. Resource-id variables are resolved through
 * a view's context at bind time, not when they are set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.widget.cardview.CardView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/lesson_card as LessonCardBinding, finding its views by id.
 * A pass shows a plan buy card as CoursePlanFragment fills it: the card art (duration, a drawable
 * id), the season tags (date, author) in the tag colours (position: text colour id, playCount:
 * background colour id), the plan's name (url), its validity (coverUrl), the price (title) and
 * the list price (subtitle, which the fragment strikes through); selected marks an expired card.
 */
public class LessonCardBindingImpl extends LessonCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.root_layout, 2);
    sViewsWithIds.put(R.id.card_view, 3);
    sViewsWithIds.put(R.id.duration_text, 4);
    sViewsWithIds.put(R.id.count_text, 5);
    sViewsWithIds.put(R.id.price_text, 6);
    sViewsWithIds.put(R.id.rating_text, 7);
    sViewsWithIds.put(R.id.subtitle_text, 8);
    sViewsWithIds.put(R.id.date_text, 9);
    sViewsWithIds.put(R.id.author_text, 10);
    sViewsWithIds.put(R.id.status_text, 11);
    sViewsWithIds.put(R.id.cover_image, 12);
  }

  /**
   * Starts with all bits set until the constructor's invalidateAll replaces them with 0x800, so
   * the first pass refreshes every view.
   */
  private long mDirtyFlags = -1L;

  public LessonCardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 13 slots: the ids fill slots 1 to 12 in the order put above, and slot 0 is not
    // read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private LessonCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (CardView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (ImageView) bindings[12]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x800 sits just above the eleven variable bits 0x1 to 0x400, and every mask in
      // executeBindings includes it, so one invalidate refreshes every block.
      mDirtyFlags = 0x800L;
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
    // An unknown id returns false, and a value of the wrong boxed type for a known id throws
    // ClassCastException in the cast.
    boolean variableSet = true;
    if (BR.playCount == variableId) {
      setPlayCount((Integer) variable);
    } else if (BR.favorite == variableId) {
      setFavorite((Boolean) variable);
    } else if (BR.duration == variableId) {
      setDuration((Integer) variable);
    } else if (BR.selected == variableId) {
      setSelected((Boolean) variable);
    } else if (BR.title == variableId) {
      setTitle((String) variable);
    } else if (BR.subtitle == variableId) {
      setSubtitle((String) variable);
    } else if (BR.date == variableId) {
      setDate((String) variable);
    } else if (BR.author == variableId) {
      setAuthor((String) variable);
    } else if (BR.position == variableId) {
      setPosition((Integer) variable);
    } else if (BR.coverUrl == variableId) {
      setCoverUrl((String) variable);
    } else if (BR.url == variableId) {
      setUrl((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlayCount(@Nullable Integer playCount) {
    // The value is stored before the bit is set, and the lock taken afterwards makes it visible to
    // the pass that reads that bit.
    this.mPlayCount = playCount;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.playCount);
    super.requestRebind();
  }

  @Override
  public void setFavorite(@Nullable Boolean favorite) {
    this.mFavorite = favorite;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.favorite);
    super.requestRebind();
  }

  @Override
  public void setDuration(@Nullable Integer duration) {
    this.mDuration = duration;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.duration);
    super.requestRebind();
  }

  @Override
  public void setSelected(@Nullable Boolean selected) {
    this.mSelected = selected;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.mTitle = title;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(@Nullable String subtitle) {
    this.mSubtitle = subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.subtitle);
    super.requestRebind();
  }

  @Override
  public void setDate(@Nullable String date) {
    this.mDate = date;
    synchronized (this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.date);
    super.requestRebind();
  }

  @Override
  public void setAuthor(@Nullable String author) {
    this.mAuthor = author;
    synchronized (this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(BR.author);
    super.requestRebind();
  }

  @Override
  public void setPosition(@Nullable Integer position) {
    this.mPosition = position;
    synchronized (this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(BR.position);
    super.requestRebind();
  }

  @Override
  public void setCoverUrl(@Nullable String coverUrl) {
    this.mCoverUrl = coverUrl;
    synchronized (this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(BR.coverUrl);
    super.requestRebind();
  }

  @Override
  public void setUrl(@Nullable String url) {
    this.mUrl = url;
    synchronized (this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(BR.url);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared in one locked step, so a setter that runs during this pass
    // sets its bit again and gets its own rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer playCount = mPlayCount;
    Integer duration = mDuration;
    Boolean selected = mSelected;
    String title = mTitle;
    String author = mAuthor;
    Integer position = mPosition;
    // Both colours default to 0, a fully transparent colour int, and the tags get that colour when
    // the matching id variable is null.
    int tagTextColor = 0;
    int tagBackgroundColor = 0;
    // The mask 0x801 is the playCount bit plus the full-refresh bit. For example, setPlayCount
    // alone leaves dirtyFlags at 0x1, and 0x1 & 0x801 = 0x1, so this block runs and every other
    // mask gives 0.
    if ((dirtyFlags & 0x801L) != 0) {
      if (playCount != null) {
        // playCount is a colour resource id, looked up with the date tag's context; an id that
        // does not exist makes the resource lookup throw.
        tagBackgroundColor = ViewDataBinding.getColorFromResource(dateText, playCount);
      }
      // The date and author tags always share one background colour.
      this.dateText.setBackgroundColor(tagBackgroundColor);
      this.authorText.setBackgroundColor(tagBackgroundColor);
    }
    if ((dirtyFlags & 0x804L) != 0) {
      if (duration != null) {
        // duration holds a drawable resource id; a null value clears the image instead of keeping
        // the previous card art.
        this.coverImage.setImageDrawable(ViewDataBinding.getDrawableFromResource(coverImage, duration));
      } else {
        this.coverImage.setImageDrawable(null);
      }
    }
    if ((dirtyFlags & 0x808L) != 0) {
      // safeUnbox turns a null selected into false, so a card without the flag is drawn as not
      // selected.
      this.rootLayout.setSelected(ViewDataBinding.safeUnbox(selected));
    }
    if ((dirtyFlags & 0x810L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, title);
      // the currency sign stands before a price only
      this.countText.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }
    if ((dirtyFlags & 0x820L) != 0) {
      // The subtitle variable feeds priceText, and url further down feeds subtitleText, so the
      // variable names and the view names do not line up.
      TextViewBindingAdapter.setText(this.priceText, mSubtitle);
    }
    if ((dirtyFlags & 0x840L) != 0) {
      TextViewBindingAdapter.setText(this.dateText, mDate);
    }
    if ((dirtyFlags & 0x880L) != 0) {
      TextViewBindingAdapter.setText(this.authorText, author);
      // A null author hides the author tag entirely rather than showing an empty one.
      this.authorText.setVisibility(author != null ? View.VISIBLE : View.GONE);
    }
    if ((dirtyFlags & 0x900L) != 0) {
      // position is the text colour resource id for both tags; when it is null, the 0 set above
      // stays.
      if (position != null) {
        tagTextColor = ViewDataBinding.getColorFromResource(dateText, position);
      }
      this.dateText.setTextColor(tagTextColor);
      this.authorText.setTextColor(tagTextColor);
    }
    if ((dirtyFlags & 0xa00L) != 0) {
      // coverUrl is displayed as plain text in statusText.
      TextViewBindingAdapter.setText(this.statusText, mCoverUrl);
    }
    if ((dirtyFlags & 0xc00L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, mUrl);
    }
  }
}
