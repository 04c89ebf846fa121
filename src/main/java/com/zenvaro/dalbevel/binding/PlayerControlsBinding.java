/*
 * Binds a player-controls layout to five observable ints and one click listener, and applies only
 * the parts whose inputs changed. The constructor takes the views from the array that mapBindings
 * fills and hands most of them to the superclass. Each setter stores its value, registers an
 * observer where the value is observable, sets its dirty bit and requests a rebind.
 * executeBindings copies and clears the shared dirtyFlags mask, then recomputes stroke widths,
 * colours, visibilities and listeners for the set bits. Bit 0x40, set by invalidateAll, is
 * included in every test, so a full invalidation reapplies everything, including two fixed
 * backgrounds.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import background.drawable.binding.adapter.BackgroundBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalbevel.widget.SketchView;

public class PlayerControlsBinding extends SketchBinding {
  /**
   * Null tells mapBindings that this layout has no included sub-layouts to bind.
   */
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps view ids to their slots in the binding array, so these views land in slots 24 to 36 of
   * the 37 that mapBindings fills.
   */
  private static final SparseIntArray viewIndexById;

  static {
    viewIndexById = new SparseIntArray();
    viewIndexById.put(2131297461, 24);
    viewIndexById.put(2131298524, 25);
    viewIndexById.put(R.id.title_tv, 26);
    viewIndexById.put(2131298537, 27);
    viewIndexById.put(2131298172, 28);
    viewIndexById.put(2131297473, 29);
    viewIndexById.put(2131297943, 30);
    viewIndexById.put(2131296886, 31);
    viewIndexById.put(2131296901, 32);
    viewIndexById.put(2131296902, 33);
    viewIndexById.put(2131298699, 34);
    viewIndexById.put(2131298701, 35);
    viewIndexById.put(2131298339, 36);
  }

  /**
   * The root sits in slot 0 and is kept here because the superclass constructor does not take it.
   */
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private final androidx.constraintlayout.widget.ConstraintLayout controlBar2;

  private final Group topGroup;

  private final Group bottomGroup;

  private final AppCompatTextView timeView;

  /**
   * Pending-work mask. 0x1 is level, 0x2 score, 0x4 sort, 0x8 slot 3, 0x10 filter, 0x20 listener
   * and 0x40 full refresh. It starts at -1 so every bit counts as pending until invalidateAll in
   * the constructor replaces it.
   */
  private long dirtyFlags = -1L;

  // SketchBinding leaves the filter mode to its subclass.
  private ObservableInt mFilterMode;

  public PlayerControlsBinding(DataBindingComponent Binding, View rootView) {
    // The count 37 must cover the highest slot used, 36, or mapBindings would have no room for
    // that view.
    this(Binding, rootView, ViewDataBinding.mapBindings(Binding, rootView, 37, includedLayouts, viewIndexById));
  }

  private PlayerControlsBinding(DataBindingComponent Binding, View rootView, Object[] bindings)
  {
    // The 5 is the number of observable slots, local field ids 0 to 4 as used by
    // updateRegistration and onFieldChange. The view arguments must follow the superclass
    // constructor's parameter order, so each index has to match the slot of the view that
    // parameter expects.
    super(Binding, rootView, 5, (androidx.constraintlayout.widget.ConstraintLayout) bindings[31], (AppCompatImageView) bindings[32], (AppCompatTextView) bindings[33], (android.widget.LinearLayout) bindings[3], (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[8], (android.widget.LinearLayout) bindings[7], (AppCompatTextView) bindings[9], (android.widget.RelativeLayout) bindings[24], (AppCompatTextView) bindings[29], (AppCompatTextView) bindings[30], (ShapeableImageView) bindings[13], (ShapeableImageView) bindings[17], (ShapeableImageView) bindings[16], (ShapeableImageView) bindings[14], (ShapeableImageView) bindings[12], (ShapeableImageView) bindings[15], (androidx.constraintlayout.widget.ConstraintLayout) bindings[28], (ShapeableImageView) bindings[20], (ShapeableImageView) bindings[21], (AppCompatImageView) bindings[5], (ShapeableImageView) bindings[19], (android.widget.LinearLayout) bindings[4], (ShapeableImageView) bindings[22], (SketchView) bindings[36], (AppCompatTextView) bindings[1], (com.zenvaro.widget.StateImageView) bindings[25], (AppCompatTextView) bindings[27], (AppCompatTextView) bindings[26], (androidx.appcompat.widget.AppCompatImageView) bindings[34], (android.widget.LinearLayout) bindings[10], (AppCompatTextView) bindings[35]);
    // mapBindings locates bound views through their tags. Once the views are stored in fields, the
    // tags are cleared so they no longer carry binding markers.
    this.toolsContainer.setTag(null);
    this.timeText.setTag(null);
    this.playIcon.setTag(null);
    this.controlBar.setTag(null);
    this.speedText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.controlBar2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[11];
    this.controlBar2.setTag(null);
    this.topGroup = (Group) bindings[18];
    this.topGroup.setTag(null);
    this.bottomGroup = (Group) bindings[23];
    this.bottomGroup.setTag(null);
    this.timeView = (AppCompatTextView) bindings[6];
    this.timeView.setTag(null);
    this.thumbnail.setTag(null);
    this.cover.setTag(null);
    this.pictureA.setTag(null);
    this.pictureB.setTag(null);
    this.pictureC.setTag(null);
    this.pictureD.setTag(null);
    this.pictureE.setTag(null);
    this.pictureF.setTag(null);
    this.closeIcon.setTag(null);
    this.pictureG.setTag(null);
    this.penContainer.setTag(null);
    this.penIcon.setTag(null);
    this.clearText.setTag(null);
    this.bottomBar.setTag(null);
    // Links the root view to this binding so it can later be found from the view.
    this.setRootTag(rootView);
    // Marks a full refresh so the first executeBindings pass applies every value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment, not OR: 0x40 on its own satisfies every mask tested in executeBindings
      // (0x41, 0x42, 0x44, 0x50, 0x60 and 0x40), so all values are recomputed anyway.
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, whether from a setter, an observer callback or invalidateAll, means the views
      // are stale.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Dispatches on the variable id and returns false for an unknown id. A value of the wrong type
    // makes the cast throw ClassCastException; for example, id 61 with an ObservableInt goes to
    // setLevelValue.
    boolean variableSet = true;
    if (61 == variableId) {
      setLevelValue((ObservableInt) variable);
    }
    else if (90 == variableId) {
      setScoreValue((ObservableInt) variable);
    }
    else if (84 == variableId) {
      setSortMode((ObservableInt) variable);
    }
    else if (57 == variableId) {
      setClickHandler((android.view.View.OnClickListener) variable);
    }
    else if (60 == variableId) {
      setSelectedIndex((ObservableInt) variable);
    }
    else if (62 == variableId) {
      setFilterMode((ObservableInt) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(android.view.View.OnClickListener clickHandler) {
    // The listener is not observable, so there is no updateRegistration call. Bit 0x20 alone
    // reaches the listener block, whose mask is 0x60.
    this.mClickHandler = clickHandler;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  @Override
  public void setSelectedIndex(ObservableInt selectedIndex) {
  }
  @Override
  public void setLevelValue(ObservableInt levelValue) {
    // Moves the observer on slot 0 to the new ObservableInt, so its later changes arrive through
    // onFieldChange case 0 and set bit 0x1 again.
    updateRegistration(0, levelValue);
    this.mLevelValue = levelValue;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 61 changed. The call to requestRebind then
    // schedules executeBindings.
    notifyPropertyChanged(61);
    super.requestRebind();
  }
  @Override
  public void setFilterMode(ObservableInt filterMode) {
    // Slot 4 and bit 0x10 must agree with onFieldChange case 4 and onModeChanged, or a change to
    // the filter value would not refresh its strokes.
    updateRegistration(4, filterMode);
    this.mFilterMode = filterMode;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  @Override
  public ObservableInt getFilterMode() {
    return mFilterMode;
  }
  @Override
  public void setSortMode(ObservableInt sortMode) {
    // Slot 2 pairs with onFieldChange case 2, which sets the same 0x4 bit.
    updateRegistration(2, sortMode);
    this.mSortMode = sortMode;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(84);
    super.requestRebind();
  }
  @Override
  public void setScoreValue(ObservableInt scoreValue) {
    // Slot 1 pairs with onFieldChange case 1, which sets the same 0x2 bit.
    updateRegistration(1, scoreValue);
    this.mScoreValue = scoreValue;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(90);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateRegistration. A true result asks the
    // framework to rebind, and a false result leaves the views alone.
    switch (localFieldId) {
      case 0 :
        return onStatusChanged((ObservableInt) object, fieldId);
      case 1 :
        return onProgressChanged((ObservableInt) object, fieldId);
      case 2 :
        return onSpeedChanged((ObservableInt) object, fieldId);
      case 3 :
        return onVisibilityChanged((ObservableInt) object, fieldId);
      case 4 :
        return onModeChanged((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onStatusChanged(ObservableInt levelValue, int fieldId) {
    // Field id 0 is the id an ObservableInt reports when its value is set. Any other id returns
    // false, so no bit is set and no rebind happens.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onProgressChanged(ObservableInt scoreValue, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onSpeedChanged(ObservableInt sortMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onVisibilityChanged(ObservableInt clickHandler, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onModeChanged(ObservableInt filterMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and clearing the mask inside one lock means a change that arrives during binding
    // sets a new bit for the next pass instead of being wiped out.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Snapshots the fields so every block works from the same values, even if a setter runs
    // concurrently.
    ObservableInt levelValue = this.mLevelValue;
    ObservableInt scoreValue = this.mScoreValue;
    ObservableInt sortMode = this.mSortMode;
    android.view.View.OnClickListener clickHandler = this.mClickHandler;
    ObservableInt filterMode = this.mFilterMode;
    float thumbnailStrokeWidth = 0;
    float coverStrokeWidth = 0;
    float pictureAStrokeWidth = 0;
    float pictureBStrokeWidth = 0;
    float pictureCStrokeWidth = 0;
    float pictureDStrokeWidth = 0;
    int speedTextColor = 0;
    int playIconTint = 0;
    int timeViewColor = 0;
    int closeIconTint = 0;
    int topGroupVisibility = 0;
    int bottomGroupVisibility = 0;
    float pictureEStrokeWidth = 0;
    float pictureFStrokeWidth = 0;
    float pictureGStrokeWidth = 0;
    float penIconStrokeWidth = 0;

    // Runs on a level change or a full refresh. A null ObservableInt reads as 0, which matches
    // none of levels 1 to 6, so all six pictures get the narrower stroke.
    if ((dirtyFlags & 0x41L) != 0) {
      int levelValueGet = 0;
      if (levelValue != null) {
        levelValueGet = levelValue.get();
      }

      boolean levelIs5 = (levelValueGet) == (5);
      boolean levelIs2 = (levelValueGet) == (2);
      boolean levelIs3 = (levelValueGet) == (3);
      boolean levelIs1 = (levelValueGet) == (1);
      boolean levelIs6 = (levelValueGet) == (6);
      boolean levelIs4 = (levelValueGet) == (4);
      // These higher bits are set on the local copy only, because the field was already cleared
      // above. They record which branch each view took.
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs5) ? (0x4000000L) : (0x2000000L));
      }
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs2) ? (0x40000L) : (0x20000L));
      }
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs3) ? (0x400L) : (0x200L));
      }
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs1) ? (0x10000000L) : (0x8000000L));
      }
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs6) ? (0x4000L) : (0x2000L));
      }
      if ((dirtyFlags & 0x41L) != 0) {
        dirtyFlags |= ((levelIs4) ? (0x100000L) : (0x80000L));
      }

      // the selected level gets the wider stroke
      pictureAStrokeWidth = ((levelIs5) ? (pictureA.getResources().getDimension(2131165487)) : (pictureA.getResources().getDimension(2131165481)));
      // Each picture gets the wider dimension only when the level equals its number. Level 5
      // selects pictureA, 2 thumbnail, 3 pictureB, 1 pictureC, 6 cover and 4 pictureD. For
      // example, level 2 widens thumbnail and narrows the other five.
      thumbnailStrokeWidth = ((levelIs2) ? (thumbnail.getResources().getDimension(2131165487)) : (thumbnail.getResources().getDimension(2131165481)));
      pictureBStrokeWidth = ((levelIs3) ? (pictureB.getResources().getDimension(2131165487)) : (pictureB.getResources().getDimension(2131165481)));
      pictureCStrokeWidth = ((levelIs1) ? (pictureC.getResources().getDimension(2131165487)) : (pictureC.getResources().getDimension(2131165481)));
      coverStrokeWidth = ((levelIs6) ? (cover.getResources().getDimension(2131165487)) : (cover.getResources().getDimension(2131165481)));
      pictureDStrokeWidth = ((levelIs4) ? (pictureD.getResources().getDimension(2131165487)) : (pictureD.getResources().getDimension(2131165481)));
    }
    // Score 2 gives speedText and playIcon the first colour, and score 1 gives it to timeView and
    // closeIcon. Any other score, including 0 from a null value, leaves all four on the second
    // colour.
    if ((dirtyFlags & 0x42L) != 0) {
      int scoreValueGet = 0;
      if (scoreValue != null) {
        scoreValueGet = scoreValue.get();
      }

      boolean scoreIs2 = (scoreValueGet) == (2);
      boolean scoreIs1 = (scoreValueGet) == (1);
      if ((dirtyFlags & 0x42L) != 0) {
        dirtyFlags |= ((scoreIs2) ? (0x100000000L) : (0x80000000L));
        dirtyFlags |= ((scoreIs2) ? (0x1000000000L) : (0x800000000L));
      }
      if ((dirtyFlags & 0x42L) != 0) {
        dirtyFlags |= ((scoreIs1) ? (0x10000L) : (0x8000L));
        dirtyFlags |= ((scoreIs1) ? (0x4000000000L) : (0x2000000000L));
      }

      speedTextColor = ((scoreIs2) ? (getColorFromResource(speedText, 2131099786)) : (getColorFromResource(speedText, 2131100123)));
      playIconTint = ((scoreIs2) ? (getColorFromResource(playIcon, 2131099786)) : (getColorFromResource(playIcon, 2131100123)));
      timeViewColor = ((scoreIs1) ? (getColorFromResource(timeView, 2131099786)) : (getColorFromResource(timeView, 2131100123)));
      closeIconTint = ((scoreIs1) ? (getColorFromResource(closeIcon, 2131099786)) : (getColorFromResource(closeIcon, 2131100123)));
    }
    // Sort mode 1 shows topGroup and mode 2 shows bottomGroup. Any other value, including 0 from a
    // null value, hides both with GONE, so at most one group is visible.
    if ((dirtyFlags & 0x44L) != 0) {
      int sortModeGet = 0;
      if (sortMode != null) {
        sortModeGet = sortMode.get();
      }

      boolean sortIs2 = (sortModeGet) == (2);
      boolean sortIs1 = (sortModeGet) == (1);
      if ((dirtyFlags & 0x44L) != 0) {
        dirtyFlags |= ((sortIs2) ? (0x100L) : (0x80L));
      }
      if ((dirtyFlags & 0x44L) != 0) {
        dirtyFlags |= ((sortIs1) ? (0x1000000L) : (0x800000L));
      }

      bottomGroupVisibility = ((sortIs2) ? (View.VISIBLE) : (View.GONE));
      topGroupVisibility = ((sortIs1) ? (View.VISIBLE) : (View.GONE));
    }
    // Filter 1 widens pictureG, 2 pictureE, 3 pictureF and 4 penIcon; every other view in this set
    // gets the narrow stroke. A null filter reads as 0 and narrows all four.
    if ((dirtyFlags & 0x50L) != 0) {
      int filterModeGet = 0;
      if (filterMode != null) {
        filterModeGet = filterMode.get();
      }

      boolean filterIs3 = (filterModeGet) == (3);
      boolean filterIs2 = (filterModeGet) == (2);
      boolean filterIs1 = (filterModeGet) == (1);
      boolean filterIs4 = (filterModeGet) == (4);
      if ((dirtyFlags & 0x50L) != 0) {
        dirtyFlags |= ((filterIs3) ? (0x40000000L) : (0x20000000L));
      }
      if ((dirtyFlags & 0x50L) != 0) {
        dirtyFlags |= ((filterIs2) ? (0x400000L) : (0x200000L));
      }
      if ((dirtyFlags & 0x50L) != 0) {
        dirtyFlags |= ((filterIs1) ? (0x1000L) : (0x800L));
      }
      if ((dirtyFlags & 0x50L) != 0) {
        dirtyFlags |= ((filterIs4) ? (0x400000000L) : (0x200000000L));
      }

      pictureFStrokeWidth = ((filterIs3) ? (pictureF.getResources().getDimension(2131165487)) : (pictureF.getResources().getDimension(2131165481)));
      pictureEStrokeWidth = ((filterIs2) ? (pictureE.getResources().getDimension(2131165487)) : (pictureE.getResources().getDimension(2131165481)));
      pictureGStrokeWidth = ((filterIs1) ? (pictureG.getResources().getDimension(2131165487)) : (pictureG.getResources().getDimension(2131165481)));
      penIconStrokeWidth = ((filterIs4) ? (penIcon.getResources().getDimension(2131165487)) : (penIcon.getResources().getDimension(2131165481)));
    }

    // Runs on a listener change or a full refresh. All sixteen views share one listener, so a null
    // listener clears clicks on every one of them.
    if ((dirtyFlags & 0x60L) != 0) {
      this.toolsContainer.setOnClickListener(clickHandler);
      this.timeText.setOnClickListener(clickHandler);
      this.controlBar.setOnClickListener(clickHandler);
      this.thumbnail.setOnClickListener(clickHandler);
      this.cover.setOnClickListener(clickHandler);
      this.pictureA.setOnClickListener(clickHandler);
      this.pictureB.setOnClickListener(clickHandler);
      this.pictureC.setOnClickListener(clickHandler);
      this.pictureD.setOnClickListener(clickHandler);
      this.pictureE.setOnClickListener(clickHandler);
      this.pictureF.setOnClickListener(clickHandler);
      this.pictureG.setOnClickListener(clickHandler);
      this.penContainer.setOnClickListener(clickHandler);
      this.penIcon.setOnClickListener(clickHandler);
      this.clearText.setOnClickListener(clickHandler);
      this.bottomBar.setOnClickListener(clickHandler);
    }
    if ((dirtyFlags & 0x42L) != 0) {
      // setImageTintList exists only from API 21. Below that the icon tints are skipped, but the
      // two text colours are still applied.
      if (getBuildSdkInt() >= 21) {
        this.playIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(playIconTint));
        this.closeIcon.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(closeIconTint));
      }
      this.speedText.setTextColor(speedTextColor);
      this.timeView.setTextColor(timeViewColor);
    }
    // Runs only on a full refresh. These backgrounds depend on no variable, so they are painted
    // once per invalidateAll and not on later changes.
    if ((dirtyFlags & 0x40L) != 0) {
      BackgroundBindingAdapter.setViewBackground(this.controlBar2, 0, -13553359, getColorFromResource(this.controlBar2, 2131099774), 1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null,
                    null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null,
                    null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
      // clearText's background takes one colour and one dimension from resources. Every other
      // argument is left at zero or null.
      BackgroundBindingAdapter.setViewBackground(this.clearText, 0, getColorFromResource(this.clearText, 2131099786), 0, 0.0F, 0.0F, 0.0F, this.clearText.getResources().getDimension(2131165881), 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
    }
    // Visibilities are applied only after all values are computed, using the sort results from the
    // block above.
    if ((dirtyFlags & 0x44L) != 0) {
      topGroup.setVisibility(topGroupVisibility);
      bottomGroup.setVisibility(bottomGroupVisibility);
    }
    // Applies the level-driven strokes. The widths are computed in the earlier level block under
    // the same mask, so both always run together.
    if ((dirtyFlags & 0x41L) != 0) {
      thumbnail.setStrokeWidth(thumbnailStrokeWidth);
      cover.setStrokeWidth(coverStrokeWidth);
      pictureA.setStrokeWidth(pictureAStrokeWidth);
      pictureB.setStrokeWidth(pictureBStrokeWidth);
      pictureC.setStrokeWidth(pictureCStrokeWidth);
      pictureD.setStrokeWidth(pictureDStrokeWidth);
    }
    // Applies the filter-driven strokes, computed earlier under the same 0x50 mask.
    if ((dirtyFlags & 0x50L) != 0) {
      pictureE.setStrokeWidth(pictureEStrokeWidth);
      pictureF.setStrokeWidth(pictureFStrokeWidth);
      pictureG.setStrokeWidth(pictureGStrokeWidth);
      penIcon.setStrokeWidth(penIconStrokeWidth);
    }
  }
}
