/*
 * Binds the download screen's header to a DownloadViewModel and a shared click listener. Setters
 * and LiveData callbacks only record what changed as bits in mDirtyFlags and then request a
 * rebind. executeBindings later takes those bits and reads the view model's lesson list, selecting
 * state and space info. From these it writes the header text and colour, the select icon drawable
 * and the toolbar title. Each LiveData is observed through a numbered slot (0 lessons, 1
 * selecting, 2 toolbar title), which updateLiveDataRegistration fills and onFieldChange maps back
 * to its bit.
 */
package com.zenvaro.dalbevel.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.ui.download.DownloadViewModel;

import java.util.List;

public class DownloadFragmentBindingImpl extends AbstractDownloadBinding {

  /**
   * This binding has no included layouts, so mapBindings gets null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  /**
   * Pairs view ids with their slots in the bindings array; slots 5 to 8 are resolved through this
   * table by id rather than by tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297854, 5);
    sViewsWithIds.put(2131298777, 6);
    sViewsWithIds.put(2131297478, 7);
    sViewsWithIds.put(2131298117, 8);
  }

  /**
   * mapBindings walks the root's view tree into a nine-slot array (indices 0 to 8), which the
   * private constructor unpacks.
   */
  public DownloadFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DownloadFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the count of observed-field slots and matches the three LiveData indices used by
    // updateLiveDataRegistration and onFieldChange. Each array index is cast to the view type the
    // parent constructor expects at that position, so a layout change must update these indices
    // and casts together.
    super(bindingComponent, root, 3
        , (StateTextView) bindings[4]
        , (StateHeadLayout) bindings[0]
        , (View) bindings[7]
        , (ConstraintLayout) bindings[5]
        , (RecyclerView) bindings[8]
        , (AppCompatImageView) bindings[2]
        , (StateTextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        , (View) bindings[6]
    );
    // mapBindings found these views by their tags, and the tags are cleared now that the views are
    // held in fields. setRootTag then ties the root view to this binding.
    this.headTitle.setTag(null);
    this.headLayout.setTag(null);
    this.selectIcon.setTag(null);
    this.statusText.setTag(null);
    this.toolbarTitle.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first pass, so the views receive values before any
    // setter runs.
    invalidateAll();
  }

