/*
 * Binds a personal info screen to a PersonalInfoViewModel and a click listener, and binds two text
 * inputs in both directions. Setters and LiveData change callbacks OR bits into mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose bits are set. Three LiveData values are observed in local field slots 0 to
 * 2: the loading flag, which picks the background colors of the gender text, the nickname and the
 * signature. The two InverseBindingListener fields carry edits in the inputs back into the
 * nickname and signature LiveData, which in turn marks the matching bit dirty.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.ui.userinfo.PersonalInfoViewModel;

public class PersonalInfoBinding2 extends PersonalInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keys are view ids and values are slots in the bindings array; slots 0 to 5 are absent because
   * mapBindings locates those views through tags in the layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(2131297457, 6);
      sViewsWithIds.put(2131297458, 7);
      sViewsWithIds.put(2131297894, 8);
      sViewsWithIds.put(2131297893, 9);
      sViewsWithIds.put(2131298724, 10);
      sViewsWithIds.put(2131298285, 11);
      sViewsWithIds.put(2131297921, 12);
      sViewsWithIds.put(2131297920, 13);
      sViewsWithIds.put(2131297936, 14);
  }

  // Writes the text of the nickname input back into the view model
  private InverseBindingListener nameWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
      // getTextString returns the input's current text as a String, which becomes the new LiveData
      // value.
      String nickname = TextViewBindingAdapter.getTextString(nicknameInput);
      PersonalInfoViewModel viewModel = mViewModel;
      if (viewModel != null) {
        MutableLiveData<String> nicknameData = viewModel.getNickname();
        if (nicknameData != null) {
          nicknameData.setValue(nickname);
        }
      }
    }
  };

  // Writes the text of the signature input back into the view model
  private InverseBindingListener phoneWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
      String signature = TextViewBindingAdapter.getTextString(signatureInput);
      PersonalInfoViewModel viewModel = mViewModel;
      if (viewModel != null) {
        MutableLiveData<String> signatureData = viewModel.getSignature();
        if (signatureData != null) {
          signatureData.setValue(signature);
        }
      }
    }
  };

  public PersonalInfoBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private PersonalInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observed LiveData slots, matching slots 0, 1 and 2 handled in
    // onFieldChange.
    super(bindingComponent, root, 3
        , (ShapeableImageView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (StateHeadLayout) bindings[0]
        , (AppCompatTextView) bindings[1]
        , (TextInputEditText) bindings[2]
        , (TextInputLayout) bindings[9]
        , (RelativeLayout) bindings[8]
        , (TextInputEditText) bindings[4]
        , (TextInputLayout) bindings[13]
        , (RelativeLayout) bindings[12]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[5]
        , (AppCompatImageView) bindings[11]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[10]
        );
    this.headLayout.setTag(null);
    this.nicknameInput.setTag(null);
    this.signatureInput.setTag(null);
    this.titleText.setTag(null);
    this.genderText.setTag(null);
    this.mailText.setTag(null);
    setRootTag(root);
    // Sets the full-refresh bit 0x20, so the first executeBindings updates every view and attaches
    // both text watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x20 replaces any pending bits, and every mask tested in executeBindings
        // includes 0x20, so a complete pass follows.
        mDirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      // 57 is the same id that setClickListener passes to notifyPropertyChanged, and 105 the one
      // that setViewModel passes; any other id returns false and changes nothing.
      if (57 == variableId) {
        setClickListener((View.OnClickListener) variable);
      }
      else if (105 == variableId) {
        setViewModel((PersonalInfoViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration calls in executeBindings: 0 is
        // loading, 1 is nickname and 2 is signature; an unknown slot requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onNameChanged((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onPhoneChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onFlagChanged(MutableLiveData<Boolean> ViewModelFlag, int fieldId) {
        // Only fieldId 0, meaning the LiveData value as a whole changed, sets bit 0x1; returning
        // true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(MutableLiveData<String> ViewModelName, int fieldId) {
        // Bit 0x2 reruns only the nickname lookup and its setText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPhoneChanged(MutableLiveData<String> ViewModelSignature, int fieldId) {
        // Bit 0x4 reruns only the signature lookup and its setText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
      this.mClickListener = ClickListener;
      synchronized(this) {
        // Bit 0x8 is tested only in mask 0x28, so a new listener rebinds the three click targets
        // and nothing else.
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(57);
      super.requestRebind();
    }
    @Override
    public void setViewModel(PersonalInfoViewModel ViewModel) {
      this.mViewModel = ViewModel;
      synchronized(this) {
        // Bit 0x10 is in masks 0x31, 0x32 and 0x34, so a new view model re-registers and rereads
        // all three LiveData values.
        mDirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(105);
      super.requestRebind();
    }

  @Override
  protected void executeBindings() {
    // Copying and clearing the flags under the lock means a setter that runs during this pass
    // marks its bit for the next pass instead of losing it.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int viewModelGenderLabelMColorsalePrimaryColor = 0;
    java.lang.String viewModelGSignature = null;
    android.view.View.OnClickListener clickListener = mClickListener;
    boolean viewModelGenderLabel = false;
    PersonalInfoViewModel viewModel = mViewModel;
    java.lang.String viewModelSign = null;
    int viewModelGenderLabelMColorsaleDeprecatedTextColor = 0;

    // 0x37 covers bits 0x1, 0x2, 0x4, 0x10 and 0x20, the only bits that need values read from the
    // view model; a change to the listener alone (0x8) skips this block.
    if ((dirtyFlags & 0x37L) != 0) {
        if ((dirtyFlags & 0x31L) != 0) {
            LiveData<Boolean> viewModelGenderSelected = null;
            if (viewModel != null) {
                viewModelGenderSelected = viewModel.getLoading();
            }
            // Registering under slot 0 swaps out whatever LiveData was observed there before, so
            // value changes reach onFlagChanged; null, when there is no view model, only drops the
            // old observer.
            updateLiveDataRegistration(0, viewModelGenderSelected);
            // safeUnbox turns a null LiveData or a null value into false, so with no view model
            // the not-loading colors are chosen.
            viewModelGenderLabel = ViewDataBinding.safeUnbox(viewModelGenderSelected != null ? viewModelGenderSelected.getValue() : null);

            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModelGenderLabel) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
            // Example: loading true reads two different color resources for the two colors, while
            // loading false reads one resource for both; each is resolved through genderText's
            // resources.
            viewModelGenderLabelMColorsalePrimaryColor = ViewDataBinding.getColorFromResource(genderText, viewModelGenderLabel ? 2131099786 : 2131099788);
            viewModelGenderLabelMColorsaleDeprecatedTextColor = ViewDataBinding.getColorFromResource(genderText, viewModelGenderLabel ? 2131099787 : 2131099788);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            LiveData<String> viewModelNickname = null;
            if (viewModel != null) {
                viewModelNickname = viewModel.getNickname();
            }
            // Slot 1 is observed so that later nickname changes reach onNameChanged and set bit
            // 0x2.
            updateLiveDataRegistration(1, viewModelNickname);
            if (viewModelNickname != null) {
                viewModelGSignature = viewModelNickname.getValue();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<String> viewModelSignature = null;
            if (viewModel != null) {
                viewModelSignature = viewModel.getSignature();
            }
            updateLiveDataRegistration(2, viewModelSignature);
            if (viewModelSignature != null) {
                viewModelSign = viewModelSignature.getValue();
            }
        }
    }
        // 0x28 is the full-refresh bit or the listener bit; the same listener, which may be null,
        // goes on all three text views.
        if ((dirtyFlags & 0x28L) != 0) {
            this.titleText.setOnClickListener(clickListener);
            this.genderText.setOnClickListener(clickListener);
            this.mailText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // TextViewBindingAdapter.setText leaves the input alone when its content already
            // matches, so a value that came from nameWatcher does not bounce back through the
            // watcher in a loop.
            TextViewBindingAdapter.setText(this.nicknameInput, viewModelGSignature);
        }
        // Only the full-refresh bit attaches the watchers, so they are installed once rather than
        // again on every data change.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nicknameInput, null, null, null, nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.signatureInput, null, null, null, phoneWatcher);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.signatureInput, viewModelSign);
        }
        // Runs under mask 0x31, the same condition under which both colors were computed above, so
        // the colors passed in are never the zero defaults of a skipped block.
        if ((dirtyFlags & 0x31L) != 0) {
            // Applies the background style of the gender text with the colors chosen above
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.genderText, 0, viewModelGenderLabelMColorsalePrimaryColor, 0, 0.0F, 0.0F, 0.0F, this.genderText.getResources().getDimension(2131165390), 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    viewModelGenderLabelMColorsaleDeprecatedTextColor, 0, 0.0F, 0.0F, 0.0F, this.genderText.getResources().getDimension(2131165390), 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
        }
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
}
