/*
 * Shows one teacher in a list row. setTeacher stores the model, sets dirty bit 0x1 and asks for a
 * rebind, and invalidateAll uses 0x2 for a full rebind. executeBindings copies the teacher's name,
 * certification and description into three text views and passes the photo to the image loader for
 * the avatar. The school label is found by id but is not written by this class.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.Teacher;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

import lib.image.loader.ImageLoader;

/**
 * Binds layout/teacher_item as TeacherItemBinding, finding its views by id: the teacher's name,
 * certification (school_text), description (intro_text) and photo (through the app's image loader).
 */
public class TeacherItemBindingImpl extends TeacherItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_text, 1);
    sViewsWithIds.put(R.id.school_text, 2);
    sViewsWithIds.put(R.id.school_label, 3);
    sViewsWithIds.put(R.id.avatar_image, 4);
    sViewsWithIds.put(R.id.intro_text, 5);
  }

  private long mDirtyFlags = -1L;

  public TeacherItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots are used, and the constructor reads slots 1 to 5, the ids registered in the static
    // block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TeacherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: the teacher is a plain object, so changes inside it are not observed,
    // and only calling setTeacher again refreshes the row.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    // Any other id returns false, so the caller learns that this layout has no such variable.
    if (BR.teacher == variableId) {
      setTeacher((Teacher) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTeacher(@Nullable Teacher teacher) {
    this.teacher = teacher;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.teacher);
    // requestRebind only schedules the work, so several setter calls before the next frame lead to
    // a single executeBindings pass.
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
      // The flags are copied and cleared under the lock, so a setter that runs during this pass
      // sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Teacher teacher = this.teacher;
    // Mask 0x3 covers both a new teacher and a full rebind. With a null teacher each text view
    // gets null and the loader is given a null photo, so the previous teacher's text is not left
    // behind.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(nameText, teacher != null ? teacher.getName() : null);
      TextViewBindingAdapter.setText(schoolText, teacher != null ? teacher.getCertification() : null);
      TextViewBindingAdapter.setText(introText, teacher != null ? teacher.getDesc() : null);
      ImageLoader.create().load(teacher != null ? teacher.getPhoto() : null).into(avatarImage);
    }
  }
}