  /**
   * Replaces the flags with 0x20 rather than OR-ing into them. Every mask tested in
   * executeBindings (0x37, 0x31, 0x32, 0x34, 0x28) contains 0x20, so the next pass rebinds every
   * view.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  /**
   * Returns true while any dirty bit is set, that is, between a setter or LiveData change and the
   * executeBindings pass that clears the flags.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs when the LiveData registered in slot localFieldId changes. Returning true tells the base
   * class to rebind; an unknown slot returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeLessons((MutableLiveData<List<DownloadLesson>>) object, fieldId);
      case 1:
        return onChangeLoadingState((MutableLiveData<Boolean>) object, fieldId);
      case 2:
        return onChangeTitle((MutableLiveData<SpannableStringBuilder>) object, fieldId);
    }
    return false;
  }

  /**
   * Sets 0x1 only when fieldId is 0; any other fieldId leaves the flags alone and reports no
   * change. The two handlers below follow the same pattern with 0x2 and 0x4.
   */
  private boolean onChangeLessons(MutableLiveData<List<DownloadLesson>> viewModelLessons,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLoadingState(MutableLiveData<Boolean> viewModelHasDownloadsIsSelecting,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTitle(MutableLiveData<SpannableStringBuilder> viewModelToolbarTitle,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Routes id 57 to setClickListener and id 105 to setViewModel, the same ids those setters pass
   * to notifyPropertyChanged, and returns false for any other id. A value of the wrong type throws
   * ClassCastException at the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (57 == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (105 == variableId) {
      setViewModel((DownloadViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets 0x8 so the next pass reattaches the listener to the three clickable views. The field
   * write itself happens outside the lock.
   */
  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  /**
   * Sets 0x10, which every LiveData mask includes, so a new view model makes each of its three
   * LiveData be read again and re-registered.
   */
  @Override
  public void setViewModel(@Nullable DownloadViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(105);
    super.requestRebind();
  }

  /**
   * Copies and clears the flags under the lock, so a change arriving during this pass sets fresh
   * bits for the next pass instead of being lost. The listener and view model are read once into
   * locals.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults stand when the view model is null; a null title clears the toolbar text.
    String headTitleText = null;
    int headTitleColor = 0;
    Drawable selectIconDrawable = null;
    SpannableStringBuilder viewModelToolbarTitleGetValue = null;
    View.OnClickListener clickListener = mClickListener;
    DownloadViewModel viewModel = mViewModel;

    // 0x37 is the three LiveData bits plus the view model and invalidate-all bits; a change to the
    // listener alone (0x8) skips this whole block.
    if ((dirtyFlags & 0x37L) != 0) {
      if ((dirtyFlags & 0x31L) != 0) {
        LiveData<List<DownloadLesson>> viewModelLessons = null;
        if (viewModel != null) {
          // read viewModel.lessons
          viewModelLessons = viewModel.getLessonList();
        }
        // Registers slot 0 so later list changes come back through onFieldChange case 0. With no
        // view model this passes null, which drops the earlier registration.
        updateLiveDataRegistration(0, viewModelLessons);

        List<DownloadLesson> viewModelLessonsGetValue = null;
        if (viewModelLessons != null) {
          viewModelLessonsGetValue = viewModelLessons.getValue();
        }

        // A null list counts as zero. For example, three lessons give lessonCount 3, which becomes
        // the format argument of the header string, and hasLessons true, which picks the first
        // colour resource; an empty or missing list gives 0 and the second colour.
        int lessonCount = viewModelLessonsGetValue != null ? viewModelLessonsGetValue.size() : 0;
        headTitleText = this.headTitle.getResources().getString(2131821111, lessonCount);
        boolean hasLessons = lessonCount > 0;

        if ((dirtyFlags & 0x31L) != 0) {
          if (hasLessons) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }

        headTitleColor = ViewDataBinding.getColorFromResource(this.headTitle,
            hasLessons ? 2131100046 : 2131100047);
      }
      if ((dirtyFlags & 0x32L) != 0) {
        LiveData<Boolean> viewModelIsSelecting = null;
        if (viewModel != null) {
          // read viewModel.selecting
          viewModelIsSelecting = viewModel.getEditing();
        }
        updateLiveDataRegistration(1, viewModelIsSelecting);

        Boolean viewModelIsSelectingGetValue = null;
        if (viewModelIsSelecting != null) {
          viewModelIsSelectingGetValue = viewModelIsSelecting.getValue();
        }

        // A null value counts as false, so the second drawable is shown until the selecting
        // LiveData holds true.
        boolean viewModelIsSelectingGetValueBoolean = viewModelIsSelectingGetValue != null ? viewModelIsSelectingGetValue : false;
        if ((dirtyFlags & 0x32L) != 0) {
          if (viewModelIsSelectingGetValueBoolean) {
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x40L;
          }
        }

        selectIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(
            this.selectIcon.getContext(),
            viewModelIsSelectingGetValueBoolean ? 2131231406 : 2131231407);
      }
      if ((dirtyFlags & 0x34L) != 0) {
        LiveData<SpannableStringBuilder> viewModelToolbarTitle = null;
        if (viewModel != null) {
          // read viewModel.toolbarTitle
          viewModelToolbarTitle = viewModel.getSpaceInfo();
        }
        // Uses slot 2. The value may stay null, and then the write step below clears toolbarTitle.
        updateLiveDataRegistration(2, viewModelToolbarTitle);

        if (viewModelToolbarTitle != null) {
          viewModelToolbarTitleGetValue = viewModelToolbarTitle.getValue();
        }
      }
    }
    // 0x28 is the listener bit plus invalidate-all. A null listener removes the click handling
    // from all three views.
    if ((dirtyFlags & 0x28L) != 0) {
      this.headTitle.setOnClickListener(clickListener);
      this.selectIcon.setOnClickListener(clickListener);
      this.statusText.setOnClickListener(clickListener);
    }
    // The write steps reuse the read masks, so a view is touched only when its own LiveData, the
    // view model or invalidate-all changed.
    if ((dirtyFlags & 0x31L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headTitle, headTitleText);
      this.headTitle.setTextColor(headTitleColor);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      com.zenvaro.utils.ViewUtilsKt.setTintedDrawable(this.selectIcon, selectIconDrawable, 0);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, viewModelToolbarTitleGetValue);
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
