/*
 * Binds a download-management screen to a DownloadViewModel and a click listener, refreshing only
 * the views whose inputs changed. Each input owns a bit in mDirtyFlags: the five LiveData slots
 * use 0x1 to 0x10 (space info, empty-visible, lesson list, editing, delete-enabled), the listener
 * uses 0x20, the view model 0x40 and invalidateAll 0x80. Setters and onFieldChange OR in bits
 * under the lock and request a rebind. executeBindings snapshots and clears the mask, re-registers
 * and reads only the LiveData whose bits are set, derives texts, colours, a drawable and
 * visibilities, and writes each view group under the same mask it was computed with.
 */
package com.zenvaro.dalbevel.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.utils.ViewUtilsKt;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.ui.download.DownloadViewModel;
import com.dalbevel.widget.DownloadView;

import java.util.List;

public class DownloadManageBinding2 extends DownloadBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 8–11 are found by view id and slots 0–7 come from tagged views, twelve in all, as
    // passed to mapBindings.
    sViewsWithIds.put(2131297854, 8);
    sViewsWithIds.put(2131298777, 9);
    sViewsWithIds.put(2131297478, 10);
    sViewsWithIds.put(2131298117, 11);
  }

  /**
   * Starts with every bit set, so hasPendingBindings is true until the constructor's invalidateAll
   * sets the mask to 0x80.
   */
  private long mDirtyFlags = -1L;

  public DownloadManageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids other than 57 and 105 return false, telling the caller the variable was not consumed.
    if (57 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (105 == variableId) {
      setViewModel((DownloadViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    // The bit is set under the lock before requestRebind, so the scheduled executeBindings sees
    // it; notifyPropertyChanged then tells observers of id 57.
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable DownloadViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x40 is part of every view-model mask (0xc1, 0xd2, 0xc4, 0xc8), so a new view model causes
      // all five LiveData to be reread and re-registered.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(105);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration, 0 to 4, and selects which
    // dirty bit to set; any other slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitle((MutableLiveData<SpannableStringBuilder>) object, fieldId);
      case 1 :
        return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelLessons((MutableLiveData<List<DownloadLesson>>) object, fieldId);
      case 3 :
        return onChangeViewModelEditing((MutableLiveData<Boolean>) object, fieldId);
      case 4 :
        return onChangeViewModelSelected((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelTitle(MutableLiveData<SpannableStringBuilder> ViewModelTitle, int fieldId) {
    // Only field id 0 counts as a change, here and in the four handlers below; any other id
    // returns false and leaves the mask untouched.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLoading(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLessons(MutableLiveData<List<DownloadLesson>> ViewModelLessons, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEditing(MutableLiveData<Boolean> ViewModelEditing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSelected(MutableLiveData<Boolean> ViewModelSelected, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change arriving during this pass sets fresh
      // bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;
    DownloadViewModel viewModel = mViewModel;
    // becomes loading || selected
    boolean loadingOrSelected = true;
    SpannableStringBuilder viewModelTitleValue;
    boolean viewModelLoadingValue;
    boolean viewModelSelectedValue;
    String countString;
    int countTextColor;
    Drawable editingDrawable;
    // 0xdf covers every bit except 0x20, so when only the click listener changed, all view-model
    // reads below are skipped.
    if ((dirtyFlags & 0xdfL) != 0) {
      if ((dirtyFlags & 0xc1L) != 0) {
        LiveData viewModelTitle;
        if (viewModel != null) {
          viewModelTitle = viewModel.getSpaceInfo();
        } else {
          viewModelTitle = null;
        }
        // Registers the current LiveData in slot 0, or drops the old observer when it is null,
        // before reading its value, so later changes reach onFieldChange.
        updateLiveDataRegistration(0, viewModelTitle);
        if (viewModelTitle != null) {
          viewModelTitleValue = (SpannableStringBuilder) viewModelTitle.getValue();
        } else {
          viewModelTitleValue = null;
        }
      } else {
        viewModelTitleValue = null;
      }
      // Loading and selected are read together because downloadView, progressText and statusIcon each
      // depend on both.
      long loadingSelectedFlags = dirtyFlags & 0xd2L;
      if (loadingSelectedFlags != 0) {
        LiveData viewModelLoading;
        LiveData viewModelSelected;
        if (viewModel != null) {
          viewModelLoading = viewModel.getEmptyVisible();
          viewModelSelected = viewModel.getDeleteEnabled();
        } else {
          viewModelLoading = null;
          viewModelSelected = null;
        }
        // Both slots are re-registered together even if only one changed, since their values are
        // combined below.
        updateLiveDataRegistration(1, viewModelLoading);
        updateLiveDataRegistration(4, viewModelSelected);
        Boolean viewModelLoadingBoxed;
        if (viewModelLoading != null) {
          viewModelLoadingBoxed = (Boolean) viewModelLoading.getValue();
        } else {
          viewModelLoadingBoxed = null;
        }
        Boolean viewModelSelectedBoxed;
        if (viewModelSelected != null) {
          viewModelSelectedBoxed = (Boolean) viewModelSelected.getValue();
        } else {
          viewModelSelectedBoxed = null;
        }
        // A null LiveData or a null value reads as false for loading, and the same holds for
        // selected below.
        if (viewModelLoadingBoxed != null) {
          viewModelLoadingValue = viewModelLoadingBoxed;
        } else {
          viewModelLoadingValue = false;
        }
        if (loadingSelectedFlags != 0) {
          if (viewModelLoadingValue) {
            // 0x20000 records that loading is true; it is read later to decide whether the status
            // icon may show.
            dirtyFlags = dirtyFlags | 0x800L | 0x20000L;
          } else {
            dirtyFlags = dirtyFlags | 0x400L | 0x10000L;
          }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
          dirtyFlags |= viewModelLoadingValue ? 0x2000L : 0x1000L;
        }
        if (viewModelSelectedBoxed != null) {
          viewModelSelectedValue = viewModelSelectedBoxed;
        } else {
          viewModelSelectedValue = false;
        }
        // 0x4000 records that selected is false, which later allows the progress text to be built
        // from string resources.
        if ((dirtyFlags & 0xd2L) != 0) {
          if (viewModelSelectedValue) {
            dirtyFlags |= 0x8000L;
          } else {
            dirtyFlags |= 0x4000L;
          }
        }
      } else {
        viewModelSelectedValue = false;
        viewModelLoadingValue = false;
      }
      long lessonsFlags = dirtyFlags & 0xc4L;
      if (lessonsFlags != 0) {
        LiveData viewModelLessons;
        if (viewModel != null) {
          viewModelLessons = viewModel.getLessonList();
        } else {
          viewModelLessons = null;
        }
        updateLiveDataRegistration(2, viewModelLessons);
        List viewModelLessonsValue;
        if (viewModelLessons != null) {
          viewModelLessonsValue = (List) viewModelLessons.getValue();
        } else {
          viewModelLessonsValue = null;
        }
        int lessonCount;
        // A null list counts as 0 lessons. For example, a list of 3 gives count 3, hasLessons true
        // and the first colour resource, while null or empty gives 0 and the second.
        if (viewModelLessonsValue != null) {
          lessonCount = viewModelLessonsValue.size();
        } else {
          lessonCount = 0;
        }
        boolean hasLessons = lessonCount > 0;
        // The count is passed as the format argument to a string resource looked up through
        // stateText's resources.
        countString = stateText.getResources().getString(2131821111, Integer.valueOf(lessonCount));
        if (lessonsFlags != 0) {
          dirtyFlags |= hasLessons ? 0x200L : 0x100L;
        }
        countTextColor = getColorFromResource(stateText, hasLessons ? 2131100046 : 2131100047);
      } else {
        countString = null;
        countTextColor = 0;
      }
      long editingFlags = dirtyFlags & 0xc8L;
      if (editingFlags != 0) {
        LiveData viewModelEditing;
        if (viewModel != null) {
          viewModelEditing = viewModel.getEditing();
        } else {
          viewModelEditing = null;
        }
        updateLiveDataRegistration(3, viewModelEditing);
        Boolean viewModelEditingBoxed;
        if (viewModelEditing != null) {
          viewModelEditingBoxed = (Boolean) viewModelEditing.getValue();
        } else {
          viewModelEditingBoxed = null;
        }
        boolean viewModelEditingValue;
        if (viewModelEditingBoxed != null) {
          viewModelEditingValue = viewModelEditingBoxed;
        } else {
          viewModelEditingValue = false;
        }
        if (editingFlags != 0) {
          dirtyFlags |= viewModelEditingValue ? 0x80000L : 0x40000L;
        }
        Context context;
        int drawableId;
        // Both branches use arrowIcon's context. Only the drawable resource depends on editing.
        if (viewModelEditingValue) {
          context = arrowIcon.getContext();
          drawableId = 2131231406;
        } else {
          context = arrowIcon.getContext();
          drawableId = 2131231407;
        }
        // The drawable is resolved through AppCompatResources with arrowIcon's context.
        editingDrawable = AppCompatResources.getDrawable(context, drawableId);
      } else {
        editingDrawable = null;
      }
    } else {
      // These defaults are never written to views, because every view write below is guarded by a
      // mask that falls inside 0xdf.
      countString = null;
      countTextColor = 0;
      editingDrawable = null;
      viewModelTitleValue = null;
      viewModelSelectedValue = false;
      viewModelLoadingValue = false;
    }
    boolean showIconImage;
    // The icon can show only when loading is true (0x20000), and then only if selected is false.
    if ((dirtyFlags & 0x20000L) != 0) {
      showIconImage = !viewModelSelectedValue;
    } else {
      showIconImage = false;
    }
    long visibilityFlags = dirtyFlags & 0xd2L;
    int downloadViewVisibility;
    if (visibilityFlags != 0) {
      // loadingOrSelected starts true, so it stays true when loading is true and otherwise takes
      // the value of selected. For example, loading false and selected false give false and a
      // VISIBLE downloadView, while either one true gives INVISIBLE.
      if (!viewModelLoadingValue) {
        loadingOrSelected = viewModelSelectedValue;
      }
      if (visibilityFlags != 0) {
        dirtyFlags |= loadingOrSelected ? 0x200000L : 0x100000L;
      }
      downloadViewVisibility = loadingOrSelected ? View.INVISIBLE : View.VISIBLE;
    } else {
      downloadViewVisibility = 0;
    }
    // Built only when 0x4000 shows that selected is false; loading then picks one of two string
    // resources.
    String editString = (dirtyFlags & 0x4000L) != 0
        ? progressText.getResources().getString(viewModelLoadingValue ? 2131820574 : 2131820575) : null;
    long editTextFlags = dirtyFlags & 0xd2L;
    String editTextValue;
    int iconImageVisibility;
    if (editTextFlags != 0) {
      // When selected is true the progress text is set empty; otherwise it gets editString, which
      // may be null.
      editTextValue = viewModelSelectedValue ? "" : editString;
      if (!viewModelLoadingValue) {
        showIconImage = false;
      }
      if (editTextFlags != 0) {
        dirtyFlags |= showIconImage ? 0x800000L : 0x400000L;
      }
      // As a result, statusIcon is VISIBLE only when loading is true and selected is false; for
      // example, loading true with selected true gives GONE.
      if (!showIconImage) {
        iconImageVisibility = View.GONE;
      } else {
        iconImageVisibility = View.VISIBLE;
      }
    } else {
      editTextValue = null;
      iconImageVisibility = 0;
    }
    // 0xa0 covers listener changes and invalidateAll; the same listener goes to four views and to
    // headLayout's right action.
    if ((dirtyFlags & 0xa0L) != 0) {
      stateText.setOnClickListener(clickListener);
      headLayout.setRightOnClick(clickListener);
      progressText.setOnClickListener(clickListener);
      arrowIcon.setOnClickListener(clickListener);
      actionText.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xc4L) != 0) {
      TextViewBindingAdapter.setText(stateText, countString);
      stateText.setTextColor(countTextColor);
    }
    // downloadView, progressText and statusIcon are written together under 0xd2, the mask their
    // values were derived under.
    if ((dirtyFlags & 0xd2L) != 0) {
      downloadView.setVisibility(downloadViewVisibility);
      TextViewBindingAdapter.setText(progressText, editTextValue);
      statusIcon.setVisibility(iconImageVisibility);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
      ViewUtilsKt.setTintedDrawable(arrowIcon, editingDrawable, 0);
    }
    if ((dirtyFlags & 0xc1L) != 0) {
      TextViewBindingAdapter.setText(titleText, viewModelTitleValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x80 appears in every view mask, so the next pass rewrites all views and re-registers all
      // five LiveData.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  private DownloadManageBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 5 matches the five LiveData slots used by
    // updateLiveDataRegistration.
    super(bindingComponent, root, 5
        , (StateTextView) bindings[6]
        , (DownloadView) bindings[2]
        , (StateHeadLayout) bindings[0]
        , (View) bindings[10]
        , (MotionLayout) bindings[8]
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[3]
        , (RecyclerView) bindings[11]
        , (AppCompatImageView) bindings[4]
        , (StateTextView) bindings[5]
        , (AppCompatTextView) bindings[7]
        , (View) bindings[9]
        );
    // Clears the tags that mapBindings used to locate these views; the root is tagged separately
    // by setRootTag.
    this.stateText.setTag(null);
    this.downloadView.setTag(null);
    this.headLayout.setTag(null);
    this.progressText.setTag(null);
    this.statusIcon.setTag(null);
    this.arrowIcon.setTag(null);
    this.actionText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Schedules the first full pass so the views reflect the current variables.
    invalidateAll();
  }
}
